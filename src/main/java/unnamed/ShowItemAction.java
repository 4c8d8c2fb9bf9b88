/*
 * Shows the message box view for the stored item's code when run.
 */
package unnamed;

public final class ShowItemAction implements Action
{

    private final Item item;

    ShowItemAction(Item item){
        this.item = item;
    }

    public final void run(){
        MessageBox.showItem(item.code);
    }
}
