package game2;

import game2.NorveFen.MainMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen
{

    public static LoginScreen getInstance()
    {
        if(instance == null)
            instance = new LoginScreen();
        return instance;
    }

    public void onBack()
    {
        Screens.showDialog(UiText.quitPrompt, 54);
    }

    public void onShow()
    {
        createCommands();
        super.onShow();
        Screens.closeOverlay();
        if(Screens.returning)
            selectedOption = 0;
        inOptionsMenu = true;
        rightItem = loginItem;
        if(savedUsername.equals("") && usernameField.text.equals(""))
        {
            String labels[] = new String[2];
            labels[0] = strings[1];
            labels[1] = strings[4];
            options = labels;
            return;
        }
        String labels[] = new String[3];
        String texts[] = strings;
        labels[0] = new StringBuffer(texts[10]).append(!usernameField.text.equals("") ? new StringBuffer(texts[29]).append(usernameField.text).toString() : "").toString();
        labels[1] = strings[1];
        labels[2] = strings[4];
        options = labels;
    }

    public void prepare()
    {
        lastTime = System.currentTimeMillis();
        ImageArchive.load(UiText.archiveName);
        try
        {
            if(MainMidlet.state == 6)
                background = Image.createImage(strings[14]);
            else
                background = Image.createImage(new StringBuffer(String.valueOf(UiText.getHost())).append(strings[9]).toString());
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        passwordField.getCommand();
        scrollY = -50;
        Screens.engine.setPhase(26);
        MainMidlet.menu.offsetY = MainMidlet.menu.limitY = 30 + (Metrics.rowCount * 24) / 2;
        Tween.getInstance().delay = 200;
        Tween.getInstance().duration = 200;
        usernameField.setFocused(true);
        passwordField.setFocused(false);
        focusIndex = 0;
        usernameField.setFocused(true);
    }

    public void createCommands()
    {
        defaultItem = new MenuItem(UiText.menuLabel, 0);
        submitItem = new MenuItem(UiText.submitLabel, 3);
        backItem = new MenuItem(UiText.backLabel, 1);
        toggleItem = new MenuItem(UiText.toggleLabelA, 2);
        if(rememberMe)
        {
            rememberMe = false;
            toggleRemember();
        }
        loginItem = new MenuItem(UiText.backLabel, 104);
        centerItem = defaultItem;
    }

    public LoginScreen()
    {
        usernameField = new InputField();
        passwordField = new InputField();
        repeatField = new InputField();
        emailField = new InputField();
        rememberMe = true;
        registerMode = false;
        nickname = strings[16];
        lastTime = 0L;
        options = (new String[] {
            strings[1], strings[10], strings[4]
        });
        savedUsername = "";
        savedPassword = "";
        updateLayout();
        usernameField.setFocused(true);
        usernameField.kind = 0;
        passwordField.kind = 2;
        repeatField.kind = 2;
        emailField.kind = 0;
        emailField.hint = strings[17];
        focusIndex = 0;
        new Storage();
        new Storage();
        if(Storage.read(Storage.accountStore) == null)
            ErrorHandler.reportMissing();
    }

    public void updateLayout()
    {
        if(Screens.screenHeight > 200)
            targetScrollY = Screens.screenBottom - 80;
        else
            targetScrollY = Screens.screenBottom - 65;
        scrollY = -50;
        boxWidth = Screens.screenWidth - 30;
        if(boxWidth < 70)
            boxWidth = 70;
        if(boxWidth > 99)
            boxWidth = 99;
        boxX = (Screens.screenWidth - boxWidth >> 1) + 29;
        if(Screens.screenWidth <= 128)
        {
            boxWidth = 80;
            boxX = (Screens.screenWidth - boxWidth >> 1) + 20;
        }
        boxX -= (Layout.scale - 1) * 40;
        Screens.task.show(this);
        targetScrollY = posY / 2;
        scrollY = targetScrollY;
        Tween.getInstance().target = MainMidlet.menu;
        Tween.getInstance().start();
    }

    public void onMenuAction(int action, int data)
    {
        switch(action)
        {
        default:
            break;

        case 0:
            registerMode = true;
            Screens.task.show(this);
            break;

        case 1:
            registerMode = false;
            Screens.task.show(this);
            break;

        case 2:
            Screens.showDialog(UiText.quitPrompt, 54);
            break;

        case 3:
            Screens.showDialog(UiText.logoutPrompt, 55, null);
            break;

        case 4:
            Screens.inputDialog.open(UiText.urlLabel, 100, 3);
            break;

        case 5:
            MainScreen.getInstance().onShow();
            break;

        case 6:
            MainMidlet.openUrl(new StringBuffer(strings[18]).append(MainMidlet.state).toString());
            break;

        case 7:
            MainMidlet.openUrl(new StringBuffer(strings[13]).append(MainMidlet.state).append(strings[27]).append(MainMidlet.resourceText).toString());
            break;

        case 8:
            if(!nickname.equals(""))
            {
                MainMidlet.openUrl(new StringBuffer(strings[12]).append(nickname).toString());
            } else
            {
                if(!Connection2.getInstance().connected)
                {
                    Screens.showLoading(UiText.connectingText);
                    Screens.startWaiting();
                } else
                {
                    Screens.showMain();
                }
                Inventory.getInstance().sendCommand((byte)5, null);
            }
            break;

        case 9:
            Screens.showMessage(new StringBuffer(String.valueOf(UiText.exitPrefix)).append(UiText.exitLabel).toString());
            ErrorHandler.showError();
            break;

        case 10:
            EntryEditor.addEntry(usernameField.text.toLowerCase(), passwordField.text);
            break;

        case 11:
            break;
        }
    }

    private void toggleRemember()
    {
        if(!rememberMe)
        {
            rememberMe = true;
            toggleItem.label = UiText.toggleLabelB;
        } else
        {
            rememberMe = false;
            toggleItem.label = UiText.toggleLabelA;
        }
    }

    public void onCommand(int action, int data)
    {
        switch(action)
        {
        default:
            break;

        case 50:
            Screens.showMessage(UiText.loadingMessage);
            break;

        case 0:
            Vector vector = new Vector();
            MenuItem exitItem = new MenuItem(UiText.rememberLabel, 2);
            if(!usernameField.text.equals("") && !passwordField.text.equals(""))
                vector.addElement(new MenuItem(strings[2], 10));
            vector.addElement(new MenuItem(strings[7], new EntryEditor()));
            vector.addElement(new MenuItem(UiText.mainLabel, 5));
            vector.addElement(new MenuItem(UiText.exitLabel, 9));
            vector.addElement(exitItem);
            MenuHost.getInstance().openMenu(vector, 0);
            break;

        case 1:
            inOptionsMenu = true;
            centerItem = defaultItem;
            rightItem = loginItem;
            selectedOption = 0;
            String labels[] = new String[3];
            String texts[] = strings;
            labels[0] = new StringBuffer(texts[11]).append(!usernameField.text.equals("") ? new StringBuffer(texts[21]).append(usernameField.text).toString() : "").toString();
            labels[1] = strings[25];
            labels[2] = strings[3];
            options = labels;
            break;

        case 2:
            toggleRemember();
            break;

        case 53:
            MainMidlet.openUrl(strings[22]);
            break;

        case 54:
            MainMidlet.quit();
            break;

        case 55:
            syncing = false;
            save();
            ErrorHandler.showErrorText(strings[26]);
            MainMidlet.quit();
            break;

        case 100:
            String url = Screens.inputDialog.field.text;
            if(!url.equals(""))
                (new UrlOpener(url)).show();
            break;

        case 101:
            submitRegistration();
            break;

        case 102:
            showRegisterMenu();
            break;

        case 103:
            break;

        case 104:
            selectOption();
            break;

        case 51:
            submitRegistration();
            break;

        case 3:
            if(usernameField.text.equals(""))
            {
                Screens.showMessage(UiText.fieldErrors[0]);
                break;
            }
            if(passwordField.text.equals(""))
            {
                Screens.showMessage(UiText.fieldErrors[1]);
                break;
            }
            if(repeatField.text.equals(""))
            {
                Screens.showMessage(UiText.fieldErrors[2]);
                break;
            }
            if(!passwordField.text.equals(repeatField.text))
            {
                Screens.showMessage(UiText.fieldErrors[3]);
                break;
            }
            Screens.closeOverlay();
            lastTime = System.currentTimeMillis();
            if(emailField.text.equals(""))
                showRegisterMenu();
            else
                Screens.showDialog(strings[35], 102);
            break;

        case 52:
            break;
        }
    }

    private void submitRegistration()
    {
        Screens.showMain();
        Screens.startWaiting();
        Inventory.getInstance().register(usernameField.text.toLowerCase(), passwordField.text, emailField.text);
        registerMode = false;
        rightItem = backItem;
        Screens.task.show(this);
    }

    private static void showRegisterMenu()
    {
        Vector vector = new Vector();
        vector.addElement(new MenuItem(UiText.registerLabel, 51));
        vector.addElement(new MenuItem(UiText.cancelLabel, 52));
        vector.addElement(new MenuItem(UiText.helpLabel, 53));
        Screens.showMenu(UiText.accountMenuTitle, vector);
    }

    public void update()
    {
        // Quit if the clock went back by more than five seconds
        if((System.currentTimeMillis() - lastTime) / 1000L < -5L)
            MainMidlet.instance.notifyDestroyed();
        if(inOptionsMenu || this != Screens.current || Screens.overlay != null || inOptionsMenu)
        {
            focusItem = null;
        } else
        {
            usernameField.update();
            passwordField.update();
            if(registerMode)
            {
                repeatField.update();
                emailField.update();
            }
            if(usernameField.selected)
                focusItem = usernameField.getCommand();
            else
            if(passwordField.selected)
                focusItem = passwordField.getCommand();
            else
            if(repeatField.selected)
                focusItem = repeatField.getCommand();
        }
        if(targetScrollY != scrollY)
            scrollY += targetScrollY - scrollY >> 1;
        if(registerMode)
            rightItem = submitItem;
        else
        if(focusIndex == 2)
            focusItem = toggleItem;
        Screens.engine.update();
    }

    public void keyPressed(int keyCode)
    {
        if(usernameField.selected)
            usernameField.pressKey(keyCode);
        else
        if(passwordField.selected)
            passwordField.pressKey(keyCode);
        else
        if(repeatField.selected)
            repeatField.pressKey(keyCode);
        else
        if(emailField.selected)
            emailField.pressKey(keyCode);
        super.keyPressed(keyCode);
    }

    public void paint(Graphics g)
    {
        paintContent(g);
        super.paint(g);
        Screens.paintScreen(g);
    }

    public void paintContent(Graphics g)
    {
        Screens.engine.paintBackground(g);
        Screens.engine.paintForeground(g);
        Screens.paintOverlay(g);
        if(inOptionsMenu)
        {
            Screens.task.drawPanel(g, posX, posY, width, height, 0);
            g.translate(posX, posY + scrollOffset);
            if(selectedOption != -1)
                Screens.task.highlight(g, 5 * Layout.scale, selectedOption * itemHeight, width - 10 * Layout.scale, itemHeight);
            for(int j = 0; j < this.options.length; j++)
                Screens.font.drawString(g, this.options[j], this.width / 2, j * this.itemHeight + this.itemHeight / 2 - Screens.font.height() / 2, 2);

        } else
        if(Screens.dialog == null && this == Screens.current)
        {
            Screens.task.drawPanel(g, posX, posY, width, height, 0);
            g.setClip(posX + 4, posY + 4, width - 8, height - 8);
            if(!nickname.equals("") && MainScreen.getInstance().flags[4] == 0)
                Screens.task.drawText(g, new StringBuffer(strings[30]).append(nickname).toString(), (posX + width) - 8, ((posY + height) - Layout.lineHeight) - 4, 1);
            usernameField.paint(g);
            g.setClip(posX + 4, posY + 4, width - 8, height - 8);
            int labelWidth;
            int j;
            if((labelWidth = Screens.font.stringWidth(UiText.userLabel + "")) < usernameField.x - posX)
                j = ((usernameField.x - posX) - labelWidth) / 2 + Layout.margin;
            else
                j = usernameField.x - labelWidth - 5;
            Screens.task.drawText(g, UiText.userLabel, posX + j, (usernameField.y + usernameField.height / 2) - Layout.lineHeight / 2, 0);
            Screens.task.drawText(g, UiText.passLabel + "", posX + j, (passwordField.y + usernameField.height / 2) - Layout.lineHeight / 2, 0);
            if(!registerMode)
            {
                Screens.task.drawCheckbox(g, checkX, checkY, focusIndex, rememberMe);
            } else
            {
                Screens.task.drawText(g, UiText.repeatHint, posX + j, (repeatField.y + usernameField.height / 2) - Layout.lineHeight, 0);
                Screens.task.drawText(g, UiText.passLabel + "", posX + j, repeatField.y + usernameField.height / 2, 0);
                Screens.task.drawText(g, strings[28], posX + j, (emailField.y + usernameField.height / 2) - Layout.lineHeight, 0);
                Screens.task.drawText(g, strings[5], posX + j, emailField.y + usernameField.height / 2, 0);
                repeatField.paint(g);
                emailField.paint(g);
            }
            passwordField.paint(g);
        }
        Screens.paintOverlay(g);
        g.drawImage(background, Screens.imageX, scrollY, 3);
    }

    public void handleInput()
    {
        if(inOptionsMenu)
        {
            if(Screens.isKeyDown(2))
            {
                selectedOption--;
                if(selectedOption < 0)
                    selectedOption = (byte)(options.length - 1);
            } else
            if(Screens.isKeyDown(8))
            {
                selectedOption++;
                if(selectedOption >= options.length)
                    selectedOption = 0;
            }
            if(Screens.pressed)
            {
                for(int j = 0; j < options.length; j++)
                    if(Screens.hitItem(posX, posY + scrollOffset + j * itemHeight, width, itemHeight))
                    {
                        selectedOption = (byte)j;
                        Screens.pressed = false;
                        touchHeld = true;
                        break;
                    }

            }
            if(touchHeld)
            {
                if(Screens.dragging && !Screens.hitItem(posX, posY + scrollOffset + selectedOption * itemHeight, width, itemHeight))
                    selectedOption = -1;
                if(Screens.released)
                {
                    Screens.released = false;
                    touchHeld = false;
                    if(selectedOption != -1)
                        selectOption();
                }
            }
            super.handleInput();
            return;
        }
        if(Screens.released && Screens.inRect(0, 0, Screens.screenWidth, Screens.screenHeight) && Screens.inRect(checkX - 10, checkY, 70, BaseScreen.checkboxSize * Layout.scale + 10))
            toggleRemember();
        if(Screens.keys[2])
            if(focusIndex > 0)
                focusIndex--;
            else
            if(registerMode)
                focusIndex = 3;
            else
                focusIndex = 2;
        if(Screens.keys[8])
            if(registerMode)
            {
                if(focusIndex < 3)
                    focusIndex++;
                else
                    focusIndex = 0;
            } else
            if(focusIndex < 2)
                focusIndex++;
            else
                focusIndex = 0;
        if(Screens.keys[2] || Screens.keys[8])
        {
            Screens.clearKeys();
            if(focusIndex == 0)
            {
                usernameField.setFocused(true);
                passwordField.setFocused(false);
                repeatField.setFocused(false);
                emailField.setFocused(false);
            } else
            if(focusIndex == 1)
            {
                usernameField.setFocused(false);
                passwordField.setFocused(true);
                repeatField.setFocused(false);
                emailField.setFocused(false);
            } else
            if(focusIndex == 2)
            {
                usernameField.setFocused(false);
                passwordField.setFocused(false);
                focusItem = null;
                if(registerMode)
                {
                    repeatField.setFocused(true);
                    emailField.setFocused(false);
                }
            } else
            {
                usernameField.setFocused(false);
                passwordField.setFocused(false);
                repeatField.setFocused(false);
                emailField.setFocused(true);
            }
        }
        super.handleInput();
    }

    private void selectOption()
    {
        switch(selectedOption)
        {
        case 1:
            if(options.length != 2)
            {
                RecoveryDialog recoverydialog = new RecoveryDialog();
                if(!savedUsername.equals("") && usernameField.text.equals(""))
                    Screens.showConfirm(strings[34], recoverydialog);
                else
                    recoverydialog.show();
            } else
            {
                openAccountDialog();
            }
            break;

        case 0:
            if(options.length == 2)
            {
                RecoveryDialog recoverydialog1 = new RecoveryDialog();
                recoverydialog1.show();
            } else
            {
                if(LoginScreen.autoLoginPending)
                {
                    Connector2.getInstance().onShow();
                    return;
                }
                String name = usernameField.text.toLowerCase().trim();
                String password = passwordField.text;
                if(!name.equals(""))
                    if(password.equals(""))
                    {
                        focusIndex = 1;
                        usernameField.setFocused(false);
                        passwordField.setFocused(true);
                        return;
                    } else
                    {
                        Connector2.getInstance().onShow();
                        return;
                    }
            }
            break;

        case 2:
            openAccountDialog();
            break;
        }
    }

    private void openAccountDialog()
    {
        AccountDialog accountdialog = new AccountDialog(this);
        if(!savedUsername.equals("") && usernameField.text.equals(""))
            Screens.showConfirm(strings[24], accountdialog);
        else
            accountdialog.show();
    }

    public void save()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            out.writeUTF(strings[20]);
            out.writeByte(type);
            out.writeUTF(nickname);
            out.writeUTF(savedUsername);
            out.writeUTF(savedPassword);
            if(rememberMe)
            {
                out.writeUTF(getInstance().usernameField.text);
                out.writeUTF(getInstance().passwordField.text);
            }
            out.writeInt(sessionCount);
            out.writeBoolean(syncing);
            out.writeBoolean(autoLoginPending);
            new Storage();
            Storage.write(strings[33], bytes.toByteArray());
            out.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void login()
    {
        Screens.startWaiting();
        Inventory.getInstance().sendHash(getInstance().nickname.hashCode());
        if(inOptionsMenu && (selectedOption == 0 && options.length == 2 || selectedOption == 1 && options.length == 3))
        {
            PacketWriter writer = Inventory.getInstance();
            writer.sendRequest((byte)-12);
            writer.flush();
        } else
        if(usernameField.text.equals(""))
        {
            Inventory.getInstance().login(savedUsername, savedPassword, strings[6]);
            autoLoginPending = true;
        } else
        {
            autoLoginPending = false;
            savedUsername = "";
            savedPassword = "";
            Inventory.getInstance().login(usernameField.text.toLowerCase(), passwordField.text, strings[0]);
        }
    }

    public void loginWith(String name, String password)
    {
        savedUsername = name;
        savedPassword = password;
        usernameField.setText("");
        passwordField.setText("");
        autoLoginPending = true;
        inOptionsMenu = false;
        login();
    }

    static 
    {
        Static.regClass(28);
        cinitclone();
    }
    public static LoginScreen instance;
    public InputField usernameField;
    public InputField passwordField;
    public InputField repeatField;
    public InputField emailField;
    private int focusIndex;
    private int scrollY;
    private int targetScrollY;
    private MenuItem toggleItem;
    MenuItem backItem;
    private MenuItem submitItem;
    MenuItem loginItem;
    boolean rememberMe;
    MenuItem defaultItem;
    public boolean registerMode;
    String nickname;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int checkX;
    public int checkY;
    public int boxWidth;
    public int boxX;
    public long lastTime;
    public static int sessionCount;
    public static String cachedToken;
    public static boolean syncing;
    public static boolean inOptionsMenu;
    public static boolean autoLoginPending;
    private String options[];
    public int itemHeight;
    public int scrollOffset;
    private byte selectedOption;
    String savedUsername;
    String savedPassword;
    private boolean touchHeld;
    private static String strings[];

    // Decodes the packed string table.
    public static void cinitclone()
    {
        String decoded[] = new String[36];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
outer:
        while(true)
        {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int pass = -1;
            while(true)
            {
                String text = decode(toChars(chunk));
                switch(pass)
                {
                case 0:
                    decoded[count++] = text;
                    if((pos += chunkLength) < dataLength)
                    {
                        chunkLength = data.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    sessionCount = 0;
                    syncing = false;
                    return;

                default:
                    decoded[count++] = text;
                    if((pos += chunkLength) < dataLength)
                    {
                        chunkLength = data.charAt(pos);
                        continue outer;
                    }
                    data = "";
                    dataLength = "".length();
                    chunkLength = '\u0088';
                    pos = -1;
                    break;
                }
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
            chars[0] = (char)(chars[0] ^ 0x19);
        return chars;
    }

    private static String decode(char chars[])
    {
        int i;
        int length;
        for(i = (length = chars.length) > (i = 0) ? i : length; i < length; i++)
            chars[i] ^= i % 7 == 0 ? '\'' : (i % 7 == 1 ? ';' : (i % 7 == 2 ? 'D' : (i % 7 == 3 ? 'Z' : (i % 7 == 4 ? 'W' : (i % 7 == 5 ? '\022' : '\031')))));
        return new String(chars);
    }

    public static void clears()
    {
        instance = null;
        sessionCount = 0;
        cachedToken = null;
        syncing = false;
        inOptionsMenu = false;
        autoLoginPending = false;
        strings = null;
    }

}
