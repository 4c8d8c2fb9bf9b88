/*
 * Adds the name to MainMenu.favorites if it is absent and removes it otherwise, so running the
 * action twice restores the list. MainMenu must have created favorites beforehand.
 */
package game;

public final class ToggleItemAction implements Action {

   private String itemName;


   public ToggleItemAction(String itemName) {
      this.itemName = itemName;
   }

   public final void execute() {
      if(!MainMenu.favorites.contains(this.itemName)) {
         MainMenu.favorites.addElement(this.itemName);
      } else {
         MainMenu.favorites.removeElement(this.itemName);
      }

   }
}
