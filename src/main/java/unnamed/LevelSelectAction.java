package unnamed;

public final class LevelSelectAction implements Action {

    private int levelId;

    LevelSelectAction(int levelId) {
        this.levelId = levelId;
    }

    /**
     * Passes the stored level id to the shared dispatcher as its target.
     */
    public final void execute() {
        ActionDispatcher.getInstance().selectTarget(this.levelId);
    }
}
