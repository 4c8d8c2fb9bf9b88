/*
 * A singleton splash screen counts frames in stage and draws its image after stage 1. When a
 * level-select action is pending at stage 0, it goes to Alerts. Once stage passes 51, it reads the
 * saved login record at stage 52 and hands off to LoginScreen. On every later update it loads a
 * config text through StringCipher and copies values into the message line, the status and
 * MenuAction. The static initializer decodes the string table and loads the splash image, so both
 * exist before any instance. saveChoice stores a 0/1 choice and moves on to the login screen.
 */
package app.entities;

import app.entities.NorveFen.NorveFen_2;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen
{
    public static SplashScreen instance;
    
    /**
     * Frame counter for update. cinitclone sets it to 20 and onEnter to 0, and update adds one per
     * call.
     */
    private static int stage;
    
    private static Image splashImage;
    
    /**
     * Config text whose keyed sections lookupConfig extracts. It is null until update loads it.
     */
    private static String configText;
    
    private static String[] strings;
    
    /**
     * Uses the same packed format as LevelSelectScreen, filling 25 slots. If the splash image in
     * strings[19] fails to load, splashImage stays null and paint skips it.
     */
    public static void cinitclone() {
    	String[] decoded = new String[25];
    	
    	String text;
    	// first table; every entry after the first is preceded by its length
    	text = "";
        int offset = text.length();
        int stride = 17;
        int index = -1;
        int decodedIndex = 0;
        while (true)
        {
            index++;
            decoded[decodedIndex++] = xorDecode(toXorChars(text.substring(index, index + stride)));
            if ((index += stride) >= offset)
                break;
            stride = text.charAt(index);
        }
        
        // second table, appended after the first
        text = "";
        offset = text.length();
        stride = 7;
        index = -1;
        while (true)
        {
            index++;
            decoded[decodedIndex++] = xorDecode(toXorChars(text.substring(index, index + stride)));
            if ((index += stride) >= offset)
                break;
            stride = text.charAt(index);
        }
        
        strings = decoded;
        stage = 20;
        
        try {
			splashImage = Image.createImage((new StringBuffer()).append(GameData2.resourcePath()).append(strings[19]).toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    public static SplashScreen getInstance()
    {
        return instance != null ? instance : (instance = new SplashScreen());
    }

    /**
     * Level selection is marked not ready while this screen runs. A pending level-select action
     * shows the shared loading image instead of the splash.
     */
    public final void onEnter()
    {
        LevelSelectScreen.ready = false;
        stage = 0;
        if(LevelSelectScreen.pendingAction != 0)
            splashImage = BaseScreen.loadingImage;
        super.onEnter();
    }
    /**
     * Actions 50 and 51 store choice 0 or 1. All other actions are ignored.
     */
    public final void onKeyPressed(int action, int data)
    {
        switch(action)
        {
        case 50:
            saveChoice(0);
            return;

        case 51:
            saveChoice(1);
            break;
        }
    }
    
    public final void update()
    {
        if(stage > 51)
        {
            // While an action is pending, only value 2 is handled, and the login step at stage 52
            // is skipped for that frame.
            if(LevelSelectScreen.pendingAction != 0)
            {
                switch(LevelSelectScreen.pendingAction)
                {
                default:
                    break;

                case 2:
                    Alerts.getInstance().onEnter();
                    splashImage = null;
                    LevelSelectScreen.pendingAction = 0;
                    GameCanvas2.commandBar.reset();
                    break;
                }
            } else
            if(stage == 52)
            {
                // The read order must match the record's writer: version text, login type,
                // referrer, user, password, two field texts only when rememberPassword is set,
                // session id, then two flags. A failed read jumps to the catch and keeps the
                // fields already read.
                LoginScreen loginScreen = LoginScreen.getInstance();
                DataInputStream input;
                if((input = ErrorHandler.openRecord(strings[23])) != null)
                {
                    String s = "";
                    try
                    {
                        s = input.readUTF();
                        loginScreen.loginType = input.readByte();
                        loginScreen.referrerCode = input.readUTF();
                        loginScreen.savedUser = input.readUTF();
                        loginScreen.savedPassword = input.readUTF();
                        if(loginScreen.rememberPassword)
                        {
                            loginScreen.nameField.setText(input.readUTF());
                            loginScreen.passwordField.setText(input.readUTF());
                        }
                        LoginScreen.sessionId = input.readInt();
                        LoginScreen.pendingSave = input.readBoolean();
                        LoginScreen.loggedIn = input.readBoolean();
                        input.close();
                    }
                    catch(Exception exception)
                    {
                        ErrorHandler.updateRecord(strings[10]);
                    }
                    if(!LoginScreen.pendingSave)
                        ErrorHandler.updateRecord(strings[4]);
                    // A stored version text that differs from strings[1] resets the record store.
                    if(!strings[1].equals(s))
                        ErrorHandler.resetRecords();
                }
                // Game state is loaded whether or not the record existed.
                GameState.getInstance().load();
                // On the first run (pendingSave still false), the flag is set, the record updated
                // and the store closed before saveChoice(0). Otherwise the login screen is
                // initialised and entered, unless the main menu is current.
                if(!LoginScreen.pendingSave)
                {
                    LoginScreen.pendingSave = true;
                    ErrorHandler.updateRecord(strings[17]);
                    ErrorHandler.closeStore();
                    saveChoice(0);
                } else
                {
                    ErrorHandler.closeStore();
                    LoginScreen.getInstance().initScreen();
                    if(MainMenuScreen.getInstance() != GameCanvas2.currentScreen)
                        LoginScreen.getInstance().onEnter();
                    splashImage = null;
                }
            }
            try
            {
                // A missing config shows a message and advances stage here. The early return keeps
                // the final stage++ from counting twice.
                configText = GameCanvas2.loadText(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(new String(new byte[0])))));
                if(configText == null)
                {
                    GameCanvas2.showMessage(strings[13]);
                    stage++;
                    return;
                }
                // The message depends on whether an application property equals a config value.
                if(NorveFen_2.midlet.getAppProperty(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[0])))).equals(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[14]))))))
                    GameCanvas2.showMessage(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[24])))));
                else
                    GameCanvas2.showMessage(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[12])))));
                GameCanvas2.setStatus(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[20])))));
                // The MenuAction fields are filled only when a config value matches. Lists come
                // from StringTable.split and numbers from Integer.parseInt. A bad number or
                // section throws into the catch, leaving the fields set so far.
                if(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[18])))).equals(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[2])))))
                {
                    MenuAction.ready = true;
                    String as[] = StringTable.split(MenuAction.favoritesText = lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[8])))).toLowerCase(), "");
                    for(int i = 0; i < as.length; i++)
                        MenuAction.favorites.addElement(as[i]);
                    MenuAction.playerName = lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[7]))));
                    MenuAction.serverName = lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[21]))));
                    MenuAction.entries = StringTable.split(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[22])))), "");
                    MenuAction.retryDelay = Integer.parseInt(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[3])))));
                    MenuAction.returnLabel = lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[16]))));
                    if(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[15])))).equals(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[6])))))
                        MenuAction.sorted = true;
                    MenuAction.spawnLevels = new int[(as = StringTable.split(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[11])))), "")).length];
                    for(int j = 0; j < as.length; j++)
                        MenuAction.spawnLevels[j] = Integer.parseInt(as[j]);

                    MenuAction.maxAttempts = Integer.parseInt(lookupConfig(StringCipher.decode(StringCipher.decrypt(StringCipher.unwrap(strings[5])))));
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        } else
        if(stage == 0 && LevelSelectScreen.pendingAction != 0)
        {
            Alerts.getInstance().onEnter();
            splashImage = null;
            LevelSelectScreen.pendingAction = 0;
            GameCanvas2.commandBar.reset();
        }
        stage++;
    }
    
    // Returns the text between the opening key and its closing marker in the config text
    private static String lookupConfig(String s)
    {
        if(configText == null)
            return "";
        String s1 = (new StringBuffer()).append("").append(s).append("").toString();
        String s2 = (new StringBuffer()).append(strings[9]).append(s).append("").toString();
        String s3 = configText;
        return s3.substring(s3.indexOf(s1) + s1.length(), configText.indexOf(s2));
    }
    
    /**
     * Setting 4 holds the choice and is saved at once. The splash image is then dropped so only
     * the cleared background and messages are painted.
     */
    private static void saveChoice(int choice)
    {
        GameCanvas2.resetKeys();
        GameState.getInstance().settings[4] = choice;
        GameState.getInstance().save(0);
        LoginScreen.getInstance().initScreen();
        LoginScreen.getInstance().onEnter();
        splashImage = null;
    }
    
    /**
     * The whole canvas height is cleared first. The splash is centred in the view with anchor 3
     * (horizontal and vertical centre).
     */
    public final void paint(Graphics graphics)
    {
        ResourceSetup.fillRect(0, 0, GameCanvas2.screenWidth, ((Displayable) (GameCanvas2.canvas)).getHeight(), 0, graphics);
        if(stage > 1 && splashImage != null)
            graphics.drawImage(splashImage, GameCanvas2.screenWidth >> 1, GameCanvas2.viewHeight >> 1, 3);
        GameCanvas2.paintMessages(graphics);
    }
    
    /**
     * Runs once at class initialisation. The table is decoded there, and clears does not rerun it.
     */
    static
    {
        Static.regClass(90);
        cinitclone();
    }
    
    /**
     * Only a single-character string gets an extra XOR with 0x7f before xorDecode.
     */
    private static char[] toXorChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length < 2)
            ac[0] ^= 0x7f;
        return ac;
    }

    // XOR with a repeating seven-value key
    private static String xorDecode(char ac[]) {
      
        // The array is changed in place with this class's own seven key values, and positions 0,
        // 7, 14 and so on share the first one.
        int i = ac.length; for (int j = 0; i > j; j++) {
      
          int k = 0;
      
          switch (j % 7) {
      
          case 0:
            k = 64;
            break;
          case 1:
            k = 58;
            break;
          case 2:
            k = 83;
            break;
          case 3:
            k = 53;
            break;
          case 4:
            k = 19;
            break;
          case 5:
            k = 10;
            break;
          default:
            k = 127;
            break;
          }
      
          ac[j] = (char)(ac[j] ^ k);
        }
      
        return new String(ac);
    }
    /**
     * Nulls strings and configText. The static block does not run again, so cinitclone must be
     * called before the screen is used again.
     */
    public static void clears() {
    	instance = null;
    	stage = 0;
    	splashImage = null;
        configText = null;
        strings = null;
    }
}
