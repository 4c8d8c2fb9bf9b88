package unnamed;

public final class ItemUseOneAction implements Action {

    private final int itemId;
    private final int amount;

    ItemUseOneAction(int itemId, int amount) {
        this.itemId = itemId;
        this.amount = amount;
    }

    public final void execute() {
        LoadTracker.getInstance().useItem((short) this.itemId, (byte) this.amount, 1);
        SystemInit.dialogOpen = false;
    }
}
