/*
 * Action that calls navigate with the current screen and the menu command's target, then shows the
 * stored screen.
 */
package game;

public final class ScreenChangeTask implements Action {
   private GameScreen screen;
   private final MenuCommand menuItem;

   ScreenChangeTask(GameScreen screen, MenuCommand menuItem) {
      this.screen = screen;
      this.menuItem = menuItem;
   }

   public final void execute() {
      GameScreen.navigate(GameScreen.currentScreen, this.menuItem.target);
      GameScreen.showScreen(this.screen);
   }
}
