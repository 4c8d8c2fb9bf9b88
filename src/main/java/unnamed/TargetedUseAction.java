package unnamed;

public final class TargetedUseAction implements Action {

    private final TargetEntity target;
    private Delay owner;

    TargetedUseAction(Delay owner, TargetEntity target) {
        this.owner = owner;
        this.target = target;
    }

    public final void execute() {
        boolean slotHandled = false;
        for (int i = 0; i < Delay.slots.size(); i++) {
            SlotDef slotDef = (SlotDef) Delay.slots.elementAt(i);
            EventDef itemDef = Delay.findEvent(slotDef.id);
            if (itemDef.type == 6) {
                LoadTracker.getInstance().useItemOn(Delay.ownerId, this.target.id, slotDef.id);
                slotHandled = true;
                this.owner.setScreen(10, -1);
                break;
            }
        }
        if (!slotHandled) {
            Delay.getInstance().showScreen(8, -1);
            Game.showMessage(Texts.noUsableItem);
        }
    }
}
