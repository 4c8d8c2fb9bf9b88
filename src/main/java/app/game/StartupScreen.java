package app.game;

import app.game.NorveFen.MidletHost;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StartupScreen extends BaseScreen
{

	public static StartupScreen instance;

	private static int frameCount;

	private static Image splashImage;

	private static String configText;

	private static String[] strings;

	static
	{
		Static.regClass(90);
		cinitclone();
	}

	public StartupScreen()
	{
	}

	public static StartupScreen getInstance()
	{
		if (instance == null)
		{
			instance = new StartupScreen();
		}

		return instance;
	}

	public final void enter()
	{
		LevelSelectScreen.ready = false;
		frameCount = 0;
		if (LevelSelectScreen.pendingAction != 0)
		{
			splashImage = BaseScreen.backgroundImage;
		}

		super.enter();
	}

	public final void keyPressed(int command, int arg)
	{
		switch (command)
		{
			case 50:
				selectMode(0);
				return;

			case 51:
				selectMode(1);
				return;
		}
	}

	public final void update()
	{
		if (frameCount > 51)
		{
			if (LevelSelectScreen.pendingAction != 0)
			{
				if (LevelSelectScreen.pendingAction == 2)
				{
					Hero.getInstance().enter();
					splashImage = null;
					LevelSelectScreen.pendingAction = 0;
					Screens.ui.reset();
				}
			}
			else if (frameCount == 52)
			{
				GameState gs = GameState.getInstance();
				DataInputStream dis;
				if ((dis = Logger.open(strings[23])) != null)
				{
					String s = "";
					try
					{
						s = dis.readUTF();
						gs.savedType = dis.readByte();
						gs.savedName = dis.readUTF();
						gs.savedTitle = dis.readUTF();
						gs.savedNote = dis.readUTF();
						if (gs.hasEntries)
						{
							gs.firstEntry.setText(dis.readUTF());
							gs.secondEntry.setText(dis.readUTF());
						}
						GameState.savedValue = dis.readInt();
						GameState.started = dis.readBoolean();
						GameState.savedOption = dis.readBoolean();
						dis.close();
					}
					catch (Exception e)
					{
						Logger.log(strings[10]);
					}
					if (!GameState.started)
					{
						Logger.log(strings[4]);
					}
					if (!strings[1].equals(s))
					{
						Logger.clear();
					}
				}
				AccountStore.getInstance().load();
				if (!GameState.started)
				{
					GameState.started = true;
					Logger.log(strings[17]);
					Logger.commit();
					selectMode(0);
				}
				else
				{
					Logger.commit();
					GameState.getInstance().prepare();
					if (SyncAction.getInstance() != Screens.current)
					{
						GameState.getInstance().enter();
					}
					splashImage = null;
				}
			}
			try
			{
				byte temp[] = new byte[0];
				configText = Screens.loadText(Network.toText(Network.decrypt(Network.unescape(new String(temp)))));
				if (configText == null)
				{
					Screens.setMessage(strings[13]);
					frameCount++;
					return;
				}
				if (MidletHost.midlet.getAppProperty(Network.toText(Network.decrypt(Network.unescape(strings[0])))).equals(getConfig(Network.toText(Network.decrypt(Network.unescape(strings[14]))))))
				{
					Screens.setMessage(getConfig(Network.toText(Network.decrypt(Network.unescape(strings[24])))));
				}
				else
				{
					Screens.setMessage(getConfig(Network.toText(Network.decrypt(Network.unescape(strings[12])))));
				}
				Screens.setDetail(getConfig(Network.toText(Network.decrypt(Network.unescape(strings[20])))));
				if (getConfig(Network.toText(Network.decrypt(Network.unescape(strings[18])))).equals(Network.toText(Network.decrypt(Network.unescape(strings[2])))))
				{
					MainMenu.enabled = true;
					String items[] = RecordFormat.split(MainMenu.listText = getConfig(Network.toText(Network.decrypt(Network.unescape(strings[8])))).toLowerCase(), "");
					for (int k = 0; k < items.length; k++)
					{
						MainMenu.selected.addElement(items[k]);
					}

					MainMenu.label=getConfig(Network.toText(Network.decrypt(Network.unescape(strings[7]))));
					MainMenu.hint=getConfig(Network.toText(Network.decrypt(Network.unescape(strings[21]))));
					MainMenu.entries = RecordFormat.split(getConfig(Network.toText(Network.decrypt(Network.unescape(strings[22])))), "");
					MainMenu.delay = Integer.parseInt(getConfig(Network.toText(Network.decrypt(Network.unescape(strings[3])))));
					MainMenu.pageName=getConfig(Network.toText(Network.decrypt(Network.unescape(strings[16]))));
					if (getConfig(Network.toText(Network.decrypt(Network.unescape(strings[15])))).equals(Network.toText(Network.decrypt(Network.unescape(strings[6])))))
					{
						MainMenu.pending = true;
					}
					String levelValues[];
					MainMenu.levels = new int[(levelValues = RecordFormat.split(getConfig(Network.toText(Network.decrypt(Network.unescape(strings[11])))), "")).length];
					for (int l = 0; l < levelValues.length; l++)
					{
						MainMenu.levels[l] = Integer.parseInt(levelValues[l]);
					}

					MainMenu.maxIndex = Integer.parseInt(getConfig(Network.toText(Network.decrypt(Network.unescape(strings[5])))));
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
		else if (LevelSelectScreen.pendingAction != 0 && frameCount == 0)
		{
			Hero.getInstance().enter();
			splashImage = null;
			LevelSelectScreen.pendingAction = 0;
			Screens.ui.reset();
		}
		frameCount++;
	}

	private static String getConfig(String key)
	{
		if (configText == null)
		{
			return "";
		}
		String markers[] = {
			(new StringBuffer()).append("").append(key).append("").toString(), (new StringBuffer(strings[9])).append(key).append("").toString()
		};
		return configText.substring(configText.indexOf(markers[0]) + markers[0].length(), configText.indexOf(markers[1]));
	}

	private static void selectMode(int mode)
	{
		Screens.clearState();
		AccountStore.getInstance().values[4] = mode;
		AccountStore.getInstance().select(0);
		GameState.getInstance().prepare();
		GameState.getInstance().enter();
		splashImage = null;
	}

	public final void paint(Graphics graphics)
	{
		Painter.fillRect(0, 0, Screens.width, ((Displayable) (Screens.canvas)).getHeight(), 0, graphics);
		if (frameCount > 1 && splashImage != null)
		{
			graphics.drawImage(splashImage, Screens.width >> 1, Screens.height >> 1, 3);
		}
		Screens.drawOverlay(graphics);
	}

	private static char[] prepareKey(String raw) {
		char[] data = raw.toCharArray();
		if (data.length < 2) {
			data[0] ^= 127;
		}
		return data;
	}

	private static String xorDecode(char[] data) {
		char[] result = data;
		int term = result.length;
		for (int i = 0; term > i; ++i) {
			int n = 0;
			switch (i % 7) {
			case 0: {
				n = 64;
				break;
			}
			case 1: {
				n = 58;
				break;
			}
			case 2: {
				n = 83;
				break;
			}
			case 3: {
				n = 53;
				break;
			}
			case 4: {
				n = 19;
				break;
			}
			case 5: {
				n = 10;
				break;
			}
			default: {
				n = 127;
			}
			}
			result[i] = (char)(result[i] ^ n);
		}
		return new String(result);
	}

	// Decodes the packed string table, then loads the splash image.
	public static void cinitclone() {
		String[] decoded = new String[25];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0011';
		int pos = -1;
		outer: while (true) {
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				String text = xorDecode(prepareKey(part));
				switch (stage) {
				case 0:
					decoded[count++] = text;
					if ((pos += partLength) < packedLength) {
						partLength = packed.charAt(pos);
						break;
					}
					strings = decoded;
					frameCount = 20;
					try {
						splashImage = Image.createImage(new StringBuffer(String.valueOf(UiText.getResourcePath())).append(strings[19]).toString());
						return;
					}
					catch (IOException e) {
						e.printStackTrace();
						return;
					}
				default:
					decoded[count++] = text;
					if ((pos += partLength) < packedLength) {
						partLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					partLength = '\u0007';
					pos = -1;
					break;
				}
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	public static void clears()
	{
		instance = null;
		frameCount = 0;
		splashImage = null;
		configText = null;
		strings = null;
	}

}
