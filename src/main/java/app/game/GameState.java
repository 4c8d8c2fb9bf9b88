package app.game;

import app.game.NorveFen.MidletHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameState extends BaseScreen {

   public TextField2 nameInput = new TextField2();
   public TextField2 passwordInput = new TextField2();
   public TextField2 confirmInput = new TextField2();
   public TextField2 serverInput = new TextField2();
   public int x;
   public int y;
   public int width;
   public int height;
   public int toggleX;
   public int toggleY;
   public int boxX;
   public int boxWidth;
   public boolean registerMode = false;
   boolean remember = true;
   MenuItem firstMenu;
   private MenuItem secondMenu;
   MenuItem thirdMenu;
   private MenuItem toggleItem;
   MenuItem backMenu;
   private int focus;
   public long startTime;
   private String[] menuLabels;
   public int menuRowHeight;
   public int menuOffsetY;
   private int imageY;
   private int targetY;
   public static boolean inMenu;
   public static boolean pendingLogin;
   private byte selectedRow;
   String savedUser;
   String savedPass;
   private boolean dragging;
   String server;
   public static int savedValue;
   public static String savedNote;
   public static boolean savedFlag;
   public static GameState instance;
   private static String[] strings;


   public static GameState getInstance() {
      if(instance == null) {
         instance = new GameState();
      }

      return instance;
   }

   public final void back() {
      Display2.showQuestion(Strings.exitQuestion, 54);
   }

   public final void onEnter() {
      this.buildMenus();
      super.onEnter();
      Display2.closeDialogs();
      if(Display2.keypadOnly) {
         this.selectedRow = 0;
      }

      inMenu = true;
      this.rightCommand = this.backMenu;
      if(this.savedUser.equals("") && nameInput.text.equals("")) {
         this.menuLabels = new String[]{strings[1], strings[4]};
      } else {
         this.menuLabels = new String[]{strings[10] + (!nameInput.text.equals("")?strings[29] + nameInput.text:""), strings[1], strings[4]};
      }

   }

   public final void loadResources() {
      this.startTime = System.currentTimeMillis();
      PackedImages.load(Strings.imagePack);

      try {
         if(MidletHost.resourceCode == 6) {
            logo = Image.createImage(strings[14]);
         } else {
            logo = Image.createImage(Strings.resourcePath() + strings[9]);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.passwordInput.getCommand();
      this.imageY = -50;
      Display2.background.setScene(26);
      MidletHost.store.offset = MidletHost.store.maxOffset = Phase.level * 24 / 2 + 30;
      Cursor.getInstance().maxX = 200;
      Cursor.getInstance().maxY = 200;
      nameInput.setFocused(true);
      this.passwordInput.setFocused(false);
      this.focus = 0;
      nameInput.setFocused(true);
   }

   public final void buildMenus() {
      this.firstMenu = new MenuItem(Strings.menuText, 0);
      this.secondMenu = new MenuItem(Strings.registerText, 3);
      this.thirdMenu = new MenuItem(Strings.selectText, 1);
      this.toggleItem = new MenuItem(Strings.markText, 2);
      if(this.remember) {
         this.remember = false;
         this.toggleRemember();
      }
      this.backMenu = new MenuItem(Strings.selectText, 104);
      this.leftCommand = this.firstMenu;
   }

   public GameState() {
      this.server = strings[16];
      this.startTime = 0L;
      this.menuLabels = new String[]{strings[1], strings[10], strings[4]};
      this.savedUser = "";
      this.savedPass = "";
      this.layout();
      nameInput.setFocused(true);
      nameInput.inputMode = 0;
      this.passwordInput.inputMode = 2;
      this.confirmInput.inputMode = 2;
      this.serverInput.inputMode = 0;
      this.serverInput.hint = strings[17];
      this.focus = 0;
      new Storage();
      new Storage();
      if(Storage.read(Storage.settingsKey) == null) {
         Logger.initDefaults();
      }

   }

   public final void layout() {
      if (Display2.height > 200) {
         targetY = Display2.centerY - 80;
      } else {
         targetY = Display2.centerY - 65;
      }
      this.imageY = -50;
      this.boxWidth = Display2.width - 30;
      if (this.boxWidth < 70) {
         this.boxWidth = 70;
      }
      if (this.boxWidth > 99) {
         this.boxWidth = 99;
      }
      this.boxX = (Display2.width - this.boxWidth >> 1) + 29;
      if (Display2.width <= 128) {
         this.boxWidth = 80;
         this.boxX  = (Display2.width - this.boxWidth >> 1) + 20;
      }
      this.boxX -= (Fonts.scale - 1) * 40;
      Display2.painter.placeScreen(this);
      targetY = y / 2;
      imageY = targetY;
      Cursor.getInstance().follow = MidletHost.store;
      Cursor.getInstance().reset();
   }

   public final void handleAction(int id, int arg) {
      switch (id) {
         case 0:
            this.registerMode = true;
            Display2.painter.placeScreen(this);
            return;
         case 1:
            this.registerMode = false;
            Display2.painter.placeScreen(this);
            return;
         case 2:
            Display2.showQuestion(Strings.exitQuestion, 54);
            return;
         case 3:
            Display2.showQuestionWith(Strings.resetQuestion, 55, null);
            return;
         case 4:
            Display2.inputDialog.show(Strings.inputPrompt, 100, 3);
            return;
         case 5:
            AccountStore.getInstance().open();
            return;
         case 6:
            MidletHost.openUrl(strings[18] + MidletHost.resourceCode);
            return;
         case 7:
            MidletHost.openUrl(strings[13] + MidletHost.resourceCode + strings[27] + MidletHost.configText);
            return;
         case 8:
            if (!server.equals("")) {
               MidletHost.openUrl(new StringBuffer(strings[12]).append(server).toString());
            } else {
               if (!Session.getInstance().connected) {
                  Display2.setWaitingText(Strings.connectingText);
                  Display2.showWaiting();
               } else {
                  Display2.beginRequest();
               }

               Network.getInstance().request((byte)5, null);
               return;
            }

            return;
         case 9:
            Display2.showMessage(Strings.doneText + Strings.clearDataText);
            Logger.clearAll();
            return;
         case 10:
            AccountScreen.addEntry(nameInput.text.toLowerCase(), passwordInput.text);
            return;
         case 11:
            return;
         default:
      }
   }

   private void toggleRemember() {
      if(!this.remember) {
         this.remember = true;
         this.toggleItem.label = Strings.unmarkText;
      } else {
         this.remember = false;
         this.toggleItem.label = Strings.markText;
      }

   }

   public final void handleMenu(int id, int arg) {
      switch (id) {
         case 0:
            Vector items = new Vector();
            MenuItem exitItem = new MenuItem(Strings.exitText, 2);
            if(!nameInput.text.equals("") && !passwordInput.text.equals("")) {
               items.addElement(new MenuItem(strings[2], 10));
            }

            items.addElement(new MenuItem(strings[7], new AccountScreen()));
            items.addElement(new MenuItem(Strings.accountText, 5));
            items.addElement(new MenuItem(Strings.clearDataText, 9));
            items.addElement(exitItem);
            MenuDialog.getInstance().show(items, 0);
            return;
         case 1:
            inMenu = true;
            this.leftCommand = this.firstMenu;
            this.rightCommand = this.backMenu;
            this.selectedRow = 0;
            this.menuLabels = new String[]{strings[11] + (!nameInput.text.equals("")?strings[21] + nameInput.text:""), strings[25], strings[3]};
            return;
         case 2:
            this.toggleRemember();
            return;
         case 3:
            if(nameInput.text.equals("")) {
               Display2.showMessage(Strings.registerErrors[0]);
               return;
            }

            if(passwordInput.text.equals("")) {
               Display2.showMessage(Strings.registerErrors[1]);
               return;
            }

            if(confirmInput.text.equals("")) {
               Display2.showMessage(Strings.registerErrors[2]);
               return;
            }

            if(!passwordInput.text.equals(confirmInput.text)) {
               Display2.showMessage(Strings.registerErrors[3]);
               return;
            }

            Display2.closeDialogs();
            this.startTime = System.currentTimeMillis();
            if(this.serverInput.text.equals("")) {
               showLoginPrompt();
               return;
            }

            Display2.showQuestion(strings[35], 102);
            return;
         case 50:
            Display2.showMessage(Strings.infoText);
            return;
         case 51:
            this.startSession();
            return;
         case 52:
            return;
         case 53:
            MidletHost.openUrl(strings[22]);
            return;
         case 54:
            MidletHost.exitApp();
            return;
         case 55:
            savedFlag = false;
            this.saveCredentials();
            Logger.remove(strings[26]);
            MidletHost.exitApp();
            return;
         case 100:
            String url;
            if ((url = Display2.inputDialog.field.text).equals("")) {
               return;
            }
            new UrlOpener(url).perform();
            return;
         case 101:
            this.startSession();
            return;
         case 102:
            showLoginPrompt();
            return;
         case 103:
            return;
         case 104:
            this.activateMenuItem();
            break;
         default:
            break;
      }

   }

   private void startSession() {
      Display2.beginRequest();
      Display2.showWaiting();
      Network.getInstance().register(nameInput.text.toLowerCase(), passwordInput.text, this.serverInput.text);
      this.registerMode = false;
      this.rightCommand = this.thirdMenu;
      Display2.painter.placeScreen(this);
   }

   private static void showLoginPrompt() {
      Vector items = new Vector();
      items.addElement(new MenuItem(Strings.confirmText, 51));
      items.addElement(new MenuItem(Strings.cancelText, 52));
      items.addElement(new MenuItem(Strings.visitText, 53));
      Display2.showChoice(Strings.promptTitle, items);
   }

   public final void update() {
      // Quit when the clock has been set back since start-up.
      if ((System.currentTimeMillis() - this.startTime) / 1000L < -5L) {
         MidletHost.instance.notifyDestroyed();
      }

      if (inMenu || this != Display2.currentScreen || Display2.popup != null
              || inMenu) {
         centerCommand = null;
      } else {
         nameInput.update();
         passwordInput.update();
         if (this.registerMode) {
            confirmInput.update();
            serverInput.update();
         }
         if (nameInput.focused) {
            centerCommand = nameInput.getCommand();
         } else if (passwordInput.focused) {
            centerCommand = passwordInput.getCommand();
         } else if (confirmInput.focused) {
            centerCommand = confirmInput.getCommand();
         }
      }

      if (this.targetY != this.imageY) {
         this.imageY += this.targetY - this.imageY >> 1;
      }

      if(this.registerMode) {
         this.rightCommand = this.secondMenu;
      } else if(this.focus == 2) {
         centerCommand = this.toggleItem;
      }

      Display2.background.update();
   }

   public final void keyPressed(int code) {
      if(nameInput.focused) {
         nameInput.handleKey(code);
      } else if(passwordInput.focused) {
         passwordInput.handleKey(code);
      } else if(confirmInput.focused) {
         confirmInput.handleKey(code);
      } else if(this.serverInput.focused) {
         this.serverInput.handleKey(code);
      }

      super.keyPressed(code);
   }

   public final void paint(Graphics g) {
      paintContent(g);
      super.paint(g);
      Display2.paintDialogs(g);
   }

   public final void paintContent(Graphics g) {
      Display2.background.paint(g);
      Display2.background.paintTop(g);
      Display2.resetClip(g);
      if(inMenu) {
         Display2.painter.drawFrame(g, this.x, this.y, this.width, this.height, 0);
         g.translate(this.x, this.y + this.menuOffsetY);
         if(this.selectedRow != -1) {
            Display2.painter.drawHighlight(g, 5 * Fonts.scale, this.selectedRow * this.menuRowHeight, this.width - 10 * Fonts.scale, this.menuRowHeight);
         }

         for(int row = 0; row < this.menuLabels.length; ++row) {
            Display2.font.drawString(g, this.menuLabels[row], this.width / 2, row * this.menuRowHeight + this.menuRowHeight / 2 - Display2.font.getHeight() / 2, 2);
         }
      } else if(Display2.overlay == null && this == Display2.currentScreen) {
         Display2.painter.drawFrame(g, this.x, this.y, this.width, this.height, 0);
         g.setClip(this.x + 4, this.y + 4, this.width - 8, this.height - 8);
         if (!this.server.equals("") && AccountStore.getInstance().options[4] == 0) {
            Display2.painter.drawText(g, strings[30] + this.server, this.x + this.width - 8, this.y + this.height - Fonts.lineHeight - 4, 1);
         }

         nameInput.paint(g);
         g.setClip(this.x + 4, this.y + 4, this.width - 8, this.height - 8);
         // Labels are centred in the space left of the input fields when they fit.
         int labelPos;
         if((labelPos = Display2.font.stringWidth(Strings.userLabel + "")) < nameInput.posX - this.x) {
            labelPos = Fonts.padding + (nameInput.posX - this.x - labelPos) / 2;
         } else {
            labelPos = nameInput.posX - labelPos - 5;
         }

         Display2.painter.drawText(g,  Strings.userLabel, this.x + labelPos, nameInput.posY + nameInput.boxHeight / 2 - Fonts.lineHeight / 2, 0);
         Display2.painter.drawText(g,  Strings.passwordLabel + "", this.x + labelPos, passwordInput.posY + nameInput.boxHeight / 2 - Fonts.lineHeight / 2, 0);
         if(!this.registerMode) {
            Display2.painter.drawCheckbox(g, this.toggleX, this.toggleY, this.focus, this.remember);
         } else {
            Display2.painter.drawText(g, Strings.confirmLabel, this.x + labelPos, confirmInput.posY + nameInput.boxHeight / 2 - Fonts.lineHeight, 0);
            Display2.painter.drawText(g,  Strings.passwordLabel + "", this.x + labelPos, confirmInput.posY + nameInput.boxHeight / 2, 0);
            Display2.painter.drawText(g, strings[28], this.x + labelPos, this.serverInput.posY + nameInput.boxHeight / 2 - Fonts.lineHeight, 0);
            Display2.painter.drawText(g, strings[5], this.x + labelPos, this.serverInput.posY + nameInput.boxHeight / 2, 0);
            confirmInput.paint(g);
            this.serverInput.paint(g);
         }

         this.passwordInput.paint(g);
      }

      Display2.resetClip(g);
      g.drawImage(logo, Display2.centerX, this.imageY, 3);
   }

   public final void handleInput() {
      if(inMenu) {
         if(Display2.isKeyDown(2)) {
            --this.selectedRow;
            if(this.selectedRow < 0) {
               this.selectedRow = (byte)(this.menuLabels.length - 1);
            }
         } else if(Display2.isKeyDown(8)) {
            ++this.selectedRow;
            if(this.selectedRow >= this.menuLabels.length) {
               this.selectedRow = 0;
            }
         }

         if(Display2.pointerPressed) {
            for(int row = 0; row < this.menuLabels.length; ++row) {
               if(Display2.isPointerOver(this.x, this.y + this.menuOffsetY + row * this.menuRowHeight, this.width, this.menuRowHeight)) {
                  this.selectedRow = (byte)row;
                  Display2.pointerPressed = false;
                  this.dragging = true;
                  break;
               }
            }
         }

         if(this.dragging) {
            if(Display2.pointerDragged && !Display2.isPointerOver(this.x, this.y + this.menuOffsetY + this.selectedRow * this.menuRowHeight, this.width, this.menuRowHeight)) {
               this.selectedRow = -1;
            }

            if(Display2.pointerReleased) {
               Display2.pointerReleased = false;
               this.dragging = false;
               if(this.selectedRow != -1) {
                  this.activateMenuItem();
               }
            }
         }

         super.handleInput();
      } else {
         if(Display2.pointerReleased && Display2.isPointerIn(0, 0, Display2.width, Display2.height) &&
                 Display2.isPointerIn(this.toggleX - 10, this.toggleY, 70, itemHeight * Fonts.scale + 10)) {
            this.toggleRemember();
         }

         if(Display2.keys[2]) {
            if(this.focus > 0) {
               --this.focus;
            } else if(this.registerMode) {
               this.focus = 3;
            } else {
               this.focus = 2;
            }
         }

         if(Display2.keys[8]) {
            if(this.focus < (this.registerMode?3:2)) {
               ++this.focus;
            } else {
               this.focus = 0;
            }
         }

         if(Display2.keys[2] || Display2.keys[8]) {
            Display2.clearKeys();
            if(this.focus == 0) {
               nameInput.setFocused(true);
               this.passwordInput.setFocused(false);
               this.confirmInput.setFocused(false);
               this.serverInput.setFocused(false);
            } else if(this.focus == 1) {
               nameInput.setFocused(false);
               this.passwordInput.setFocused(true);
               this.confirmInput.setFocused(false);
               this.serverInput.setFocused(false);
            } else if(this.focus == 2) {
               nameInput.setFocused(false);
               this.passwordInput.setFocused(false);
               centerCommand = null;
               if(this.registerMode) {
                  this.confirmInput.setFocused(true);
                  this.serverInput.setFocused(false);
               }
            } else {
               nameInput.setFocused(false);
               this.passwordInput.setFocused(false);
               this.confirmInput.setFocused(false);
               this.serverInput.setFocused(true);
            }
         }

         super.handleInput();
      }
   }

   private void activateMenuItem() {
      new StringBuffer(strings[19]).append(pendingLogin).append(strings[8]).append(this.selectedRow);
      switch (this.selectedRow) {
         case 0:
            if (this.menuLabels.length == 2) {
               (new ConnectAction()).perform();
            } else if (pendingLogin) {
               SyncAction.getInstance().start();
            } else {
               String userName = nameInput.text.toLowerCase().trim();
               String userPassword = passwordInput.text;
               if (!userName.equals("")) {
                  if (userPassword.equals("")) {
                     this.focus = 1;
                     nameInput.setFocused(false);
                     this.passwordInput.setFocused(true);
                  } else {
                     SyncAction.getInstance().start();
                  }
               }
            }
            break;
         case 1:
            if (this.menuLabels.length == 2) {
               showServerPrompt();
            } else {
               ConnectAction connectAction = new ConnectAction();
               if (!this.savedUser.equals("") && nameInput.text.equals("")) {
                  Display2.showConfirm(strings[34], connectAction);
               } else {
                  connectAction.perform();
               }
            }
            break;
         case 2:
            showServerPrompt();
      }

   }

   private void showServerPrompt() {
      ServerPrompt prompt = new ServerPrompt(this);
      if (!this.savedUser.equals("") && nameInput.text.equals("")) {
         Display2.showConfirm(strings[24], prompt);
      } else {
         prompt.perform();
      }
   }

   public final void saveCredentials() {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      try {
         dos.writeUTF(strings[20]);
         dos.writeByte(dataVersion);
         dos.writeUTF(this.server);
         dos.writeUTF(this.savedUser);
         dos.writeUTF(this.savedPass);
         if(this.remember) {
            dos.writeUTF(getInstance().nameInput.text);
            dos.writeUTF(getInstance().passwordInput.text);
         }

         dos.writeInt(savedValue);
         dos.writeBoolean(savedFlag);

         dos.writeBoolean(pendingLogin);
         new Storage();
         Storage.write(strings[33], baos.toByteArray());
         dos.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void setServer(String addr) {
      this.server = addr;
   }

   public final void login() {
      Display2.showWaiting();
      Network.getInstance().sendServerHash(getInstance().server.hashCode());
      new StringBuffer(strings[32]).append(inMenu).append(strings[15]).append(this.selectedRow);
      if(inMenu && (this.selectedRow == 0 && this.menuLabels.length == 2 || this.selectedRow == 1 && this.menuLabels.length == 3)) {
         Transport transport = Network.getInstance();
         transport.sendCommand((byte) -12);
         transport.flush();
      } else if(nameInput.text.equals("")) {
         Network.getInstance().login(this.savedUser, this.savedPass, strings[6]);
         pendingLogin = true;
      } else {
        pendingLogin = false;
        this.savedUser = "";
        this.savedPass = "";
         Network.getInstance().login(nameInput.text.toLowerCase(), passwordInput.text, strings[0]);
      }

   }

   public final void autoLogin(String nameValue, String password) {
      new StringBuffer(strings[31]).append(nameValue).append(strings[23]).append(password);
      this.savedUser = nameValue;
      this.savedPass = password;
      nameInput.setText("");
      this.passwordInput.setText("");
      pendingLogin = true;
      inMenu = false;
      this.login();
   }

   // Decodes the packed string table into strings.
   public static void cinitclone() {
      String[] decoded = new String[36];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0005';
      int pos = -1;
      chunks: while (true) {
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int pass = -1;
         while (true) {
            String value = decodeChars(prepareChars(chunk));
            switch (pass) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  strings = decoded;
                  savedValue = 0;
                  savedFlag = false;
                  return;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue chunks;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0088';
                  pos = -1;
                  break;
            }
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
   }

   private static char[] prepareChars(String s) {
      char[] chars;
      if((chars = s.toCharArray()).length < 2) {
         chars[0] = (char)(chars[0] ^ 25);
      }

      return chars;
   }

   private static String decodeChars(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char[] target = chars;
         int position = index;
         char current = chars[index];
         char key;
         switch(index % 7) {
            case 0:
               key = '\'';
               break;
            case 1:
               key = ';';
               break;
            case 2:
               key = 'D';
               break;
            case 3:
               key = 'Z';
               break;
            case 4:
               key = 'W';
               break;
            case 5:
               key = 18;
               break;
            default:
               key = 25;
         }

         target[position] = (char)(current ^ key);
      }

      return new String(chars);
   }

   public static void clears() {
      instance = null;
      savedValue = 0;
      savedNote = null;
      savedFlag = false;
      inMenu = false;
      pendingLogin = false;
      strings = null;
   }

   static {
      Static.regClass(28);
      cinitclone();
   }
}
