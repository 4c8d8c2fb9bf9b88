package unnamed;

public final class LevelSelectAction2 implements Action {

    private int levelId;

    LevelSelectAction2(int levelId) {
        this.levelId = levelId;
    }

    public final void execute() {
        ActionDispatcher.getInstance().selectTarget(this.levelId);
    }
}
