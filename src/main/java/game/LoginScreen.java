/*
 * Runs the login screen: a lazily created singleton that shows either a small choice menu or a
 * form with user and password fields, plus confirm and server fields in register mode. onShow
 * builds the menu rows, handleInput moves focus or the selected row, and update drives the text
 * fields and the slide animation. Menu and command codes arrive through onMenuAction and
 * onCommand, which validate input and then call submitLogin, submitAccount or confirmAndLogin.
 * Static flags such as menuActive and pendingLogin are shared with other screens and are written
 * out with the remembered credentials by saveState.
 */
package game;

import game.NorveFen.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen
{
	/**
	 * Single shared screen; getInstance creates it on first use and clears() drops it.
	 */
	public static LoginScreen instance;
	public TextField2 loginField;
	public TextField2 passwordField;
	public TextField2 confirmField;
	public TextField2 serverField;
	/**
	 * Keyboard focus slot: 0 is the user field, 1 the password field, 2 the remember toggle (or
	 * the confirm field in register mode), 3 the server field (register mode only).
	 */
	private int focusIndex;
	/**
	 * Vertical position of the background image; update moves it halfway toward slideTarget on
	 * each tick.
	 */
	private int slideY;
	private int slideTarget;
	private MenuItem toggleMenu;
	MenuItem registerMenu;
	private MenuItem pauseMenu;
	MenuItem okMenu;
	boolean rememberLogin;
	MenuItem defaultMenu;
	/**
	 * When true the form also shows and updates the confirm and server fields, and the centre key
	 * becomes the register item.
	 */
	public boolean extendedMode;
	String notice;
	public int panelX;
	public int panelY;
	public int panelWidth;
	public int panelHeight;
	public int buttonX;
	public int buttonY;
	public int fieldWidth;
	public int fieldY;
	public long lastTickTime;
	public static int lastResult;
	public static String pendingText;
	public static boolean saveCompleted;
	public static boolean menuActive;
	public static boolean pendingLogin;
	/**
	 * Rows of the choice menu; activateSelected reads the row count (2 or 3) to decide what each
	 * index means.
	 */
	private String[] menuItems;
	public int itemHeight;
	public int menuOffsetY;
	/**
	 * Highlighted menu row, or -1 after a touch drags off its row, which cancels activation on
	 * release.
	 */
	private byte selectedItem;
	String savedUser;
	String savedPassword;
	/**
	 * Set while a touch that began on a menu row is still down, so that release activates that
	 * row.
	 */
	private boolean touchHeld;
	private static String[] strings;

	/**
	 * Registers the class and fills the string table before any instance is built.
	 */
	static
	{
		Static.regClass(28);
		cinitclone();
	}

	/**
	 * Builds the string table by cutting the source into chunks, where the char after each chunk
	 * gives the next chunk's length, and passing each chunk through toXorChars and xorDecode. The
	 * default branch handles the first source and then switches to a second one, after which case
	 * 0 stores the rest. It ends by publishing the table and clearing lastResult and
	 * saveCompleted.
	 */
	public static void cinitclone()
	{
		String[] ss = new String[36];
		int ssi = 0;
		String str = "";
		int m = str.length();
		char c = 5;
		int i = -1;
		outer:
		do
		{
			String enStr = xorDecode(toXorChars(str.substring(++i, i + c)));
			int state = -1;
			do
			{
				switch(state)
				{
				case 0:
					ss[ssi++] = enStr;
					if((i+=c)<m )
					{
						c = str.charAt(i);
						break;
					}
					strings = ss;
					lastResult = 0;
					saveCompleted = false;
					return;
				default:
					ss[ssi++] = enStr;
					if((i+=c)<m )
					{
						c = str.charAt(i);
						continue outer;
					}
					str = "";
					m = str.length();
					c = 136;
					i = -1;
				}
				enStr = xorDecode(toXorChars(str.substring(++i, i + c)));
				state = 0;
			} while(true);
		}while(true);
	}

	public static LoginScreen getInstance()
	{
		if (instance == null)
		{
			instance = new LoginScreen();
		}
		return instance;
	}

	public final void goToMain()
	{
		App.showDialog(Strings.exitQuestion, 54);
	}

	/**
	 * Menus are rebuilt first so the soft keys exist before the base class shows them. The choice
	 * menu has two rows when there is no saved user and the user field is empty, and three rows
	 * otherwise, with the first row naming the typed login.
	 */
	public final void onShow()
	{
		this.createMenus();
		super.onShow();
		App.consumeInput();
		// A reopened app starts the menu again at its first row.
		if (App.reopened)
		{
			this.selectedItem = 0;
		}

		menuActive = true;
		this.centerKey = this.okMenu;
		if (this.savedUser.equals("") && this.loginField.text.equals(""))
		{

			this.menuItems = new String[] { strings[1], strings[4] };
		}
		else
		{
			this.menuItems = new String[] {
				new StringBuffer(strings[10]).append(!this.loginField.text.equals("") ? new StringBuffer(strings[29]).append(this.loginField.text).toString() : "").toString(),
				strings[1],
				strings[4]
			};

		}
	}

	/**
	 * Resets the tick clock used by update's clock check, loads images and the background, clears
	 * the password and resets focus to the user field. A failed image load is only printed, so
	 * background keeps its earlier value.
	 */
	public final void onLoad()
	{
		this.lastTickTime = System.currentTimeMillis();
		ImageBundle.load(Strings.imagePack);
		try
		{
			if (AppContext.mode == 6)
			{
				background = Image.createImage(strings[14]);
			}
			else
			{
				background = Image.createImage(new StringBuffer(String.valueOf(Strings.resourcePath())).append(strings[9]).toString());
			}
		}
		catch (IOException iOException)
		{
			iOException.printStackTrace();
		}
		this.passwordField.reset();
		this.slideY = -50;
		App.scene.setLayer(26);
		Viewport viewport = AppContext.mainScreen;
		// Centres the main view, for example unit 16 gives 16*24/2+30 = 222.
		viewport.scrollTarget = viewport.scrollY = DisplayMetrics.unit * 24 / 2 + 30;
		Transition.getInstance().distance = 200;
		Transition.getInstance().length = 200;
		this.loginField.setActive(true);
		this.passwordField.setActive(false);
		this.focusIndex = 0;
		this.loginField.setActive(true);
	}

	/**
	 * Creates fresh soft-key items on each call.
	 */
	public final void createMenus()
	{
		this.defaultMenu = new MenuItem(Strings.menuText, 0);
		this.pauseMenu = new MenuItem(Strings.registerText, 3);
		this.registerMenu = new MenuItem(Strings.selectText, 1);
		this.toggleMenu = new MenuItem(Strings.markText, 2);
		// A new toggle item starts with the mark label, so clearing the flag and toggling it back
		// sets the flag to true again and switches the label to unmark to match.
		if(this.rememberLogin)
		{
			this.rememberLogin = false;
			this.toggleRemember();
		}
		this.okMenu = new MenuItem(Strings.selectText, 104);
		this.leftKey = this.defaultMenu;
	}

	/**
	 * New screens start with remember on and empty saved credentials, and their four fields are
	 * aligned as the drawing code expects.
	 */
	public LoginScreen()
	{
		this.loginField = new TextField2();
		this.passwordField = new TextField2();
		this.confirmField = new TextField2();
		this.serverField = new TextField2();
		this.rememberLogin = true;
		this.notice = strings[16];
		this.lastTickTime = 0L;
		this.menuItems = new String[]{
			strings[1],
			strings[10],
			strings[4]
		};

		this.savedUser = "";
		this.savedPassword = "";
		this.layoutPanel();
		this.loginField.setActive(true);
		this.loginField.alignment = 0;
		this.passwordField.alignment = 2;
		this.confirmField.alignment = 2;
		this.serverField.alignment = 0;
		this.serverField.hint = strings[17];
		this.focusIndex = 0;
		new Storage();
		new Storage();
		// With no stored save record, the helper state is reset.
		if(Storage.load(Storage.saveKey) == null)
		{
			Helper.reset();
		}
	}

	/**
	 * Places the panel and fields. The field width is the screen width minus 30, clamped to the
	 * range 70 to 99, and it is centred with an offset of 29. For example, width 176 gives 146,
	 * clamped to 99, so fieldY = (176-99)>>1 + 29 = 67. Screens 128 wide or narrower use width 80
	 * and offset 20, so 128 gives 44. fieldY is then raised by 40 for each scale step above 1.
	 */
	public final void layoutPanel()
	{
		if(App.height > 200)
		{
			this.slideTarget = App.footerY - 80;
		}
		else
		{
			this.slideTarget = App.footerY - 65;
		}
		this.slideY = -50;
		this.fieldWidth = App.width - 30;
		if(this.fieldWidth < 70)
		{
			this.fieldWidth = 70;
		}
		if(this.fieldWidth > 99)
		{
			this.fieldWidth = 99;
		}
		this.fieldY = (App.width - this.fieldWidth >> 1) + 29;
		if(App.width <= 128)
		{
			this.fieldWidth = 80;
			this.fieldY = (App.width - this.fieldWidth >> 1) + 20;
		}

		this.fieldY -= (Dims.scale - 1) * 40;
		App.actionBar.setScreen(this);
		// Overrides the earlier slide values so the image starts at rest at half the panel's Y,
		// and the transition to the main screen then begins.
		this.slideY = this.slideTarget = this.panelY / 2;
		Transition.getInstance().target = AppContext.mainScreen;
		Transition.getInstance().start();
	}

	/**
	 * Handles action codes from the popup menu built in onMenuAction case 0 and from other
	 * callers. Codes 0 and 1 switch register mode and refresh the action bar so the new key set is
	 * shown.
	 */
	public final void onCommand(int action, int data)
	{
		switch(action)
		{
		case 0:
			this.extendedMode = true;
			App.actionBar.setScreen(this);
			break;
		case 1:
			this.extendedMode = false;
			App.actionBar.setScreen(this);
			break;
		case 2:
			App.showDialog(Strings.exitQuestion, 54);
			break;
		case 3:
			App.showDialog(Strings.resetQuestion, 55, null);
			break;
		case 4:
			App.prompt.open(Strings.inputPrompt, 100, 3);
			break;
		case 5:
			PlayerInfo.getInstance().show();
			break;
		case 6:
			AppContext.openUrl(new StringBuffer(strings[18]).append(AppContext.mode).toString());
			break;
		case 7:
			AppContext.openUrl(new StringBuffer(strings[13]).append(AppContext.mode).append(strings[27]).append(AppContext.config).toString());
			break;
		// When a notice is set, its link is opened instead of contacting the server. Otherwise an
		// open connection closes the dialog, a missing one shows a connecting message, and in both
		// cases message type 5 is sent.
		case 8:
			if(!this.notice.equals(""))
			{
				AppContext.openUrl(new StringBuffer(strings[12]).append(this.notice).toString());
			}
			else
			{
				if(Connection2.getInstance().connected)
				{
					App.closeDialog();
				}
				else
				{
					App.showError(Strings.connectingText);
					App.clearOverlay();
				}
				Inventory.getMessage().send((byte) 5, null);
			}
			break;
		case 9:
			App.showNotice(new StringBuffer(String.valueOf(Strings.doneText)).append(Strings.clearDataText).toString());
			Helper.open();
			break;
		case 10:
			// The user name is stored in lower case, matching how login and register send it.
			ProfileMenu.addProfile(this.loginField.text.toLowerCase(), this.passwordField.text);
			break;
		case 11:
			break;
		}
	}

	private void toggleRemember()
	{
		if(!this.rememberLogin)
		{
			this.rememberLogin = true;
			this.toggleMenu.label = Strings.unmarkText;
		}
		else
		{
			this.rememberLogin = false;
			this.toggleMenu.label = Strings.markText;
		}
	}

	/**
	 * Handles soft-key and dialog codes. Codes 0 to 3 come from the soft keys made in createMenus,
	 * the codes from 50 up come from dialogs and the account menu, and 104 is the centre key on
	 * the choice menu.
	 */
	public final void onMenuAction(int action, int data)
	{
		switch(action)
		{
		case 0:
		{
			Vector items = new Vector();
			MenuItem menuItem = new MenuItem(Strings.exitText, 2);
			// The save-profile entry is offered only when both user and password are filled.
			if(!this.loginField.text.equals("") && !this.passwordField.text.equals(""))
			{
				items.addElement(new MenuItem(strings[2], 10));
			}

			items.addElement(new MenuItem(strings[7], new ProfileMenu()));
			items.addElement(new MenuItem(Strings.accountText, 5));
			items.addElement(new MenuItem(Strings.clearDataText, 9));
			items.addElement(menuItem);
			MenuOpener.getInstance().open(items, 0);
			break;
		}
		// Returns to the choice menu with three rows and the first row selected.
		case 1:
		{
			menuActive = true;
			this.leftKey = this.defaultMenu;
			this.centerKey = this.okMenu;
			this.selectedItem = 0;
			this.menuItems = new String[] {
				new StringBuffer(strings[11]).append(!this.loginField.text.equals("") ? (new StringBuffer(strings[21])).append(this.loginField.text).toString() : "").toString(),
				strings[25], strings[3] };

			break;
		}
		case 50:
			App.showNotice(Strings.infoText);
			break;
		case 2:
			this.toggleRemember();
			break;
		// Register checks run in a fixed order, and only the first failure is shown: empty user,
		// empty password, empty confirm, then passwords that differ. With a server name given, the
		// user first sees dialog 102, which leads to the same account menu.
		case 3:
			if(this.loginField.text.equals(""))
			{
				App.showNotice(Strings.registerErrors[0]);
			}
			else if(this.passwordField.text.equals(""))
			{
				App.showNotice(Strings.registerErrors[1]);
			}
			else if(this.confirmField.text.equals(""))
			{
				App.showNotice(Strings.registerErrors[2]);
			}
			else if(!this.passwordField.text.equals(this.confirmField.text))
			{
				App.showNotice(Strings.registerErrors[3]);
			}
			else
			{
				App.consumeInput();
				this.lastTickTime = System.currentTimeMillis();
				if(this.serverField.text.equals(""))
				{
					showAccountMenu();
				}
				else
				{
					App.showDialog(strings[35], 102);
				}
			}
			break;
		// Falls into the empty case 52, so confirming the account menu submits and then stops.
		case 51:
			this.submitLogin();
		case 52:
			break;
		case 53:
			AppContext.openUrl(strings[22]);
			break;
		case 54:
			AppContext.quit();
			break;
		// Clears the completion flag before saving so the stored record marks the save as
		// unfinished, then quits.
		case 55:
			saveCompleted = false;
			this.saveState();
			Helper.showText(strings[26]);
			AppContext.quit();
			break;
		case 100:
		{
			// An empty prompt returns without sending a request.
			String name;
			if((name = App.prompt.field.text).equals(""))
			{
				return;
			}

			new ResourceRequest(name).send();
			break;
		}
		case 101:
			this.submitLogin();
			break;
		case 102:
			showAccountMenu();
			break;
		case 103:
			break;
		case 104:
			this.activateSelected();
			break;
		}
	}

	/**
	 * Sends the register request with the lower-cased user, the password and the server, then
	 * leaves register mode and puts the register item on the centre key.
	 */
	private void submitLogin()
	{
		App.closeDialog();
		App.clearOverlay();
		Inventory.getMessage().register(this.loginField.text.toLowerCase(), this.passwordField.text, this.serverField.text);
		this.extendedMode = false;
		this.centerKey = this.registerMenu;
		App.actionBar.setScreen(this);
	}

	/**
	 * Shows the account menu, whose codes 51, 52 and 53 come back to onMenuAction as submit,
	 * cancel and open link.
	 */
	private static void showAccountMenu()
	{
		Vector vector = new Vector();
		vector.addElement(new MenuItem(Strings.confirmText, 51));
		vector.addElement(new MenuItem(Strings.cancelText, 52));
		vector.addElement(new MenuItem(Strings.visitText, 53));
		App.showMenu(Strings.promptTitle, vector);
	}

	/**
	 * Runs once per frame. A negative elapsed time means the clock has gone back since
	 * lastTickTime; if it went back by more than about five seconds the app is destroyed.
	 */
	public final void update()
	{
		if((System.currentTimeMillis() - this.lastTickTime) / 1000L < -5L)
		{
			AppContext.app.notifyDestroyed();
		}
		// Text fields take input only when the form is visible: no choice menu, this is the
		// current screen and no dialog is open. Otherwise the right key is cleared.
		if(!menuActive && this == App.currentScreen && App.dialog == null && !menuActive)
		{
			this.loginField.update();
			this.passwordField.update();
			if(this.extendedMode)
			{
				this.confirmField.update();
				this.serverField.update();
			}

			if(this.loginField.focused)
			{
				this.rightKey = this.loginField.getMenu();
			}
			else if(this.passwordField.focused)
			{
				this.rightKey = this.passwordField.getMenu();
			}
			else if(this.confirmField.focused)
			{
				this.rightKey = this.confirmField.getMenu();
			}

		} else
		{
			this.rightKey = null;
		}

		// Eases the image toward its target. For example, from -50 toward 30 it moves by 80>>1 =
		// 40 to -10, then by 20 to 10.
		if(this.slideY != this.slideTarget)
		{
			this.slideY += this.slideTarget - this.slideY >> 1;
		}

		// These key choices run after the field menus so they win. Register mode always puts the
		// register item on the centre key, and focus on the toggle in normal mode puts the toggle
		// on the right key.
		if(this.extendedMode)
		{
			this.centerKey = this.pauseMenu;
		}
		else if(this.focusIndex == 2)
		{
			this.rightKey = this.toggleMenu;
		}
		App.scene.update();
	}

	/**
	 * Sends a key to the first focused field in form order before the base class handles it.
	 */
	public final void onKeyInput(int keyCode)
	{
		if(this.loginField.focused)
		{
			this.loginField.onKey(keyCode);
		}
		else if(this.passwordField.focused)
		{
			this.passwordField.onKey(keyCode);
		}
		else if(this.confirmField.focused)
		{
			this.confirmField.onKey(keyCode);
		}
		else if(this.serverField.focused)
		{
			this.serverField.onKey(keyCode);
		}

		super.onKeyInput(keyCode);
	}

	public final void paint(Graphics graphics)
	{
		this.paintContent(graphics);
		super.paint(graphics);
		App.drawOverlay(graphics);
	}

	/**
	 * Draws the scene, then either the choice menu rows inside the panel or, when no dialog is
	 * open and this is the current screen, the form. The background image is drawn last at the
	 * animated slideY.
	 */
	public final void paintContent(Graphics graphics)
	{
		App.scene.draw(graphics);
		App.scene.drawTop(graphics);
		App.notice(graphics);
		if(menuActive)
		{
			App.actionBar.drawPanel(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
			graphics.translate(this.panelX, this.panelY + this.menuOffsetY);
			if(this.selectedItem != -1)
			{
				// The highlight is inset 5 units on each side and placed on the selected row.
				App.actionBar.drawHighlight(graphics, 5 * Dims.scale, this.selectedItem * this.itemHeight, this.panelWidth - 10 * Dims.scale, this.itemHeight);
			}

			for(int i = 0; i < this.menuItems.length; i++)
			{
				App.font.drawString(graphics, this.menuItems[i], this.panelWidth / 2, i * this.itemHeight + this.itemHeight / 2 - App.font.getHeight() / 2, 2);
			}
		}
		else if(App.activeDialog != null || this != App.currentScreen);
		else
		{
			App.actionBar.drawPanel(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
			graphics.setClip(this.panelX + 4, this.panelY + 4, this.panelWidth - 8, this.panelHeight - 8);
			// The notice appears in the panel's bottom right only while player flag 4 is zero.
			if(!this.notice.equals("") && PlayerInfo.getInstance().flags[4] == 0)
			{
				App.actionBar.drawText(graphics, new StringBuffer(strings[30]).append(this.notice).toString(), this.panelX + this.panelWidth - 8, this.panelY + this.panelHeight - Dims.lineHeight - 4, 1);
			}
			this.loginField.draw(graphics);
			graphics.setClip(this.panelX + 4, this.panelY + 4, this.panelWidth - 8, this.panelHeight - 8);
			int labelWidth = 0;
			// If the label fits in the gap left of the user field, it is centred there plus
			// padding, so a gap of 40 and a label of 20 give 10 plus padding. Otherwise the offset
			// is the field's left edge minus the label width minus 5.
			if((labelWidth = App.font.stringWidth(Strings.userLabel + "")) < this.loginField.left - this.panelX)
			{
				labelWidth = (this.loginField.left - this.panelX - labelWidth) / 2 + Dims.padding;
			}
			else
			{
				labelWidth = this.loginField.left - labelWidth - 5;
			}

			App.actionBar.drawText(graphics, Strings.userLabel, this.panelX + labelWidth, this.loginField.top + this.loginField.height / 2 - Dims.lineHeight / 2, 0);
			App.actionBar.drawText(graphics, Strings.passwordLabel + "", this.panelX + labelWidth, this.passwordField.top + this.loginField.height / 2 - Dims.lineHeight / 2, 0);
			if(!this.extendedMode)
			{
				// Outside register mode, the buttons and the remember state are drawn in place of
				// the extra fields.
				App.actionBar.drawButtons(graphics, this.buttonX, this.buttonY, this.focusIndex, this.rememberLogin);
			}
			else
			{
				App.actionBar.drawText(graphics, Strings.confirmLabel, this.panelX + labelWidth, this.confirmField.top + this.loginField.height / 2 - Dims.lineHeight, 0);
				App.actionBar.drawText(graphics, Strings.passwordLabel + "", this.panelX + labelWidth, this.confirmField.top + this.loginField.height / 2, 0);
				App.actionBar.drawText(graphics, strings[28], this.panelX + labelWidth, this.serverField.top + this.loginField.height / 2 - Dims.lineHeight, 0);
				App.actionBar.drawText(graphics, strings[5], this.panelX + labelWidth, this.serverField.top + this.loginField.height / 2, 0);
				this.confirmField.draw(graphics);
				this.serverField.draw(graphics);
			}
			this.passwordField.draw(graphics);
		}

		App.notice(graphics);
		graphics.drawImage(background, App.imageX, this.slideY, 3);
	}

	/**
	 * In menu mode the up and down keys move the row with wraparound, so up from row 0 of three
	 * goes to row 2. A touch selects a row on press, cancels if dragged off, and activates on
	 * release.
	 */
	public final void handleInput()
	{
		if(menuActive)
		{
			if(App.keyPressed(2))
			{
				this.selectedItem--;
				if(this.selectedItem < 0)
				{
					this.selectedItem = (byte) (this.menuItems.length - 1);
				}
			}

			else if(App.keyPressed(8))
			{
				this.selectedItem++;
				if(this.selectedItem >= this.menuItems.length)
				{
					this.selectedItem = 0;
				}
			}

			if(App.pointerPressed)
			{
				for(int i = 0; i < this.menuItems.length; i++)
				{
					if(App.pointerIn(this.panelX, this.panelY + this.menuOffsetY + i * this.itemHeight, this.panelWidth, this.itemHeight))
					{
						this.selectedItem = (byte) i;
						App.pointerPressed = false;
						this.touchHeld = true;
						break;
					}
				}
			}

			if(this.touchHeld)
			{
				if(App.pointerHeld && !App.pointerIn(this.panelX, this.panelY + this.menuOffsetY + this.selectedItem * this.itemHeight, this.panelWidth, this.itemHeight))
				{
					this.selectedItem = -1;
				}

				if(App.pointerReleased)
				{
					App.pointerReleased = false;
					this.touchHeld = false;
					if(this.selectedItem != -1)
					{
						this.activateSelected();
					}
				}
			}

			super.handleInput();
			return;
		}
		// A released touch near the remember button toggles it.
		if(App.pointerReleased)
		{
			if(App.inside(0, 0, App.width, App.height) && App.inside(this.buttonX - 10, this.buttonY, 70, BaseScreen.rowHeight * Dims.scale + 10))
			{
				this.toggleRemember();
			}
		}

		// Up goes back one focus slot and wraps to the last slot, which is 3 in register mode and
		// 2 otherwise. Down wraps from that last slot to 0.
		if(App.keys[2])
		{
			if(this.focusIndex > 0)
			{
				this.focusIndex--;
			}
			else if(this.extendedMode)
			{
				this.focusIndex = 3;
			}
			else
			{
				this.focusIndex = 2;
			}
		}
		if(App.keys[8])
		{
			if(this.focusIndex < (this.extendedMode ? 3 : 2))
			{
				this.focusIndex++;
			}
			else
			{
				this.focusIndex = 0;
			}
		}

		// After a focus move the keys are reset so one press moves one slot, and exactly the
		// focused field is made active. Slot 2 in normal mode leaves every field inactive and
		// clears the right key.
		if(App.keys[2] || App.keys[8])
		{
			App.resetKeys();
			if(this.focusIndex == 0)
			{
				this.loginField.setActive(true);
				this.passwordField.setActive(false);
				this.confirmField.setActive(false);
				this.serverField.setActive(false);
			}
			else if(this.focusIndex == 1)
			{
				this.loginField.setActive(false);
				this.passwordField.setActive(true);
				this.confirmField.setActive(false);
				this.serverField.setActive(false);
			}
			else if(this.focusIndex == 2)
			{
				this.loginField.setActive(false);
				this.passwordField.setActive(false);
				this.rightKey = null;
				if(this.extendedMode)
				{
					this.confirmField.setActive(true);
					this.serverField.setActive(false);
				}
			}
			else
			{
				this.loginField.setActive(false);
				this.passwordField.setActive(false);
				this.confirmField.setActive(false);
				this.serverField.setActive(true);
			}
		}
		super.handleInput();
	}

	/**
	 * Row meanings depend on the row count. With two rows, row 0 opens the connect dialog and row
	 * 1 falls through to confirmAndLogin. With three rows, row 0 logs in, row 1 opens the connect
	 * dialog and row 2 runs confirmAndLogin.
	 */
	private void activateSelected()
	{
		new StringBuffer(strings[19]).append(pendingLogin).append(strings[8]).append(this.selectedItem);
		switch(this.selectedItem)
		{
		default:
			break;
		case 0:
			if(this.menuItems.length == 2)
			{
				new ConnectDialog().show();
			}
			else if(pendingLogin)
			{
				Launcher.getInstance().launch();
			}
			else
			{
				String login = this.loginField.text.toLowerCase().trim();
				String password = this.passwordField.text;
				if(!login.equals(""))
				{
					if(password.equals(""))
					{
						this.focusIndex = 1;
						this.loginField.setActive(false);
						this.passwordField.setActive(true);
					}
					else
					{
						Launcher.getInstance().launch();
					}
				}
			}
			break;
		case 1:
			if(this.menuItems.length != 2)
			{
				ConnectDialog connectDialog = new ConnectDialog();
				// When a saved account exists and nothing is typed, the user confirms before the
				// connect dialog opens.
				if(!this.savedUser.equals("") && this.loginField.text.equals(""))
				{
					App.showConfirm(strings[34], connectDialog);
				}
				else
				{
					connectDialog.show();
				}
				break;
			}
		case 2:
			this.confirmAndLogin();
		}
	}

	/**
	 * Opens the confirm dialog for this screen, and asks first when a saved account would be
	 * replaced because the user field is empty.
	 */
	private void confirmAndLogin()
	{
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		if(!this.savedUser.equals("") && this.loginField.text.equals(""))
		{
			App.showConfirm(strings[24], confirmDialog);
		}
		else
		{
			confirmDialog.show();
		}
	}

	/**
	 * Writes a header, the screen type, the notice, the saved credentials and, only when remember
	 * is on, the typed user and password, followed by lastResult and the two flags. Because of
	 * that condition the record's layout depends on rememberLogin at save time. Any failure is
	 * printed and nothing is stored.
	 */
	public final void saveState()
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		try
		{
			dataOutputStream.writeUTF(strings[20]);
			dataOutputStream.writeByte(screenType);
			dataOutputStream.writeUTF(this.notice);
			dataOutputStream.writeUTF(this.savedUser);
			dataOutputStream.writeUTF(this.savedPassword);
			if(this.rememberLogin)
			{
				dataOutputStream.writeUTF(getInstance().loginField.text);
				dataOutputStream.writeUTF(getInstance().passwordField.text);
			}
			dataOutputStream.writeInt(lastResult);
			dataOutputStream.writeBoolean(saveCompleted);
			dataOutputStream.writeBoolean(pendingLogin);
			new Storage();
			Storage.save(strings[33], byteArrayOutputStream.toByteArray());
			dataOutputStream.close();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public final void setNotice(String notice)
	{
		this.notice = notice;
	}

	/**
	 * Sets the session from the notice's hash before sending. When the menu's connect row is
	 * selected (row 0 of two or row 1 of three), message type -12 is sent and flushed. With an
	 * empty user field the saved credentials are used and the login is marked pending; otherwise
	 * the saved ones are cleared and the typed ones, with the user in lower case, are sent.
	 */
	public final void submitAccount()
	{
		App.clearOverlay();
		Inventory.getMessage().setSession(LoginScreen.getInstance().notice.hashCode());
		new StringBuffer(strings[32]).append(menuActive).append(strings[15]).append(this.selectedItem);
		if(menuActive && (this.selectedItem == 0 && this.menuItems.length == 2 || this.selectedItem == 1 && this.menuItems.length == 3))
		{
			Message message = Inventory.getMessage();
			message.send((byte)-12);
			message.flush();
		}
		else if(this.loginField.text.equals(""))
		{
			Inventory.getMessage().login(this.savedUser, this.savedPassword, strings[6]);
			pendingLogin = true;
		}
		else
		{
			pendingLogin = false;
			this.savedUser = "";
			this.savedPassword = "";
			Inventory.getMessage().login(this.loginField.text.toLowerCase(), this.passwordField.text, strings[0]);
		}
	}

	/**
	 * Stores the given credentials and clears the typed fields so submitAccount, with the menu
	 * turned off, takes its saved-credentials branch.
	 */
	public final void loginWith(String c, String p)
	{
		new StringBuffer(strings[31]).append(c).append(strings[23]).append(p);
		this.savedUser = c;
		this.savedPassword = p;
		this.loginField.setText("");
		this.passwordField.setText("");
		pendingLogin = true;
		menuActive = false;
		this.submitAccount();
	}

	/**
	 * A one-char chunk is XORed with 25 here before xorDecode applies its own key.
	 */
	private static char[] toXorChars(String enStr)
	{
		char[] str = enStr.toCharArray();
		if (str.length < 2)
		{
			str[0] ^= 25;
		}

		return str;
	}

	/**
	 * XORs each char in place with one of seven keys chosen by its index mod 7, so index 7 reuses
	 * the key for index 0.
	 */
	private static String xorDecode(char[] str)
	{
		for (int n = 0; str.length > n; n++)
		{
			str[n] = (char)(str[n] ^ (char)(switch (n % 7) 
			{
				default: 
					yield 25;

				case 0: 
					yield 39;

				case 1: 
					yield 59;

				case 2: 
					yield 68;

				case 3: 
					yield 90;

				case 4: 
					yield 87;

				case 5: 
					yield 18;
			}));
		}
		return new String(str);
	}

	/**
	 * Resets the singleton and every static field, including the string table, to its start value.
	 */
	public static void clears()
	{
		instance = null;
		lastResult = 0;
		pendingText = null;
		saveCompleted = false;
		menuActive = false;
		pendingLogin = false;
		strings = null;
	}


	
}
