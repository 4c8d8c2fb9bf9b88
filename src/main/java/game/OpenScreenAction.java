/*
 * Opens a confirmation dialog whose confirm step selects inventory entry 0 and resumes.
 */
package game;

public final class OpenScreenAction implements Action
{
	OpenScreenAction() {}
	
	public final void perform() {
		Screens.showConfirm(UiText.confirmMessage, new MenuBackAction());
	}
}
