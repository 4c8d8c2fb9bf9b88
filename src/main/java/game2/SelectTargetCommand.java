package game2;

public final class SelectTargetCommand implements Task
{
	private GameScreen owner;
	private final TargetObject target;

	SelectTargetCommand(GameScreen A, TargetObject B)
	{
		owner = A;
		target = B;
	}

	public final void execute()
	{
		boolean v = false;
		for (int i = 0; i < GameScreen.slots.size(); i ++)
		{
			final SlotEntry l;
			if (GameScreen.findSpawn((l = (SlotEntry)GameScreen.slots.elementAt(i)).id).type == 6)
			{
				GameEvents.getInstance().sendTarget( GameScreen.current, target.id, l.id);
				v = true;
				owner.openPanel(  10,  -1);
				break;
			}
		}
		if (!v)
		{
			GameScreen.getInstance().showPanel( 8,  -1);
			GameCanvas.showMessage(  Assets.typeNotFoundText);
		}
	}
}
