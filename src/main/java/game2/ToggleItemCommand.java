/*
 * Task that adds its name to MainMenu.selected if absent and removes it if present, so the list
 * never holds duplicates.
 */
package game2;

public final class ToggleItemCommand implements Task
{
	private String itemName;

	public ToggleItemCommand(String itemName)
	{
		this.itemName = itemName;
	}

	public final void execute()
	{
		if (!MainMenu.selected.contains(itemName))
		{
			MainMenu.selected.addElement(itemName);
		}
		else
		{
			MainMenu.selected.removeElement(itemName);
		}
	}
}
