package app;

import app.midlet.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameState extends BaseScreen {
    public static GameState instance;
    public InputField nameField;
    public InputField passwordField;
    public InputField confirmField;
    public InputField emailField;
    private int focusIndex;
    private int scrollY;
    private int targetScrollY;
    private MenuItem toggleItem;
    MenuItem cancelItem;
    private MenuItem extraItem;
    MenuItem defaultItem;
    boolean rememberPassword;
    MenuItem mainItem;
    public boolean registering;
    String referrerCode;
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int boxHeight;
    public int labelX;
    public int labelY;
    public int panelWidth;
    public int panelTop;
    public long lastActionTime;
    public static int loginCount;
    public static String pendingUser;
    public static boolean autoLogin;
    public static boolean menuOpen;
    public static boolean offline;
    private String[] menuItems;
    public int menuItemHeight;
    public int menuOffsetY;
    private byte menuSelected;
    String savedUser;
    String savedPassword;
    private boolean touchHeld;
    private static String[] strings;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    public final void confirmExit() {
        GameCanvas2.showConfirm(GameData2.exitConfirm, 54);
    }

    public final void show() {
        this.createCommands();
        super.show();
        GameCanvas2.closeDialogs();
        if (GameCanvas2.hasKeypad) {
            this.menuSelected = 0;
        }
        menuOpen = true;
        this.rightCommand = this.defaultItem;
        if (this.savedUser.equals("") && this.nameField.text.equals("")) {
            this.menuItems = new String[]{strings[1], strings[4]};
            return;
        }
        String[] items = new String[3];
        items[0] = new StringBuffer(strings[10]).append(!this.nameField.text.equals("") ? new StringBuffer(strings[29]).append(this.nameField.text).toString() : "")
                .toString();
        items[1] = strings[1];
        items[2] = strings[4];
        this.menuItems = items;
    }

    public final void initScreen() {
        this.lastActionTime = System.currentTimeMillis();
        Header.setTitle(GameData2.loginTitle);
        try {
            if (GameMidlet.mode == 6) {
                logo = Image.createImage(strings[14]);
            } else {
                logo = Image.createImage(new StringBuffer(String.valueOf(GameData2.getImageFolder())).append(strings[9]).toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.passwordField.getCommand();
        this.scrollY = -50;
        GameCanvas2.background.setScene(26);
        GameMidlet.menu.posX = GameMidlet.menu.posY = TileMap.columns * 24 / 2 + 30;
        Camera.getInstance().offsetY = 200;
        Camera.getInstance().offsetX = 200;
        this.nameField.setFocused(true);
        this.passwordField.setFocused(false);
        this.focusIndex = 0;
        this.nameField.setFocused(true);
    }

    public final void createCommands() {
        this.mainItem = new MenuItem(GameData2.menuLabel, 0);
        this.extraItem = new MenuItem(GameData2.registerLabel, 3);
        this.cancelItem = new MenuItem(GameData2.okLabel, 1);
        this.toggleItem = new MenuItem(GameData2.toggleLabel, 2);
        if (this.rememberPassword) {
            this.rememberPassword = false;
            this.toggleRemember();
        }
        this.defaultItem = new MenuItem(GameData2.okLabel, 104);
        this.leftCommand = this.mainItem;
    }

    public GameState() {
        this.nameField = new InputField();
        this.passwordField = new InputField();
        this.confirmField = new InputField();
        this.emailField = new InputField();
        this.rememberPassword = true;
        this.registering = false;
        this.referrerCode = strings[16];
        this.lastActionTime = 0L;
        this.menuItems = new String[]{strings[1], strings[10], strings[4]};
        this.savedUser = "";
        this.savedPassword = "";
        this.layoutFields();
        this.nameField.setFocused(true);
        this.nameField.inputType = 0;
        this.passwordField.inputType = 2;
        this.confirmField.inputType = 2;
        this.emailField.inputType = 0;
        this.emailField.hint = strings[17];
        this.focusIndex = 0;
        new Storage();
        new Storage();
        if (Storage.load(Storage.recordName) == null) {
            ErrorHandler.init();
        }
    }

    public final void layoutFields() {
        if (GameCanvas2.screenHeight > 200) {
            this.targetScrollY = GameCanvas2.centerY - 80;
        } else {
            this.targetScrollY = GameCanvas2.centerY - 65;
        }
        this.scrollY = -50;
        this.panelWidth = GameCanvas2.screenWidth - 30;
        if (this.panelWidth < 70) {
            this.panelWidth = 70;
        }
        if (this.panelWidth > 99) {
            this.panelWidth = 99;
        }
        this.panelTop = (GameCanvas2.screenWidth - this.panelWidth >> 1) + 29;
        if (GameCanvas2.screenWidth <= 128) {
            this.panelWidth = 80;
            this.panelTop = (GameCanvas2.screenWidth - this.panelWidth >> 1) + 20;
        }
        this.panelTop -= (Display2.scale - 1) * 40;
        GameCanvas2.ui.layout(this);
        this.targetScrollY = this.boxY / 2;
        this.scrollY = this.targetScrollY;
        Camera.getInstance().target = GameMidlet.menu;
        Camera.getInstance().follow();
    }

    public final void handleCommand(int action, int data) {
        switch (action) {
            case 0: {
                this.registering = true;
                GameCanvas2.ui.layout(this);
                break;
            }
            case 1: {
                this.registering = false;
                GameCanvas2.ui.layout(this);
                break;
            }
            case 2: {
                GameCanvas2.showConfirm(GameData2.exitConfirm, 54);
                break;
            }
            case 3: {
                GameCanvas2.showConfirmWithData(GameData2.clearDataConfirm, 55, null);
                break;
            }
            case 4: {
                GameCanvas2.inputDialog.open(GameData2.enterCodeTitle, 100, 3);
                break;
            }
            case 5: {
                SettingsScreen.getInstance().show();
                break;
            }
            case 6: {
                GameMidlet.openUrl(new StringBuffer(strings[18]).append(GameMidlet.mode).toString());
                break;
            }
            case 7: {
                GameMidlet.openUrl(new StringBuffer(strings[13]).append(GameMidlet.mode).append(strings[27]).append(GameMidlet.resourceText).toString());
                break;
            }
            case 8: {
                if (!this.referrerCode.equals("")) {
                    GameMidlet.openUrl(new StringBuffer(strings[12]).append(this.referrerCode).toString());
                    break;
                }
                if (!SessionManager.getInstance().connected) {
                    GameCanvas2.setWaitingText(GameData2.pleaseWait);
                    GameCanvas2.showWaiting();
                } else {
                    GameCanvas2.prepareWaiting();
                }
                ActionDispatcher.getClient().send((byte) 5, null);
                break;
            }
            case 9: {
                GameCanvas2.showMessage(new StringBuffer(String.valueOf(GameData2.infoText)).append(GameData2.infoLabel).toString());
                ErrorHandler.clear();
                break;
            }
            case 10: {
                ProfileMenu.addProfile(this.nameField.text.toLowerCase(), this.passwordField.text);
                break;
            }
            case 11:
        }
    }

    private void toggleRemember() {
        if (!this.rememberPassword) {
            this.rememberPassword = true;
            this.toggleItem.label = GameData2.toggleAltLabel;
        } else {
            this.rememberPassword = false;
            this.toggleItem.label = GameData2.toggleLabel;
        }
    }

    public final void handleSelection(int sel, int dir) {
        switch (sel) {
            case 0: {
                Vector options = new Vector();
                MenuItem exitItem = new MenuItem(GameData2.exitLabel, 2);
                if (!this.nameField.text.equals("") && !this.passwordField.text.equals("")) {
                    options.addElement(new MenuItem(strings[2], 10));
                }
                options.addElement(new MenuItem(strings[7], new ProfileMenu()));
                options.addElement(new MenuItem(GameData2.settingsLabel, 5));
                options.addElement(new MenuItem(GameData2.infoLabel, 9));
                options.addElement(exitItem);
                Menu.getInstance().open(options, 0);
                break;
            }
            case 1: {
                menuOpen = true;
                this.leftCommand = this.mainItem;
                this.rightCommand = this.defaultItem;
                this.menuSelected = 0;
                String[] items = new String[3];
                StringBuffer first = new StringBuffer(strings[11]);
                String suffix;
                if (!this.nameField.text.equals("")) {
                    suffix = new StringBuffer(strings[21]).append(this.nameField.text).toString();
                } else {
                    suffix = "";
                }
                items[0] = first.append(suffix).toString();
                items[1] = strings[25];
                items[2] = strings[3];
                this.menuItems = items;
                break;
            }
            case 2: {
                this.toggleRemember();
                break;
            }
            case 3: {
                if (this.nameField.text.equals("")) {
                    GameCanvas2.showMessage(GameData2.registerErrors[0]);
                    return;
                }
                if (this.passwordField.text.equals("")) {
                    GameCanvas2.showMessage(GameData2.registerErrors[1]);
                    return;
                }
                if (this.confirmField.text.equals("")) {
                    GameCanvas2.showMessage(GameData2.registerErrors[2]);
                    return;
                }
                if (!this.passwordField.text.equals(this.confirmField.text)) {
                    GameCanvas2.showMessage(GameData2.registerErrors[3]);
                    return;
                }
                GameCanvas2.closeDialogs();
                this.lastActionTime = System.currentTimeMillis();
                if (this.emailField.text.equals("")) {
                    showMenuDialog();
                } else {
                    GameCanvas2.showConfirm(strings[35], 102);
                }
                break;
            }
            case 50: {
                GameCanvas2.showMessage(GameData2.noticeText);
                break;
            }
            case 51: {
                this.submitLogin();
                break;
            }
            case 52: {
                break;
            }
            case 53: {
                GameMidlet.openUrl(strings[22]);
                break;
            }
            case 54: {
                GameMidlet.quit();
                break;
            }
            case 55: {
                autoLogin = false;
                this.saveState();
                ErrorHandler.remove(strings[26]);
                GameMidlet.quit();
                break;
            }
            case 100: {
                String code;
                if ((code = GameCanvas2.inputDialog.input.text).equals("")) {
                    return;
                }
                new CodeAction(code).execute();
                break;
            }
            case 101: {
                this.submitLogin();
                break;
            }
            case 102: {
                showMenuDialog();
                break;
            }
            case 103: {
                break;
            }
            case 104: {
                this.activateMenuItem();
                break;
            }
        }
    }

    private void submitLogin() {
        GameCanvas2.prepareWaiting();
        GameCanvas2.showWaiting();
        ActionDispatcher.getClient().register(this.nameField.text.toLowerCase(), this.passwordField.text, this.emailField.text);
        this.registering = false;
        this.rightCommand = this.cancelItem;
        GameCanvas2.ui.layout(this);
    }

    private static void showMenuDialog() {
        Vector options = new Vector();
        options.addElement(new MenuItem(GameData2.acceptLabel, 51));
        options.addElement(new MenuItem(GameData2.declineLabel, 52));
        options.addElement(new MenuItem(GameData2.termsLabel, 53));
        GameCanvas2.showOptions(GameData2.termsTitle, options);
    }

    public final void update() {
        // Quit when the system clock has been turned back
        if ((System.currentTimeMillis() - this.lastActionTime) / 1000L < -5L) {
            GameMidlet.instance.notifyDestroyed();
        }
        if (!menuOpen && this == GameCanvas2.currentScreen && GameCanvas2.dialog == null && !menuOpen) {
            this.nameField.tick();
            this.passwordField.tick();
            if (this.registering) {
                this.confirmField.tick();
                this.emailField.tick();
            }
            if (this.nameField.focused) {
                this.centerCommand = this.nameField.getCommand();
            } else if (this.passwordField.focused) {
                this.centerCommand = this.passwordField.getCommand();
            } else if (this.confirmField.focused) {
                this.centerCommand = this.confirmField.getCommand();
            }
        } else {
            this.centerCommand = null;
        }
        if (this.targetScrollY != this.scrollY) {
            this.scrollY += this.targetScrollY - this.scrollY >> 1;
        }
        if (this.registering) {
            this.rightCommand = this.extraItem;
        } else if (this.focusIndex == 2) {
            this.centerCommand = this.toggleItem;
        }
        GameCanvas2.background.update();
    }

    public final void handleKey(int key) {
        if (this.nameField.focused) {
            this.nameField.onKey(key);
        } else if (this.passwordField.focused) {
            this.passwordField.onKey(key);
        } else if (this.confirmField.focused) {
            this.confirmField.onKey(key);
        } else if (this.emailField.focused) {
            this.emailField.onKey(key);
        }
        super.handleKey(key);
    }

    public final void paint(Graphics g) {
        this.paintContent(g);
        super.paint(g);
        GameCanvas2.paintOverlay(g);
    }

    public final void paintContent(Graphics g) {
        GameCanvas2.background.paintBack(g);
        GameCanvas2.background.paintFront(g);
        GameCanvas2.resetClip(g);
        if (menuOpen) {
            GameCanvas2.ui.drawFrame(g, this.boxX, this.boxY, this.boxWidth, this.boxHeight, 0);
            g.translate(this.boxX, this.boxY + this.menuOffsetY);
            if (this.menuSelected != -1) {
                GameCanvas2.ui.drawSelection(g, 5 * Display2.scale, this.menuSelected * this.menuItemHeight, this.boxWidth - 10 * Display2.scale, this.menuItemHeight);
            }
            for (int i = 0; i < this.menuItems.length; ++i) {
                GameCanvas2.font.drawText(g, this.menuItems[i], this.boxWidth / 2, i * this.menuItemHeight + this.menuItemHeight / 2 - GameCanvas2.font.getHeight() / 2, 2);
            }
        } else if (GameCanvas2.popup == null && this == GameCanvas2.currentScreen) {
            GameCanvas2.ui.drawFrame(g, this.boxX, this.boxY, this.boxWidth, this.boxHeight, 0);
            g.setClip(this.boxX + 4, this.boxY + 4, this.boxWidth - 8, this.boxHeight - 8);
            if (!this.referrerCode.equals("") && SettingsScreen.getInstance().options[4] == 0) {
                GameCanvas2.ui.drawLabel(g, new StringBuffer(strings[30]).append(this.referrerCode).toString(), this.boxX + this.boxWidth - 8, this.boxY + this.boxHeight - Display2.fontHeight - 4, 1);
            }
            this.nameField.draw(g);
            g.setClip(this.boxX + 4, this.boxY + 4, this.boxWidth - 8, this.boxHeight - 8);
            int labelWidth;
            int offset;
            if ((labelWidth = GameCanvas2.font.getWidth(GameData2.usernameLabel + "")) < this.nameField.left - this.boxX) {
                offset = (this.nameField.left - this.boxX - labelWidth) / 2 + Display2.padding;
            } else {
                offset = this.nameField.left - labelWidth - 5;
            }
            GameCanvas2.ui.drawLabel(g, GameData2.usernameLabel, this.boxX + offset, this.nameField.top + this.nameField.height / 2 - Display2.fontHeight / 2, 0);
            GameCanvas2.ui.drawLabel(g, GameData2.passwordLabel + "", this.boxX + offset, this.passwordField.top + this.nameField.height / 2 - Display2.fontHeight / 2, 0);
            if (!this.registering) {
                GameCanvas2.ui.drawCheckbox(g, this.labelX, this.labelY, this.focusIndex, this.rememberPassword);
            } else {
                GameCanvas2.ui.drawLabel(g, GameData2.confirmLabel, this.boxX + offset, this.confirmField.top + this.nameField.height / 2 - Display2.fontHeight, 0);
                GameCanvas2.ui.drawLabel(g, GameData2.passwordLabel + "", this.boxX + offset, this.confirmField.top + this.nameField.height / 2, 0);
                GameCanvas2.ui.drawLabel(g, strings[28], this.boxX + offset, this.emailField.top + this.nameField.height / 2 - Display2.fontHeight, 0);
                GameCanvas2.ui.drawLabel(g, strings[5], this.boxX + offset, this.emailField.top + this.nameField.height / 2, 0);
                this.confirmField.draw(g);
                this.emailField.draw(g);
            }
            this.passwordField.draw(g);
        }
        GameCanvas2.resetClip(g);
        g.drawImage(logo, GameCanvas2.centerX, this.scrollY, 3);
    }

    public final void processInput() {
        if (menuOpen) {
            if (GameCanvas2.isKeyPressed(2)) {
                --this.menuSelected;
                if (this.menuSelected < 0) {
                    this.menuSelected = (byte) (this.menuItems.length - 1);
                }
            } else if (GameCanvas2.isKeyPressed(8)) {
                ++this.menuSelected;
                if (this.menuSelected >= this.menuItems.length) {
                    this.menuSelected = 0;
                }
            }
            if (GameCanvas2.pointerPressed) {
                for (int i = 0; i < this.menuItems.length; ++i) {
                    if (GameCanvas2.isPointerIn(this.boxX, this.boxY + this.menuOffsetY + i * this.menuItemHeight, this.boxWidth, this.menuItemHeight)) {
                        this.menuSelected = (byte) i;
                        GameCanvas2.pointerPressed = false;
                        this.touchHeld = true;
                        break;
                    }
                }
            }
            if (this.touchHeld) {
                if (GameCanvas2.pointerDragged && !GameCanvas2.isPointerIn(this.boxX, this.boxY + this.menuOffsetY + this.menuSelected * this.menuItemHeight, this.boxWidth, this.menuItemHeight)) {
                    this.menuSelected = -1;
                }
                if (GameCanvas2.pointerReleased) {
                    GameCanvas2.pointerReleased = false;
                    this.touchHeld = false;
                    if (this.menuSelected != -1) {
                        this.activateMenuItem();
                    }
                }
            }
            super.processInput();
            return;
        }
        if (GameCanvas2.pointerReleased && GameCanvas2.isTapIn(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight) && GameCanvas2.isTapIn(this.labelX - 10, this.labelY, 70, (rowHeight * Display2.scale) + 10)) {
            this.toggleRemember();
        }
        if (GameCanvas2.keyStates[2]) {
            if (this.focusIndex > 0) {
                --this.focusIndex;
            } else if (this.registering) {
                this.focusIndex = 3;
            } else {
                this.focusIndex = 2;
            }
        }
        if (GameCanvas2.keyStates[8]) {
            if (this.focusIndex < (this.registering ? 3 : 2)) {
                ++this.focusIndex;
            } else {
                this.focusIndex = 0;
            }
        }
        if (GameCanvas2.keyStates[2] || GameCanvas2.keyStates[8]) {
            GameCanvas2.clearKeys();
            if (this.focusIndex == 0) {
                this.nameField.setFocused(true);
                this.passwordField.setFocused(false);
                this.confirmField.setFocused(false);
                this.emailField.setFocused(false);
            } else if (this.focusIndex == 1) {
                this.nameField.setFocused(false);
                this.passwordField.setFocused(true);
                this.confirmField.setFocused(false);
                this.emailField.setFocused(false);
            } else if (this.focusIndex == 2) {
                this.nameField.setFocused(false);
                this.passwordField.setFocused(false);
                this.centerCommand = null;
                if (this.registering) {
                    this.confirmField.setFocused(true);
                    this.emailField.setFocused(false);
                }
            } else {
                this.nameField.setFocused(false);
                this.passwordField.setFocused(false);
                this.confirmField.setFocused(false);
                this.emailField.setFocused(true);
            }
        }
        super.processInput();
    }

    private void activateMenuItem() {
        new StringBuffer(strings[19]).append(offline).append(strings[8]).append(this.menuSelected);
        switch (this.menuSelected) {
            case 0:
                if (this.menuItems.length == 2) {
                    new QuickPlayAction().execute();
                    return;
                } else if (offline) {
                    LoginScreen.getInstance().show();
                    return;
                } else {
                    String name = this.nameField.text.toLowerCase().trim();
                    String password = this.passwordField.text;
                    if (!name.equals("")) {
                        if (password.equals("")) {
                            this.focusIndex = 1;
                            this.nameField.setFocused(false);
                            this.passwordField.setFocused(true);
                            return;
                        }
                        LoginScreen.getInstance().show();
                    }
                    return;
                }
            case 1:
                if (this.menuItems.length != 2) {
                    QuickPlayAction action = new QuickPlayAction();
                    if (!this.savedUser.equals("") && this.nameField.text.equals("")) {
                        GameCanvas2.showConfirmAction(strings[34], action);
                        return;
                    }
                    action.execute();
                    return;
                }
                // with two entries the second one is the last entry
            case 2:
                this.confirmLogin();
                return;
            default:
        }
    }

    private void confirmLogin() {
        AccountAction action = new AccountAction(this);
        if (!this.savedUser.equals("") && this.nameField.text.equals("")) {
            GameCanvas2.showConfirmAction(strings[24], action);
        } else {
            action.execute();
        }
    }

    public final void saveState() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(buffer);
        try {
            output.writeUTF(strings[20]);
            output.writeByte(dataVersion);
            output.writeUTF(this.referrerCode);
            output.writeUTF(this.savedUser);
            output.writeUTF(this.savedPassword);
            if (this.rememberPassword) {
                output.writeUTF(getInstance().nameField.text);
                output.writeUTF(getInstance().passwordField.text);
            }
            output.writeInt(loginCount);
            output.writeBoolean(autoLogin);
            output.writeBoolean(offline);
            new Storage();
            Storage.save(strings[33], buffer.toByteArray());
            output.close();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public final void setReferrer(String referrer) {
        this.referrerCode = referrer;
    }

    public final void attemptLogin() {
        GameCanvas2.showWaiting();
        ActionDispatcher.getClient().sendReferrer(getInstance().referrerCode.hashCode());
        new StringBuffer(strings[32]).append(menuOpen).append(strings[15]).append(this.menuSelected);
        if (menuOpen && (this.menuSelected == 0 && this.menuItems.length == 2 || this.menuSelected == 1 && this.menuItems.length == 3)) {
            NetworkClient client = ActionDispatcher.getClient();
            client.sendCommand((byte) -12);
            client.flush();
            return;
        }
        if (!this.nameField.text.equals("")) {
            offline = false;
            this.savedUser = "";
            this.savedPassword = "";
            ActionDispatcher.getClient().login(this.nameField.text.toLowerCase(), this.passwordField.text, strings[0]);
            return;
        }
        ActionDispatcher.getClient().login(this.savedUser, this.savedPassword, strings[6]);
        offline = true;
    }

    public final void startSession(String user, String password) {
        new StringBuffer(strings[31]).append(user).append(strings[23]).append(password);
        this.savedUser = user;
        this.savedPassword = password;
        this.nameField.setText("");
        this.passwordField.setText("");
        offline = true;
        menuOpen = false;
        this.attemptLogin();
    }

    // Decodes the string table into strings
    public static void initStrings() {
        String[] decoded = new String[36];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\u0005';
        int index = -1;
        outer: while (true) {
            index++;
            String chunk = data.substring(index, index + chunkLength);
            int pass = -1;
            while (true) {
                String value = xorDecode(toCharArrayFix(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            break;
                        }
                        strings = decoded;
                        loginCount = 0;
                        autoLogin = false;
                        return;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        length = ""
                                .length();
                        chunkLength = '\u0088';
                        index = -1;
                        break;
                }
                index++;
                chunk = data.substring(index, index + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toCharArrayFix(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x19;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int i = 0; length > i; i++) {
            char current = buffer[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 90;
                    break;
                case 4:
                    key = 87;
                    break;
                case 5:
                    key = 18;
                    break;
                default:
                    key = 25;
                    break;
            }
            buffer[i] = (char) (current ^ key);
        }
        return new String(buffer);
    }

    static {
        Static.regClass(28);
        initStrings();
    }

    public static void clears() {
        instance = null;
        loginCount = 0;
        pendingUser = null;
        autoLogin = false;
        menuOpen = false;
        offline = false;
        strings = null;
    }

}
