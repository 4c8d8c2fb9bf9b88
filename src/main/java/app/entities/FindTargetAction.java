/*
 * Walks the trigger list for the trigger with id 120 and passes it to GameCanvas.targetObject,
 * along with its looked-up object, the owner and the stored trigger type. If no trigger has that
 * id, it shows the missing-target text and mode 8.
 */
package app.entities;

/**
 * Targets the entry with id 120, if present.
 */
public final class FindTargetAction implements Action {
    private GameCanvas owner;
    private final TriggerInfo triggerType;

    FindTargetAction(GameCanvas gameCanvas, TriggerInfo triggerInfo) {
        owner = gameCanvas;
        triggerType = triggerInfo;
    }

    public final void execute() {
        boolean foundMonster = false;
        for(int i = 0; i < GameCanvas.triggers.size(); i++) {
            Trigger trigger = (Trigger) GameCanvas.triggers.elementAt(i);
            // The object is looked up for every trigger, but only the one found for id 120 is
            // used.
            MapObject2 monster = GameCanvas.findObject(trigger.id);
            if(trigger.id == 120) {
                GameCanvas.targetObject(owner, monster, trigger.id, triggerType);
                foundMonster = true;
                break;
            }
        }

        if(!foundMonster) {
            GameCanvas2.showMessage(GameData2.targetMissingText);
            GameCanvas.getInstance().showMode(8, -1);
        }
    }
}
