package game2;

public final class ReloadAction implements Task {
   private final Page target;

   ReloadAction(Page page) {
      this.target = page;
   }

   public final void perform() {
      Session.clear();
      Manager.getInstance().load(this.target);
      GameCanvas.refresh();
   }
}
