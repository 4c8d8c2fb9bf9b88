package unnamed;

public final class ItemUseTwoAction implements Action {

    private final int itemId;
    private final int amount;

    ItemUseTwoAction(int itemId, int amount) {
        this.itemId = itemId;
        this.amount = amount;
    }

    public final void execute() {
        LoadTracker.getInstance().useItem((short) this.itemId, (byte) this.amount, 2);
        SystemInit.dialogOpen = false;
    }
}
