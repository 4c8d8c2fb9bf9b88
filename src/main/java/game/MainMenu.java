package game;

import game.NorveFen.AppContext;

import java.util.Random;
import java.util.Vector;

public final class MainMenu implements Action, Runnable {

   public static boolean running;
   private int kind;
   static int counter;
   static String title;
   static String statusText;
   static boolean autoPlaying;
   static String[] entries;
   static String listData;
   static boolean wasOnline = false;
   static int pauseMillis;
   static String lastLevel;
   static boolean hasLoaded;
   public static int[] levels;
   static int maxRetries = 0;
   static Vector favorites;
   private static boolean showExtra = false;
   private int pendingValue = 0;
   private static String[] labels;


   static {
      Static.regClass(128);
      cinitclone();
   }

   // Decodes the packed label table: two packed parts, each chunk after the first prefixed by its length.
   public static void cinitclone() {
      String[] decoded = new String[10];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\r';
      int pos = -1;
      boolean lastPart = false;

      while(true) {
         ++pos;
         decoded[count++] = decodeChars(toXorChars(packed.substring(pos, pos + chunkLength)));
         if((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
         } else {
            if(lastPart) {
               break;
            }

            packed = "";
            packedLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            lastPart = true;
         }
      }

      labels = decoded;
      favorites = new Vector();
      showExtra = false;
   }

   MainMenu(int kind) {
      this.kind = kind;
   }

   public final void execute() {
      switch(this.kind) {
      case 1:
         Vector items = new Vector();
         items.addElement(new MenuItem((new StringBuffer(String.valueOf(StringTable.pickString(!autoPlaying)))).append(labels[2]).toString(), new MainMenu(2)));
         items.addElement(new MenuItem(labels[6], new MainMenu(5)));
         items.addElement(new MenuItem((new StringBuffer(labels[1])).append(showExtra? labels[9] : labels[4]).toString(), new MainMenu(6)));
         items.addElement(new MenuItem(labels[0], new MainMenu(3)));
         items.addElement(new MenuItem(labels[5], new MainMenu(4)));

         for(int index = 0; entries != null && index < entries.length; ++index) {
            String[] parts = StringTable.splitString(entries[index], "");
            items.addElement(new MenuItem(parts[0], new SelectPageAction(Integer.parseInt(parts[1]))));
         }

         MenuOpener.getInstance().open(items, 2);
         return;
      case 2:
         autoPlaying = !autoPlaying;
         if(autoPlaying) {
            Thread thread = new Thread(this);
            thread.start();
         }
         break;
      case 3:
         Phase.spawnX = 300;
         Phase.spawnY = 100;
         Engine.getInstance().open(12, -1);
         break;
      case 4:
         if(Phase.state == 0) {
            Engine.getInstance().open(lastLevel);
         } else {
            if(AppContext.stage == 9) {
               Phase.spawnX = 300;
               Phase.spawnY = 100;
               Engine.getInstance().open(0, -1);
            } else {
               HudController.getInstance().index = 0;
               Phase.spawnX = 300;
               Phase.spawnY = 100;
               ActionDispatcher.getInstance().navigate(9);
            }

            wasOnline = !MenuAction.enabled;
            return;
         }
         break;
      case 5:
         Vector toggles = new Vector();
         if(StringUtil.instance == null) {
            new StringUtil();
         }

         String[] names = StringUtil.splitString(listData, "");

         for(int index = 0; index < names.length; ++index) {
            toggles.addElement(new MenuItem((new StringBuffer(String.valueOf(names[index]))).append(favorites.contains(names[index])?labels[8]:labels[7]).toString(), new ToggleItemAction(names[index])));
         }

         MenuOpener.getInstance().open(toggles, 2);
         return;
      case 6:
         showExtra = !showExtra;
      }

   }

   public final void run() {
      int levelId = levels[(new Random()).nextInt(levels.length)];
      int attempt = 0;
      long lastStatusTime = 0L;

      while(autoPlaying) {
         GameScreen.sleep(100);
         if(!this.hasFavoriteNearby()) {
            if(attempt > maxRetries) {
               levelId = levels[(new Random()).nextInt(levels.length)];
               attempt = 0;
            }

            if(Phase.state != -1) {
               Phase.spawnX = 300;
               Phase.spawnY = 100;
               Engine.getInstance().open(levelId, attempt);
            } else {
               GameScreen.sleep(2000);
               ActionDispatcher.getInstance().navigate(9);
            }

            long waitStart = System.currentTimeMillis();
            GameFlags.pending = true;

            while(GameFlags.pending && autoPlaying) {
               GameScreen.sleep(100);
               if(System.currentTimeMillis() - waitStart > 7000L) {
                  GameFlags.pending = false;
                  break;
               }
            }

            GameScreen.sleep(pauseMillis);
            lastStatusTime = 0L;
            ++attempt;
            continue;
         }

         if(showExtra) {
            ActionDispatcher.getInstance().dispatch(this.pendingValue);
         }

         if(System.currentTimeMillis() - lastStatusTime > 30000L) {
            lastStatusTime = System.currentTimeMillis();
            Session session = Session.getInstance();
            session.sendStatus(labels[3]);
         }
      }

   }

   private boolean hasFavoriteNearby() {
      for(int index = 0; index < Phase.objects.size(); ++index) {
         GameObject object = (GameObject)Phase.objects.elementAt(index);
         if(object.kind == 0 && ((PlayerEntry)object).value > 2000000000 && favorites.contains(((PlayerEntry)object).name.toLowerCase())) {
            this.pendingValue = ((PlayerEntry)object).value;
            return true;
         }
      }

      return false;
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= '\u0063';
      }

      return chars;
   }

   private static String decodeChars(char[] chars) {
      for(int index = 0; chars.length > index; ++index) {
         char key;
         switch(index % 7) {
         case 0:
            key = 87;
            break;
         case 1:
            key = 23;
            break;
         case 2:
            key = 66;
            break;
         case 3:
            key = 83;
            break;
         case 4:
            key = 51;
            break;
         case 5:
            key = 105;
            break;
         default:
            key = 99;
            break;
         }

         chars[index] ^= key;
      }

      return new String(chars);
   }

   public static void clears() {
      running = false;
      counter = 0;
      title = null;
      statusText = null;
      autoPlaying = false;
      entries = null;
      listData = null;
      wasOnline = false;
      pauseMillis = 0;
      lastLevel = null;
      hasLoaded = false;
      levels = null;
      maxRetries = 0;
      favorites = null;
      showExtra = false;
      labels = null;
   }
}
