/*
 * Applies a chosen entry to an item view unless the view rejects its item type. It sends the
 * selection's group, row and column, the target, the amount and the entry value, then resets
 * pending, cursor and lock state, selects the entry, counts it if stackable, records the metric
 * and refreshes.
 */
package unnamed;

public final class SelectAction implements Action
{

    private ItemView view;
    private final Entry entry;

    SelectAction(ItemView view, Entry entry){
        this.view = view;
        this.entry = entry;
    }


    public final void run(){
        if (ItemView.isRejected(view, ItemTypes.get((int) entry.typeId))){
            return;
        }
        CommandSender.getInstance().sendSelection(ItemView.getSelection(view).group, ItemView.getSelection(view).row, ItemView.getSelection(view).column, ItemView.getTarget(view), ItemView.getAmount(view), entry.value);
        ItemView.pending = false;
        view.selectedIndex = -1;
        ItemView.setCursor(view, -1);
        ItemView.locked = false;
        view.select(entry);
        if (ItemView.isStackable(entry)){
            entry.count ++;
        }
        Metrics.record(Metrics.select);
        ItemView.refresh(view);
    }
}
