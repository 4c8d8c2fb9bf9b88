/*
 * Runs the startup and logout loading phase from a step counter that update() raises once per
 * frame. When coming back from a logout it resets the hero at step 0. On a normal start, step 52
 * reads the saved login record and then either shows the login screen or opens the setup choice.
 * From step 52 onward each frame also loads a config text and copies its values into MainMenu, and
 * paint() shows the splash after step 1.
 */
package game2;

import game2.GameApp.MainMidlet;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseScreen { public static LoadingScreen instance;
	/**
	 * Set to 20 at class init and to 0 by show(). Splash drawing starts after step 1 and record
	 * loading happens at step 52.
	 */
	private static int step;
	private static Image splash;
	private static String configText;
	
	private static String[] strings;
    static { Static.regClass(90); cinitclone(); }
    // unpacks the string table, then sets the start step and loads the splash image
    public static void cinitclone() {
    // Unpacks the table the same way as LevelSelectScreen: first chunk 17, second source starting
    // with 7, 25 entries.
    String[] x = new String[25];int n=0;
    String t1 = "";
    int s = t1.length();
    char c = 17;
    int i = -1;
    
    outer: while (true) {
	    i++;
	    String t = t1.substring(i, i + c);
	    int pass = -1;
	    while (true) {
		    x[n++] = decodeChars(maskChars(t));
		    if (pass == 0) {
			    if ((i += c) < s) {
				    c = t1.charAt(i);
			    } else {
				    strings = x;
				    step = 20;
				    try {
					    splash = Image.createImage(UiText.resourcePath() + strings[19]);
				    } catch (IOException ex) {
					    ex.printStackTrace();
				    }
				    return;
			    }
		    } else {
			    if ((i += c) < s) {
				    c = t1.charAt(i);
				    continue outer;
			    }
			    t1 = "";
			    s = t1.length();
			    c = 7;
			    i = -1;
		    }
		    i++;
		    t = t1.substring(i, i + c);
		    pass = 0;
	    }
    }
    }
	public static LoadingScreen getInstance() {
		if (instance == null) {
			instance = new LoadingScreen();
		}
		return instance;
	}
	public final void show() {
		LevelSelectScreen.shown = false;
		step = 0;
		// After a logout, the shared loading image replaces the splash.
		if (LevelSelectScreen.logoutState != 0) {
			splash = BaseScreen.loadingImage;
		}
		super.show();
	}
	public final void onCommand(int cmd, int key) {
		switch (cmd) {
		// Commands 50 and 51 choose mode 0 or 1.
		case 50:
			switchTo(0);
			break;
		case 51:
			switchTo(1);
			break;
		}
	}
	public final void update() {
		if (step > 51) {
			if (LevelSelectScreen.logoutState != 0) {
				// Logout value 2 resets the hero and the command bar here. While any logout is
				// pending, the record step is skipped.
				if (LevelSelectScreen.logoutState == 2) {
					Hero.getInstance().reset();
					splash = null;
					LevelSelectScreen.logoutState = 0;
					Screens.commandBar.reset();
				}
			} else if (step == 52) {
				LoginScreen login = LoginScreen.getInstance();
				// Fields must be read in the order they were written. The username and password
				// are read only while rememberLogin is set.
				DataInputStream dd = ErrorHandler.openRecord(strings[23]);
				String record = "";
				if (dd != null) {
					try {
						record = dd.readUTF();
						login.savedType = dd.readByte();
						login.savedServer = dd.readUTF();
						login.savedAccount = dd.readUTF();
						login.savedCharacter = dd.readUTF();
						if (login.rememberLogin) {
							login.usernameField.setText(dd.readUTF());
							login.passwordField.setText(dd.readUTF());
						}
						LoginScreen.sessionId = dd.readInt();
						LoginScreen.pendingSave = dd.readBoolean();
						LoginScreen.loggedIn = dd.readBoolean();
						dd.close();
					} catch (Exception ex) {
						ErrorHandler.report(strings[10]);
					}
					if (!LoginScreen.pendingSave) {
						ErrorHandler.report(strings[4]);
					}
					if (!strings[1].equals(record)) {
						ErrorHandler.reset();
					}
				}
				MainScreen.getInstance().reload();
				// On the first run pendingSave is set and the mode choice opens. Otherwise saved
				// settings are applied and the login screen is shown, unless Connector2 is
				// current.
				if (!LoginScreen.pendingSave) {
					LoginScreen.pendingSave = true;
					ErrorHandler.report(strings[17]);
					ErrorHandler.flush(); 
					switchTo(0);
				} else {
					ErrorHandler.flush();
					LoginScreen.getInstance().applySettings();
					if (Connector2.getInstance() != Screens.current) {
						LoginScreen.getInstance().show();
					}
					splash = null;
				}
			}
			try {
				String encoded = new String();
				encoded = Network.decode(Network.decrypt(Network.unwrap(encoded)));
				configText = Screens.loadText(encoded);
				// With no config, the message is shown and step still advances, so step 52 never
				// runs twice.
				if (configText == null) {
					Screens.showMessage(strings[13]);
					step++;
					return;
				}
				if (MainMidlet.instance.getAppProperty(Network.decode(Network.decrypt(Network.unwrap(strings[0])))).equals(extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[14])))))) {
					Screens.showMessage(extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[24])))));
				} else {
					Screens.showMessage(extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[12])))));
				}
				Screens.setStatus(extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[20])))));
				// MainMenu is filled only when the config flag matches. A non-numeric number
				// throws, the catch below absorbs it, and the fields set so far stay.
				if (extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[18])))).equals(Network.decode(Network.decrypt(Network.unwrap(strings[2]))))) {
					MainMenu.enabled = true;
					MainMenu.keywordText = extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[8])))).toLowerCase();
					String[] campaignTrigger = StringTable.split(MainMenu.keywordText, "");
					for (int i = 0; i < campaignTrigger.length; i++) {
						// Keywords are appended on each pass through here without clearing the
						// vector first.
						MainMenu.keywords.addElement(campaignTrigger[i]);
					}
					MainMenu.title = (extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[7])))));
					MainMenu.message =(extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[21])))));
					MainMenu.options =(StringTable.split(extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[22])))), ""));
					MainMenu.primaryNumber = Integer.parseInt(extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[3])))));
					MainMenu.extraText = (extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[16])))));
					if (extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[15])))).equals(Network.decode(Network.decrypt(Network.unwrap(strings[6]))))) {
						MainMenu.flagged = true;
					}
					String[] unlocks = StringTable.split(extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[11])))), "");
					MainMenu.unlockValues = new int[unlocks.length];
					for (int i = 0; i < unlocks.length; i++) {
						MainMenu.unlockValues[i] = Integer.parseInt(unlocks[i]);
					}
					MainMenu.secondaryNumber = Integer.parseInt(extractValue(Network.decode(Network.decrypt(Network.unwrap(strings[5])))));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (LevelSelectScreen.logoutState != 0) {
			if (step == 0) {
				Hero.getInstance().reset();
				splash = null;
				LevelSelectScreen.logoutState = 0;
				Screens.commandBar.reset();
			}
		}
		step++;
	}
	// returns the text in the loaded config between the key's start and end markers
	private static String extractValue(String key) {
		// With no config loaded, every key gives an empty string.
		if (configText == null)
			return "";
		String start = "" + key + "";
		String end = strings[9] + key + "";
		// Example: for text "k12" followed by strings[9] and "k", key "k" gives "12". A missing
		// end marker makes indexOf return -1, so substring throws.
		return configText.substring(configText.indexOf(start) + start.length(),configText.indexOf(end));
	}
	/**
	 * Stores the chosen mode in setting 4, then opens the login screen on tab 0 with settings
	 * applied.
	 */
	private static void switchTo(int mode) {
		Screens.closeDialog();
		MainScreen.getInstance().settings[4] = mode;
		MainScreen.getInstance().selectTab(0);
		LoginScreen.getInstance().applySettings();
		LoginScreen.getInstance().show();
		splash = null;
	}
	public final void paint(Graphics g) {
		// Clears the full canvas height, including the command bar below Screens.height.
		CryptoHelper.fillRect(0, 0, Screens.width, ((Displayable) Screens.canvas).getHeight(), 0, g);
		// The first frames after show() stay blank before the splash appears.
		if (step > 1) {
			if (splash != null) {
				g.drawImage(splash, Screens.width >> 1, Screens.height >> 1, 3);
			}
		}
		Screens.paintOverlay(g);
	}
	private static char[] maskChars(String s) {
		char[] cs = s.toCharArray();
		// Only a one-char chunk gets this extra XOR.
		if (cs.length < 2) {
			cs[0] ^= 0x7f;
		}
		return cs;
	}
	private static String decodeChars(char[] cs) {
		// XORs each char in place with a key chosen by its index modulo 7.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 64;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 53;
				break;
			case 4:
				key = 19;
				break;
			case 5:
				key = 10;
				break;
			default:
				key = 127;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}
	public static void clears() {
		// The string table is dropped too, so cinitclone() must run again before strings is read.
		instance = null;
		step = 0;
		splash = null;
		configText = null;
		strings = null;
	}
}
