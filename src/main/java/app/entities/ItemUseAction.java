package app.entities;

// Passes the stored actor info to the tile updater.
public final class ItemUseAction implements Action {
    private final ActorInfo item;

    ItemUseAction(ActorInfo item) {
        this.item = item;
    }

    public final void execute() {
        TileUpdater.getInstance().useItem(item, 1);
    }
}
