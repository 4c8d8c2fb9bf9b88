package unnamed;

public final class JoinRoomAction implements Action {

    private final int roomIndex;

    JoinRoomAction(int roomIndex) {
        this.roomIndex = roomIndex;
    }

    public final void execute() {
        CommandSender.getInstance().send(Game.ui.input.text, this.roomIndex, 1);
        Game.closeInput();
    }
}
