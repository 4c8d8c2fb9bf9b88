/*
 * Task that finds the first slot whose spawn from GameScreen.findSpawn has type 6. It sends the
 * target id with that slot id for GameScreen.current and opens panel 10. With no such slot it
 * shows panel 8 and a not-found message.
 */
package game2;

public final class SelectTargetCommand implements Task
{
	private GameScreen owner;
	private final TargetObject target;

	SelectTargetCommand(GameScreen owner, TargetObject target)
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
			if (GameScreen.findSpawn((slot = (SlotEntry)GameScreen.slots.elementAt(i)).id).type == 6)
			{
				GameEvents.getInstance().sendTarget( GameScreen.current, target.id, slot.id);
				found = true;
				owner.openPanel(  10,  -1);
				break;
			}
		}
		if (!found)
		{
			GameScreen.getInstance().showPanel( 8,  -1);
			GameCanvas.showMessage(  Assets.typeNotFoundText);
		}
	}
}
