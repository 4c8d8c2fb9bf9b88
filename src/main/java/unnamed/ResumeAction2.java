package unnamed;

public final class ResumeAction2 implements Action
{

    private final Entry screen;

    ResumeAction2(Entry screen){
        this.screen = screen;
    }

    public final void run(){
        MenuStack.clear();
        CommandSender.getInstance().send(screen);
        Game.resume();
    }
}
