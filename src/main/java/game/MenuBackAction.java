/*
 * Selects inventory entry 0, then resumes the screen flow.
 */
package game;

public final class MenuBackAction implements Action
{
	MenuBackAction() {}
	
	public final void perform() {
		Inventory.getInstance().select(0);
		Screens.resume();
	}
}
