/*
 * A MIDlet entry point: at class load it turns an encoded string into the array cst and builds the
 * static text, option and value tables from it. The constructor reads a mode byte and a text
 * resource, starts the canvas thread once, creates the session, menu and config objects, shows the
 * canvas and then checks a stored value. Every method reads its resource names, HTTP settings and
 * compared values from cst by index, so cst must be filled before any of them runs. clears() drops
 * all of this shared state at once.
 */
package app.NorveFen;

import app.entities.ConfigStore;
import app.entities.DataLoader;
import app.entities.ErrorHandler;
import app.entities.GameCanvas2;
import app.entities.MenuScreen;
import app.entities.Physics;
import app.entities.RequestTask;
import app.entities.SessionManager;
import app.entities.SplashScreen;
import app.entities.Static;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class NorveFen_2 extends MIDlet {

    public static String[][][] textTable;
    public static String[][][] optionTable;
    public static int[][][] valueTable;
    public static String[][] dt;
    public static int limit;
    /**
     * Set to -1 by cinitclone as a sentinel. The constructor replaces it with the parsed byte, and
     * a value still at -1 triggers ErrorHandler.onInvalidMode.
     */
    public static byte mode;
    public static String resourceText;
    private static GameCanvas2 canvas;
    public static NorveFen_2 instance;
    public static MenuScreen menu;
    public static ConfigStore config;
    public static Vector items;
    public static Display display;
    public static int counter;
    public static String url;
    public static String label;

    static {Static.regClass(2);cinitclone();}
    /**
     * The 39 decoded strings, set at the end of cinitclone and cleared by clears(). The static
     * initializer runs cinitclone before any constructor, so cst[18] is ready when it is read.
     */
    private static String[] cst;

    // Decodes the string table and fills the static tables from it
    public static void cinitclone() {
        String[] cst = new String[39];

        // c is the read offset, cp the next slot to fill and ck the current chunk length. Each
        // chunk is followed by one character that gives the next chunk's length, and the first
        // chunk is 0xE long.
        int cp = 0, c = -1;
        String ces = "";
        int cnt = ces.length();
        char ck = 0xE;
        outer:
        while (true) {String ced = ces.substring(++c,c+ck); int ce = -1; while(true) {String ced0 = xorDecode(prepareKey(ced));switch(ce){case 0:cst[cp++]=ced0;
				if ((c+=ck)<cnt)
                  {
                    ck=ces.charAt(c);
                    break;
                  }
                break outer;
			default:cst[cp++]=ced0;
			  if ((c+=ck)<cnt){ck=ces.charAt(c);continue outer;}ces=""; cnt = ces.length(); ck = 0x12; c = -1;break;
              }
              ce=0;ced=ces.substring(++c,c+ck);}
		    }

			NorveFen_2.cst = cst;
			// The tables use cst entries out of sequence, so a change to the decoded order changes
			// these references.
			textTable = new String[][][]{
			new String[][]{{cst[24],cst[3],cst[5],cst[23],cst[29],cst[4],cst[33],cst[31]},
			{cst[36],cst[37],cst[9],cst[15]}},{{cst[22],cst[14]}}};optionTable=new String[][][]{{{cst[19],cst[30],cst[27],cst[21],cst[20],cst[8],cst[0]},{cst[1],cst[12],cst[17]}},{{cst[34]}}};valueTable=new int[][][]{{{19128,19128,19128,19128,19128,19128,19128,19128,19128},{19128,19128,18128}},{{19128}}};
			 dt = new String[][]{new String[]{cst[28],cst[38]},new String[]{cst[6],cst[2]}};limit=8;mode=-1;}

    /**
     * Only a one-character chunk has its first char pre-XORed with 0x60. After xorDecode applies
     * 0x51 at position 0, the net XOR is 0x60^0x51 = 0x31.
     */
    private static char[] prepareKey(String key) {
        char[] kch=key.toCharArray();
        kch[0]=  kch.length<2?(char)(kch[0]^0x60):kch[0];
        return kch;
    }

    /**
     * Works on the array in place. Position i is XORed with a key picked by i%7, and position 6
     * keeps the default 0x60.
     */
    private static String xorDecode(char[] kch){
        for (int i = 0, len = kch.length; len>i; i++) {
            int k = 0x60;
            switch(i%7) {
                case 0: k = 0x51; break;
                case 1: k = 0x78; break;
                case 2: k = 0x07; break;
                case 3: k = 0x14; break;
                case 4: k = 0x5e; break;
                case 5: k = 0x12; break;
            }
            kch[i] = (char)(kch[i]^k);
        }
        return new String(kch);
    }

    public NorveFen_2() {
        instance = this;
        // Each byte becomes one char. A missing resource or a failed parse is caught here, which
        // leaves mode at -1.
        InputStream is=this.getClass().getResourceAsStream(cst[18]);
        StringBuffer sb=new StringBuffer();
        try {
            int bt;
            while((bt=is.read())!=-1){
                sb.append((char)bt);
            }
            is.close();
            mode = Byte.parseByte(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mode==-1){
            ErrorHandler.onInvalidMode();
        }
        // Any failure is silently ignored, and resourceText keeps its previous value.
        is=Physics.openResource(cst[7]);
        sb=new StringBuffer();
        try {
            int bt;
            while((bt=is.read())!=-1){
                sb.append((char)bt);
            }
            is.close();
            resourceText = sb.toString();
        } catch (Exception e) {
        }
        canvas = new GameCanvas2();
        // The static flag makes sure the canvas thread is started at most once, even if the
        // constructor runs again.
        if(!GameCanvas2.threadStarted) {
            Thread t = new Thread(canvas);
            t.start();
        }
        GameCanvas2.threadStarted = true;
        SessionManager.getInstance().init();
        menu = new MenuScreen();
        config = new ConfigStore();
        SplashScreen.getInstance().onEnter();
        canvas.sizeChanged(0,0);
        canvas.initialize();
        Display.getDisplay(this).setCurrent(canvas);
        SessionManager.getInstance().data = DataLoader.loadData();
        String value;
        // A missing value and a mismatched value both call onCheckFailed. The constructor still
        // finishes.
        if((value=Physics.readValue(cst[16]))==null||!value.equals(cst[11])){
            ErrorHandler.onCheckFailed();
        }
    }

    /**
     * The unconditional flag is ignored, and the shared instance is always ended.
     */
    public void destroyApp(boolean unconditional) {
        instance.notifyDestroyed();
    }

    /**
     * If instance is null, for example after clears(), the resulting exception is caught and
     * printed.
     */
    public static void quit() {
        try {
            instance.destroyApp(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void pauseApp() {
    }

    /**
     * Keeps the Display for shared use and puts the canvas back on screen on each start or resume.
     */
    protected void startApp() {
        (display = Display.getDisplay(this)).setCurrent(canvas);
    }

    public Thread thread;

    public static void startRequest(String primary, String secondary) {
        // The arguments are passed to RequestTask in reverse order.
        new Thread(new RequestTask(secondary,primary)).start();
    }

    /**
     * Returns the whole body, decoded with the charset in cst[13]. It returns null on a non-200
     * response or on an IOException. The finally block closes the stream and the connection on
     * every path.
     */
    public static String fetchText(String address) {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector
                    .open(address);
            connection.setRequestMethod(cst[26]);
            connection.setRequestProperty(cst[32], cst[25]);
            connection.setRequestProperty(cst[35], cst[10]);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int read;
            while ((read = in.read()) != -1) {
                out.write(read);
            }
            String text = new String(out.toByteArray(), cst[13]);
            out.close();
            return text;
        } catch (IOException e) {
        } finally {
            try {
                if (in != null) in.close();
                if (connection != null) connection.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

    public static void openUrl(String address) {
        try {
            // If the platform cannot handle the address, the exception is printed and the MIDlet
            // keeps running.
            instance.platformRequest(address);
            instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every static field, including cst, and nothing here fills them again.
     */
    public static void clears() {
		textTable=null;optionTable=null;valueTable=null;dt=null;limit=0;mode=0;resourceText=null;canvas=null;instance=null;
		menu=null;config=null;items=null;display=null;counter=0;url=null;label=null;cst=null;}
}
