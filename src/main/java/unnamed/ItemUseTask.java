package unnamed;

public final class ItemUseTask implements Action {

    private final int itemId;

    ItemUseTask(int id) {
        itemId = id;
    }

    @Override
    public final void execute() {
        LoadTracker.getInstance().useItem((short) itemId);
        Game.closeMenu();
    }
}
