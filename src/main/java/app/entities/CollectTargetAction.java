/*
 * Scans the trigger list for the first trigger whose looked-up object has category 6. It asks
 * TileUpdater to collect that object for the current map and the stored trigger type, then
 * switches the owner to mode 10. If no trigger matches, it shows mode 8 with the missing-item
 * text.
 */
package app.entities;

// Acts on the first entry whose object category is 6.
public final class CollectTargetAction implements Action {
    private GameCanvas owner;
    private final TriggerInfo triggerType;

    CollectTargetAction(GameCanvas gameCanvas, TriggerInfo triggerInfo) {
        owner = gameCanvas;
        triggerType = triggerInfo;
    }

    public final void execute() {
        boolean foundItem = false;
        for(int i = 0; i < GameCanvas.triggers.size(); i++) {
            Trigger trigger = (Trigger) GameCanvas.triggers.elementAt(i);
            MapObject2 item = GameCanvas.findObject(trigger.id);
            if(item.category == 6) {
                TileUpdater.getInstance().collect(GameCanvas.currentId, triggerType.id, trigger.id);
                foundItem = true;
                owner.setMode(10, -1);
                // Stopping at the first match means at most one collect request is sent per
                // execute.
                break;
            }
        }

        if(!foundItem) {
            GameCanvas.getInstance().showMode(8, -1);
            GameCanvas2.showMessage(GameData2.itemMissingText);
        }
    }
}
