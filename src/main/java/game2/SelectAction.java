/*
 * Selects a page in a screen unless the screen rejects the page's status code, saving the screen's
 * position, scroll and the page's tag before resetting selection, hover and popup state and
 * applying the page.
 */
package game2;

public final class SelectAction implements Task {
   private Screen view;
   private final Page item;

   SelectAction(Screen view, Page item) {
      this.view = view;
      this.item = item;
   }

   public final void perform() {
      if(Screen.isRejected(this.view, ErrorHandler.forCode((int)this.item.status))) {
         return;
      }

      Manager.getInstance().select(Screen.getPosition(this.view).id, Screen.getPosition(this.view).x, Screen.getPosition(this.view).y, Screen.getScrollX(this.view), Screen.getScrollY(this.view), this.item.tag);
      Screen.pending = false;
      this.view.selectedIndex = -1;
      Screen.setHoverIndex(this.view, -1);
      Screen.popupVisible = false;
      this.view.applyPage(this.item);
      // The page's count goes up only for pages the screen counts.
      if(Screen.isCountable(this.item)) {
         this.item.count = this.item.count + 1;
      }

      Metrics.record(Metrics.selectEvent);
      Screen.finishSelection(this.view);
   }
}
