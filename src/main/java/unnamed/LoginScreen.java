package unnamed;

import NorveFen.NorveFen_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen
{    
    public static LoginScreen instance;
    public InputField username;
    public InputField password;
    public InputField confirmPassword;
    public InputField server;
    private int focusIndex;
    private int scrollY;
    private int scrollTarget;
    private MenuItem rememberCmd;
    MenuItem loginCmd;
    private MenuItem exitCmd;
    MenuItem backCmd;
    boolean rememberLogin;
    MenuItem registerCmd;
    public boolean registerMode;
    String serverName;
    public int left;
    public int top;
    public int width;
    public int height;
    public int buttonX;
    public int buttonY;
    public int fieldWidth;
    public int fieldLeft;
    public long startTime;
    public static int sessionId;
    public static String lastMessage;
    public static boolean autoLogin;
    public static boolean inMenu;
    public static boolean pendingLogin;
    private String[] menuItems;
    public int itemHeight;
    public int menuOffset;
    private byte selectedItem;
    String pendingUser;
    String pendingPass;
    private boolean dragging;
    private static String[] strings;
    public static LoginScreen getInstance()
    {
        if (instance == null)
        {
            instance = new LoginScreen();
        }
        return instance;
    }
    
    public final void goBack()
    {
        GameView.showConfirm(Texts.exitConfirm, 54);
    }
    
    public final void show()
    {
        initMenus();
        super.show();
        GameView.clearPopups();
        if (GameView.keypadMode)
        {
            selectedItem = 0;
        }
        inMenu = true;
        rightCommand = backCmd;
        if (pendingUser.equals("") && username.text.equals(""))
        {
            String[] items = new String[2];
            items[0] = strings[1];
            items[1] = strings[4];
            menuItems = items;
        }
        else
        {
            String[] items = new String[3];
            items[0] = new StringBuffer(strings[10]).append(!username.text.equals("") ? new StringBuffer(strings[29]).append(username.text).toString() : "").toString();
            items[1] = strings[1];
            items[2] = strings[4];
            menuItems = items;
        }
    }
    public final void prepare()
    {
        startTime = System.currentTimeMillis();
        PackedImages.load(Texts.imagePack);
        try
        {
            if (NorveFen_2.flag == 6)
            {
                logo = Image.createImage(strings[14]);
            }
            else
            {
                logo = Image.createImage(new StringBuffer(String.valueOf(Texts.imagePath())).append(strings[9]).toString());
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        password.getCommand();
        scrollY = -50;
        GameView.background.setLayer(26);
        DataStore store = NorveFen_2.dataStore;
        store.value = store.target = Metrics.unit * 24 / 2 + 30;
        Animator.getInstance().rangeY = 200;
        Animator.getInstance().rangeX = 200;
        username.setFocused(true);
        password.setFocused(false);
        focusIndex = 0;
        username.setFocused(true);
    }
    
    public final void initMenus()
    {
        registerCmd = new MenuItem(Texts.menuLabel, 0);
        exitCmd = new MenuItem(Texts.registerLabel, 3);
        loginCmd = new MenuItem(Texts.okLabel, 1);
        rememberCmd = new MenuItem(Texts.rememberLabel, 2);
        if (rememberLogin)
        {
            rememberLogin = false;
            toggleRememberLogin();
        }
        backCmd = new MenuItem(Texts.okLabel, 104);
        leftCommand = registerCmd;
    }
    
    public LoginScreen()
    {
        username = new InputField();
        password = new InputField();
        confirmPassword = new InputField();
        server = new InputField();
        rememberLogin = true;
        registerMode = false;
        serverName = strings[16];
        startTime = 0L;
        menuItems = new String[]{strings[1], strings[10], strings[4]};
        pendingUser = "";
        pendingPass = "";
        layoutFields();
        username.setFocused(true);
        username.inputMode = 0;
        password.inputMode = 2;
        confirmPassword.inputMode = 2;
        server.inputMode = 0;
        server.hint = strings[17];
        focusIndex = 0;
        new Storage();
        new Storage();
        if (Storage.load(Storage.mainKey) == null)
        {
            Dialogs.createDefaults();
        }
    }
    
    public final void layoutFields()
    {
        if (GameView.height > 200)
        {
            scrollTarget = GameView.centerY - 80;
        }
        else
        {
            scrollTarget = GameView.centerY - 65;
        }
        scrollY = -50;
        fieldWidth = GameView.width - 30;
        if (fieldWidth < 70)
        {
            fieldWidth = 70;
        }
        if (fieldWidth > 99)
        {
            fieldWidth = 99;
        }
        fieldLeft = (GameView.width - fieldWidth >> 1) + 29;
        if (GameView.width <= 128)
        {
            fieldWidth = 80;
            fieldLeft = (GameView.width - fieldWidth >> 1) + 20;
        }
        fieldLeft -= (Scale.factor - 1) * 40;
        GameView.painter.layout(this);
        scrollTarget = top / 2;
        scrollY = scrollTarget;
        Animator.getInstance().source = NorveFen_2.dataStore;
        Animator.getInstance().start();
    }
    
    public final void handleMenuSelection(int index, int value)
    {
        switch (index)
        {
            case 0:
                registerMode = true;
                GameView.painter.layout(this);
                return;
            case 1:
                registerMode = false;
                GameView.painter.layout(this);
                return;
            case 2:
                GameView.showConfirm(Texts.exitConfirm, 54);
                return;
            case 3:
                GameView.showConfirmDialog(Texts.resetConfirm, 55, null);
                return;
            case 4:
                GameView.inputDialog.show(Texts.requestPrompt, 100, 3);
                return;
            case 5:
                Settings.getInstance().show();
                return;
            case 6:
                NorveFen_2.openUrl(new StringBuffer(strings[18]).append(NorveFen_2.flag).toString());
                return;
            case 7:
            {
                NorveFen_2.openUrl(new StringBuffer(strings[13]).append(NorveFen_2.flag).append(strings[27]).append(NorveFen_2.configText).toString());
                return;
            }
            case 8:
                if (!serverName.equals(""))
                {
                    NorveFen_2.openUrl(new StringBuffer(strings[12]).append(serverName).toString());
                    return;
                }
                else
                {
                    if (!Config.getInstance().online)
                    {
                        GameView.setWaitingText(Texts.connectingText);
                        GameView.showWaiting();
                    }
                    else
                    {
                        GameView.closeWaiting();
                    }
                    ActionDispatcher.getConnection().sendCommand((byte)5, null);
                    return;
                }
            case 9:
                GameView.showMessage(new StringBuffer(String.valueOf(Texts.infoText)).append(Texts.infoLabel).toString());
                Dialogs.showInfo();
                return;
            case 10:
                EntryListScreen.addEntry(username.text.toLowerCase(), password.text);
                return;
            case 11:
                return;
        }
    }
    private void toggleRememberLogin()
    {
        if (!rememberLogin)
        {
            rememberLogin = true;
            rememberCmd.label = Texts.rememberOnLabel;
            return;
        }
        rememberLogin = false;
        rememberCmd.label = Texts.rememberLabel;
    }
    public final void onCommand(int command, int arg)
    {
        switch (command)
        {
            case 0:
            {
                Vector vector = new Vector();
                MenuItem item = new MenuItem(Texts.exitLabel, 2);
                if (!username.text.equals("") && !password.text.equals(""))
                {
                    vector.addElement(new MenuItem(strings[2], 10));
                }
                vector.addElement(new MenuItem(strings[7], new EntryListScreen()));
                vector.addElement(new MenuItem(Texts.settingsLabel, 5));
                vector.addElement(new MenuItem(Texts.infoLabel, 9));
                vector.addElement(item);
                MenuManager.getInstance().show(vector, 0);
                return;
            }
            case 1:
            {
                inMenu = true;
                leftCommand = registerCmd;
                rightCommand = backCmd;
                selectedItem = 0;
                String[] items = new String[3];
                items[0] = new StringBuffer(strings[11]).append(!username.text.equals("") ? new StringBuffer(strings[21]).append(username.text).toString() : "").toString();
                items[1] = strings[25];
                items[2] = strings[3];
                menuItems = items;
                return;
            }
            case 2:
                toggleRememberLogin();
                return;
            case 3:
                if (username.text.equals(""))
                {
                    GameView.showMessage(Texts.registerErrors[0]);
                    return;
                }
                if (password.text.equals(""))
                {
                    GameView.showMessage(Texts.registerErrors[1]);
                    return;
                }
                if (confirmPassword.text.equals(""))
                {
                    GameView.showMessage(Texts.registerErrors[2]);
                    return;
                }
                if (!password.text.equals(confirmPassword.text))
                {
                    GameView.showMessage(Texts.registerErrors[3]);
                    return;
                }
                GameView.clearPopups();
                startTime = System.currentTimeMillis();
                if (server.text.equals(""))
                {
                    LoginScreen.showRecoveryOptions();
                    return;
                }
                GameView.showConfirm(strings[35], 102);
                return;
            case 50:
                GameView.showMessage(Texts.noticeText);
                return;
            case 51:
                connectServer();
                return;
            case 52:
                return;
            case 53:
                NorveFen_2.openUrl(strings[22]);
                return;
            case 54:
                NorveFen_2.exitApp();
                return;
            case 55:
                autoLogin = false;
                saveState();
                Dialogs.removeRecord(strings[26]);
                NorveFen_2.exitApp();
                return;
            case 100:
            {
                String text;
                if ((text = GameView.inputDialog.input.text).equals(""))
                {
                    return;
                }
                new Request(text).send();
                return;
            }
            case 101:
                connectServer();
                return;
            case 102:
                showRecoveryOptions();
                return;
            case 103:
                return;
            case 104:
                activateSelected();
                return;
        }
    }
    private void connectServer()
    {
        GameView.closeWaiting();
        GameView.showWaiting();
        ActionDispatcher.getConnection().register(username.text.toLowerCase(), password.text, server.text);
        registerMode = false;
        rightCommand = loginCmd;
        GameView.painter.layout(this);
    }
    private static void showRecoveryOptions()
    {
        Vector vector = new Vector();
        vector.addElement(new MenuItem(Texts.continueLabel, 51));
        vector.addElement(new MenuItem(Texts.cancelLabel, 52));
        vector.addElement(new MenuItem(Texts.websiteLabel, 53));
        GameView.showMenu(Texts.registerPromptTitle, vector);
    }
    public final void update()
    {
        if ((System.currentTimeMillis() - startTime) / 1000L < -5L)
        {
            NorveFen_2.instance.notifyDestroyed();
        }
        if (!inMenu && this == GameView.currentScreen && GameView.dialog == null && !inMenu)
        {
            username.update();
            password.update();
            if (registerMode)
            {
                confirmPassword.update();
                server.update();
            }
            if (username.focused)
            {
                centerCommand = username.getCommand();
            }
            else if (password.focused)
            {
                centerCommand = password.getCommand();
            }
            else if (confirmPassword.focused)
            {
                centerCommand = confirmPassword.getCommand();
            }
        }
        else
        {
            centerCommand = null;
        }
        if (scrollTarget != scrollY)
        {
            scrollY += scrollTarget - scrollY >> 1;
        }
        if (registerMode)
        {
            rightCommand = exitCmd;
        }
        else
        {
            if (focusIndex == 2)
            {
                centerCommand = rememberCmd;
            }
        }
        GameView.background.update();
    }
    
    public final void keyPressed(final int key)
    {
        if (username.focused)
        {
            username.keyPressed(key);
        }
        else if (password.focused)
        {
            password.keyPressed(key);
        }
        else if (confirmPassword.focused)
        {
            confirmPassword.keyPressed(key);
        }
        else if (server.focused)
        {
            server.keyPressed(key);
        }
        super.keyPressed(key);
    }
    
    public final void paint(final Graphics graphics)
    {
        paintContent(graphics);
        super.paint(graphics);
        GameView.paintDialogs(graphics);
    }
    public final void paintContent(final Graphics graphics)
    {
        GameView.background.paint(graphics);
        GameView.background.paintFront(graphics);
        GameView.resetClip(graphics);
        if (inMenu)
        {
            GameView.painter.drawFrame(graphics, this.left, this.top, this.width, this.height, 0);
            graphics.translate(this.left, this.top + this.menuOffset);
            if (this.selectedItem != -1)
            {
                GameView.painter.drawHighlight(graphics, 5 * Scale.factor, this.selectedItem * this.itemHeight, this.width - 10 * Scale.factor, this.itemHeight);
            }
            for (int i = 0; i < this.menuItems.length; i++)
            {
                GameView.font.drawString(graphics, this.menuItems[i], this.width / 2, i * this.itemHeight + this.itemHeight / 2 - GameView.font.getHeight() / 2, 2);
            }
        }
        else
        {
            if (GameView.overlay == null && this == GameView.currentScreen)
            {
                GameView.painter.drawFrame(graphics, left, top, width, height, 0);
                graphics.setClip(left + 4, top + 4, width - 8, height - 8);
                if (!serverName.equals("") && Settings.getInstance().flags[4] == 0)
                {
                    GameView.painter.drawText(graphics, new StringBuffer(strings[30]).append(serverName).toString(), left + width - 8, top + height - Scale.fontHeight - 4, 1);
                }
                username.paint(graphics);
                graphics.setClip(left + 4, top + 4, width - 8, height - 8);
                int textWidth;
                int textX;
                if ((textWidth = GameView.font.stringWidth(Texts.usernameLabel + "")) < username.posX - left)
                {
                    textX = (username.posX - left - textWidth) / 2 + Scale.padding;
                }
                else
                {
                    textX = username.posX - textWidth - 5;
                }
                GameView.painter.drawText(graphics, Texts.usernameLabel, left + textX, username.posY + username.height / 2 - Scale.fontHeight / 2, 0);
                GameView.painter.drawText(graphics, Texts.passwordLabel + "", left + textX, password.posY + username.height / 2 - Scale.fontHeight / 2, 0);
                if (!registerMode)
                {
                    GameView.painter.drawCheckbox(graphics, buttonX, buttonY, focusIndex, rememberLogin);
                }
                else
                {
                    GameView.painter.drawText(graphics, Texts.confirmLabel, left + textX, confirmPassword.posY + username.height / 2 - Scale.fontHeight, 0);
                    GameView.painter.drawText(graphics, Texts.passwordLabel + "", left + textX, confirmPassword.posY + username.height / 2, 0);
                    Action action = GameView.painter;
                    action.drawText(graphics, strings[28], left + textX, server.posY + username.height / 2 - Scale.fontHeight, 0);
                    GameView.painter.drawText(graphics, strings[5], left + textX, server.posY + username.height / 2, 0);
                    confirmPassword.paint(graphics);
                    server.paint(graphics);
                }
                password.paint(graphics);
            }
        }
        GameView.resetClip(graphics);
        graphics.drawImage(BaseScreen.logo, GameView.centerX, scrollY, 3);
    }
    
    public final void handleInput()
    {
        if (inMenu)
        {
            if (GameView.isKeyPressed(2))
            {
                selectedItem--;
                if (selectedItem < 0)
                {
                    selectedItem = (byte)(menuItems.length - 1);
                }
            }
            else if (GameView.isKeyPressed(8))
            {
                selectedItem++;
                if (selectedItem >= menuItems.length)
                {
                    selectedItem = 0;
                }
            }
            if (GameView.pointerPressed)
            {
                for (int i = 0; i < menuItems.length; i++)
                {
                    if (GameView.isPressedIn(left, top + menuOffset + i * itemHeight, width, itemHeight))
                    {
                        selectedItem = (byte)i;
                        GameView.pointerPressed = false;
                        dragging = true;
                        break;
                    }
                }
            }
            if (dragging)
            {
                if (GameView.pointerDragged && !GameView.isPressedIn(left, top + menuOffset + selectedItem * itemHeight, width, itemHeight))
                {
                    selectedItem = -1;
                }
                if (GameView.pointerReleased)
                {
                    GameView.pointerReleased = false;
                    dragging = false;
                    if (selectedItem != -1)
                    {
                        LoginScreen.this.activateSelected();
                    }
                }
            }
            super.handleInput();
            return;
        }
        if (GameView.pointerReleased && GameView.isReleasedIn(0, 0, GameView.width, GameView.height) && GameView.isReleasedIn(buttonX - 10, buttonY, 70, BaseScreen.lineHeight * Scale.factor + 10))
        {
            toggleRememberLogin();
        }
        if (GameView.keys[2])
        {
            if (focusIndex > 0)
            {
                focusIndex--;
            }
            else if (registerMode)
            {
                focusIndex = 3;
            }
            else
            {
                focusIndex = 2;
            }
        }
        if (GameView.keys[8])
        {
            if (focusIndex < (registerMode ? 3 : 2))
            {
                focusIndex++;
            }
            else
            {
                focusIndex = 0;
            }
        }
        if (GameView.keys[2] || GameView.keys[8])
        {
            GameView.clearKeys();
            if (focusIndex == 0)
            {
                username.setFocused(true);
                password.setFocused(false);
                confirmPassword.setFocused(false);
                server.setFocused(false);
            }
            else if (focusIndex == 1)
            {
                username.setFocused(false);
                password.setFocused(true);
                confirmPassword.setFocused(false);
                server.setFocused(false);
            }
            else if (focusIndex == 2)
            {
                username.setFocused(false);
                password.setFocused(false);
                centerCommand = null;
                if (registerMode)
                {
                    confirmPassword.setFocused(true);
                    server.setFocused(false);
                }
            }
            else
            {
                username.setFocused(false);
                password.setFocused(false);
                confirmPassword.setFocused(false);
                server.setFocused(true);
            }
        }
        super.handleInput();
    }
    private void activateSelected()
    {
        new StringBuffer(strings[19]).append(pendingLogin).append(strings[8]).append(selectedItem);
        switch (selectedItem)
        {
            case 0:
                if (menuItems.length == 2)
                {
                    new RegisterScreen().open();
                    return;
                }
                else if (pendingLogin)
                {
                    Lobby.getInstance().show();
                    return;
                }
                else
                {
                    String name = username.text.toLowerCase().trim();
                    String pass = password.text;
                    if (name.equals(""))
                    {
                        return;
                    }
                    if (pass.equals(""))
                    {
                        focusIndex = 1;
                        username.setFocused(false);
                        password.setFocused(true);
                        return;
                    }
                    Lobby.getInstance().show();
                    return;
                }
            case 1:
                if (menuItems.length != 2)
                {
                    RegisterScreen register = new RegisterScreen();
                    if (!pendingUser.equals("") && username.text.equals(""))
                    {
                        GameView.showConfirmScreen(strings[34], register);
                        return;
                    }
                    register.open();
                    return;
                }
                // with only two entries, index 1 is the recovery entry
            case 2:
                openRecovery();
                return;
        }
    }
    private void openRecovery()
    {
        RecoveryScreen recovery = new RecoveryScreen(LoginScreen.this);
        if (!pendingUser.equals("") && username.text.equals(""))
        {
            GameView.showConfirmScreen(strings[24], recovery);
            return;
        }
        recovery.open();
    }
    public final void saveState()
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        try
        {
            dataStream.writeUTF(strings[20]);
            dataStream.writeByte(typeId);
            dataStream.writeUTF(serverName);
            dataStream.writeUTF(pendingUser);
            dataStream.writeUTF(pendingPass);
            if (rememberLogin)
            {
                dataStream.writeUTF(getInstance().username.text);
                dataStream.writeUTF(getInstance().password.text);
            }
            dataStream.writeInt(sessionId);
            dataStream.writeBoolean(autoLogin);
            dataStream.writeBoolean(pendingLogin);
            new Storage();
            Storage.save(strings[33], byteStream.toByteArray());
            dataStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setServer(String name)
    {
        serverName = name;
    }
    
    public final void login()
    {
        GameView.showWaiting();
        ActionDispatcher.getConnection().setServerHash(getInstance().serverName.hashCode());
        new StringBuffer(strings[32]).append(inMenu).append(strings[15]).append(selectedItem);
        if (inMenu && (selectedItem == 0 && menuItems.length == 2 || selectedItem == 1 && menuItems.length == 3))
        {
            Connection2 connection = ActionDispatcher.getConnection();
            connection.begin((byte) -12);
            connection.send();
            return;
        }
        if (username.text.equals(""))
        {
            ActionDispatcher.getConnection().login(pendingUser, pendingPass, LoginScreen.strings[6]);
            pendingLogin = true;
            return;
        }
        pendingLogin = false;
        pendingUser = "";
        pendingPass = "";
        ActionDispatcher.getConnection().login(username.text.toLowerCase(), password.text, LoginScreen.strings[0]);
    }
    
    public final void loginAs(String user, String pass)
    {
        new StringBuffer(strings[31]).append(user).append(strings[23]).append(pass);
        pendingUser = user;
        pendingPass = pass;
        username.setText("");
        password.setText("");
        pendingLogin = true;
        inMenu = false;
        login();
    }

    static {
        Static.regClass(28);
        initStrings();
    }

    /**
     * Giải mã bảng chuỗi của lớp.
     */
    public static void initStrings() {
        String[] decoded = new String[36];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkSize = '\u0005';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkSize);
            int stage = -1;
            while (true) {
                String text = xorDecode(toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunkSize) < packedLength) {
                            chunkSize = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        sessionId = 0;
                        autoLogin = false;
                        return;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunkSize) < packedLength) {
                            chunkSize = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkSize = '\u0088';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkSize);
                stage = 0;
            }
        }
    }

    /**
     * Mảng chứa các ký tự được mã hóa bằng XOR.
     */
    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x19;
        }
        return chars;
    }
    /**
     * Chuỗi giải mã từ mảng ký tự XOR.
     */
    private static String xorDecode(char[] chars) {
        for (int idx = 0, total = chars.length; idx < total; idx++) {
            chars[idx] = (char)(chars[idx] ^ switch (idx % 7) {
                case 0 -> '\'';
                case 1 -> ';';
                case 2 -> 'D';
                case 3 -> 'Z';
                case 4 -> 'W';
                case 5 -> '\022';
                default -> 25;
            });
        }
        return new String(chars);
    }
    
    public static void clears() 
    {
        instance = null;
        sessionId = 0;
        lastMessage = null;
        autoLogin = false;
        inMenu = false;
        pendingLogin = false;
        strings = null;
    }
}
