/*
 * Clears the menu stack, sends the stored entry through CommandSender, then resumes the game.
 */
package unnamed;

public final class ResumeAction implements Action
{

    private final Entry screen;

    ResumeAction(Entry screen){
        this.screen = screen;
    }

    public final void run(){
        MenuStack.clear();
        CommandSender.getInstance().send(screen);
        Game.resume();
    }
}
