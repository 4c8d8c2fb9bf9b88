package unnamed;

public final class AssignAction implements Action {

    private final SlotDef value;
    private final byte kind;

    AssignAction(byte kind, SlotDef value) {
        this.kind = kind;
        this.value = value;
    }

    public final void execute() {
        if (this.kind == 2) {
            PrimarySlot.selectedId = this.value.id;
        } else {
            SecondarySlot.selectedId = this.value.id;
        }
    }
}
