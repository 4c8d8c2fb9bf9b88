package unnamed;

public final class SkillUseAction implements Action {

    private final TargetEntity target;
    private Delay owner;

    SkillUseAction(Delay owner, TargetEntity target) {
        this.owner = owner;
        this.target = target;
    }

    public final void execute() {
        boolean hasSpecialSlot = false;
        for (int i = 0; i < Delay.slots.size(); i++) {
            SlotDef slotDef;
            EventDef itemDef = Delay.findEvent((slotDef = (SlotDef) Delay.slots.elementAt(i)).id);
            if (slotDef.id == 120) {
                Delay.applyEvent(this.owner, itemDef, slotDef.id, this.target);
                hasSpecialSlot = true;
                break;
            }
        }
        if (!hasSpecialSlot) {
            Game.showMessage(Texts.noSpecialItem);
            Delay.getInstance().showScreen(8, -1);
        }
    }
}
