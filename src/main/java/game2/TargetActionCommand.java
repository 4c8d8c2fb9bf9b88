/*
 * Task that finds the slot with id 120 and uses it on the target through GameScreen.useSlot with
 * that slot's spawn. If no such slot exists, it shows a not-found message and panel 8.
 */
package game2;

public final class TargetActionCommand implements Task
{
	private GameScreen owner;
	private final TargetObject target;

	TargetActionCommand(GameScreen owner, TargetObject target)
	{
		this.owner = owner;
		this.target = target;
	}

	public final void execute()
	{
		boolean found = false;
		for (int i = 0; i < GameScreen.slots.size(); i ++)
		{
			final SlotEntry slot;
			final SpawnPoint spawn = GameScreen.findSpawn((slot = (SlotEntry)GameScreen.slots.elementAt(i)).id);
			if (slot.id == 120)
			{
				GameScreen.useSlot(owner, spawn, slot.id, target);
				found = true;
				break;
			}
		}
		if (!found)
		{
			GameCanvas.showMessage(  Assets.itemNotFoundText);
			GameScreen.getInstance().showPanel( 8,  -1);
		}
	}
}
