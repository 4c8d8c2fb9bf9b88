/*
 * Shows UiText.promptMessage through Screens.showPrompt, passing a new BackToMenuAction.
 */
package app.game;

public final class OpenPromptAction implements Action {

    OpenPromptAction() {
    }

    public final void run() {
        Screens.showPrompt(UiText.promptMessage, new BackToMenuAction());
    }
}
