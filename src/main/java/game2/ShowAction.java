package game2;

public final class ShowAction implements Task {
   private final Card item;

   ShowAction(Card card) {
      this.item = card;
   }

   public final void perform() {
      ConnectionBuffer.show(this.item.code);
   }
}
