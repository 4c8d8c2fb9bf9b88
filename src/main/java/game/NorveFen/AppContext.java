package game.NorveFen;

import game.Static;
import game.Helper;
import game.LoadingScreen;
import game.RequestTask;
import game.Viewport;
import game.Settings;
import game.Connection2;
import game.Loader;
import game.App;
import game.Storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppContext extends MIDlet {
	
	public static String[][][] labelGroups;
	public static String[][][] hintGroups;
	public static int[][][] scoreGroups;
	public static String[][] options;
	public static int stage;
	public static byte mode;
	public static String config;
	private static App canvas;
	public static AppContext app;
	public static Viewport mainScreen;
	public static Settings settings;
	public static Vector pending;
	public static Display display;
	public static int state;
	public static String label;
	public static String message;
	public Thread worker;
	private static String[] strings;

	static
	{
		Static.regClass(2);
		cinitclone();
	}

	// Decodes the packed string table, then builds the static tables from it.
	public static void cinitclone()
	{
		String[] decoded = new String[39];
		int count = 0;
		String packed = "";
		int length = ""
				.length();
		char chunk = '\u000e';
		int pos = -1;
		outer: while (true)
		{
			pos++;
			String part = packed.substring(pos, pos + chunk);
			int pass = -1;
			while (true)
			{
				String value = decode(toChars(part));
				switch (pass)
				{
					case 0:
					{
						decoded[count++] = value;
						if ((pos += chunk) < length)
						{
							chunk = packed.charAt(pos);
							break;
						}
						AppContext.strings = decoded;
						String[][][] labels = new String[2][][];
						String[][] firstLabels = new String[2][];
						String[] mainLabels = new String[8];
						String[] s = AppContext.strings;
						mainLabels[0] = s[24];
						mainLabels[1] = s[3];
						mainLabels[2] = s[5];
						mainLabels[3] = s[23];
						mainLabels[4] = s[29];
						mainLabels[5] = s[4];
						mainLabels[6] = s[33];
						mainLabels[7] = s[31];
						firstLabels[0] = mainLabels;
						firstLabels[1] = new String[]{s[36], s[37], s[9], s[15]};
						labels[0] = firstLabels;
						labels[1] = new String[][]{{s[22], s[14]}};
						labelGroups = labels;
						hintGroups = new String[][][]{{{s[19], s[30], s[27], s[21], s[20], s[8], s[0]}, {s[1], s[12], s[17]}},
								{{s[34]}}};
						scoreGroups = new int[][][]{{{19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128, 19128},
								{19128, 19128, 18128}}, {{19128}}};
						options = new String[][]{{s[28], s[38]}, {s[6], s[2]}};
						stage = 8;
						mode = -1;
						return;
					}
					default:
						decoded[count++] = value;
						if ((pos += chunk) < length)
						{
							chunk = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						length = ""
								.length();
						chunk = '\u0012';
						pos = -1;
						break;
				}
				pos++;
				part = packed.substring(pos, pos + chunk);
				pass = 0;
			}
		}
	}
	
	public AppContext() 
	{
		app = this;
		InputStream cfg = this.getClass().getResourceAsStream(AppContext.strings[18]);
		StringBuffer cb = new StringBuffer();
		try 
		{
			int i;
			while ((i = cfg.read()) != -1) {
				cb.append((char)i);
			}
			cfg.close();
			mode = Byte.parseByte(cb.toString());
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		if(mode == -1){
			Helper.handleNoMode();
		}
		InputStream IS = Storage.openStream(AppContext.strings[7]);
		StringBuffer sb = new StringBuffer();
		try
		{
			int i = 0;
			while ((i = IS.read()) != -1) 
			{
				sb.append((char)i);
			}
			IS.close();
			config = sb.toString();
			
		} catch (Exception e) 
		{
		}
		canvas = new App();
		if(!App.started){
			new Thread(canvas).start();
		}
		App.started = true;
		Connection2.getInstance().prepare();
		mainScreen = new Viewport();
		settings = new Settings();
		LoadingScreen.getInstance().enter();
		canvas.sizeChanged(0, 0);
		canvas.init();
		Display.getDisplay(this).setCurrent(canvas);
		Connection2.getInstance().loadedData = Loader.load();
		String rms;
		if((rms = Storage.read(strings[16])) == null || !rms.equals(strings[11]))
		{
			Helper.onCheckFailed();
		}
	}

	public void destroyApp(boolean unconditional) 
	{
		AppContext.app.notifyDestroyed();
	}
	
	public static void quit()
	{
		try 
		{
			AppContext.app.destroyApp(true);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	protected void pauseApp() 
	{
	}

	protected void startApp() 
	{
		AppContext.display = Display.getDisplay(this);
		AppContext.display.setCurrent(canvas);
	}
	
	public static void launchTask(String runnable, String url)
	{
		new Thread(new RequestTask(url, runnable)).start();
	}

	public static String fetchText(String url) 
	{
		HttpConnection con = null;
		InputStream is = null;
		try {
			con = (HttpConnection) Connector.open(url);
			con.setRequestMethod(strings[26]);
			con.setRequestProperty(strings[32], strings[25]);
			con.setRequestProperty(strings[35], strings[10]);
			if(con.getResponseCode() == HttpConnection.HTTP_OK)
			{
				is = con.openInputStream();
				int i = 0;
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				while ((i = is.read()) != -1) 
				{
					bs.write(i);
				}
				String out = new String(bs.toByteArray(), strings[13]);
				bs.close();
				return out;
			}
		} catch (IOException e) 
		{
		} finally {
			try {
				if (is != null) is.close();
				if (con != null) con.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	public static void openUrl(String url)
	{
        try 
        {
        	app.platformRequest(url);
        	app.notifyDestroyed();
        } catch (ConnectionNotFoundException e){
			e.printStackTrace();
		}
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x60;
		}
		return chars;
	}

	// XORs each char with a key that repeats every 7 positions.
	private static String decode(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 81;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 20;
					break;
				case 4:
					key = 94;
					break;
				case 5:
					key = 18;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
	
	public static void clears() 
	{
		AppContext.labelGroups = null;
		AppContext.hintGroups = null;
		AppContext.scoreGroups = null;
		AppContext.options = null;
		AppContext.stage = 0;
		AppContext.mode = 0;
		AppContext.config = null;
		AppContext.canvas = null;
		AppContext.app = null;
		AppContext.mainScreen = null;
		AppContext.settings = null;
		AppContext.pending = null;
		AppContext.display = null;
		AppContext.state = 0;
		AppContext.label = null;
		AppContext.message = null;
		AppContext.strings = null;
	}
}
