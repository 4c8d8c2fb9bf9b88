/*
 * Passes the stored card's code to ConnectionBuffer.show when performed.
 */
package game2;

public final class ShowAction implements Task {
   private final Card item;

   ShowAction(Card item) {
      this.item = item;
   }

   public final void perform() {
      ConnectionBuffer.show(this.item.code);
   }
}
