package unnamed;

import NorveFen.NorveFen_2;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseScreen
{

	public static LoadingScreen instance;

	private static int frame;

	private static Image splashImage;

	private static String configText;

	private static String[] strings;


	public static LoadingScreen getInstance()
	{
		if (instance == null) {
			instance = new LoadingScreen();
		}
		return instance;
	}


	public final void enter()
	{
		LevelSelectScreen.ready = false;
		frame = 0;
		if (LevelSelectScreen.nextState != 0)
		{
			splashImage = BaseScreen.loadingImage;
		}
		super.enter();
	}


	public final void handleKey(int key, int scancode)
	{
		switch (key)
		{
		case 50:
			selectOption(0);
			break;
		case 51:
			selectOption(1);
		}
	}


	public final void update()
	{
		if (frame > 51)
		{
			if (LevelSelectScreen.nextState != 0)
			{
				if (LevelSelectScreen.nextState == 2)
				{
					Hero.getInstance().enter();
					splashImage = null;
					LevelSelectScreen.nextState = 0;
					Game.hud.refresh();
				}
			}
			else if (frame == 52)
			{
				LoginScreen login = LoginScreen.getInstance();
				DataInputStream stream;
				if ((stream = Dialogs.openRecord(strings[23])) != null)
				{
					String header = "";
					try
					{
						header = stream.readUTF();
						login.state = stream.readByte();
						login.serverName = stream.readUTF();
						login.pendingUser = stream.readUTF();
						login.pendingPass = stream.readUTF();
						if (login.rememberLogin)
						{
							login.username.setText(stream.readUTF());
							login.password.setText(stream.readUTF());
						}
						LoginScreen.sessionId = stream.readInt();
						LoginScreen.autoLogin = stream.readBoolean();
						LoginScreen.pendingLogin = stream.readBoolean();
						stream.close();
					}
					catch (Exception e)
					{
						Dialogs.deleteRecord(strings[10]);
					}
					if (!LoginScreen.autoLogin) {
						Dialogs.deleteRecord(strings[4]);
					}
					if (!strings[1]
							.equals(header)) {
						Dialogs.clearAll();
					}
				}
				Settings.getInstance().load();
				if (!LoginScreen.autoLogin)
				{
					LoginScreen.autoLogin = true;

					Dialogs.deleteRecord(strings[17]);

					Dialogs.commit();
					selectOption(0);
				}
				else
				{

					Dialogs.commit();
					LoginScreen.getInstance().prepare();
					if (Lobby.getInstance() != Game.currentScreen) {
						LoginScreen.getInstance().enter();
					}
					splashImage = null;
				}
			}

			// Loads the config text and applies its values.
			try
			{
				String encoded = "";

				configText = Game.loadText(Network.toText(Network.unscramble(Network.decode(encoded))));

				if (configText == null)
				{
					Game.showMessage(strings[13]);
					frame += 1;
					return;
				}
				if (NorveFen_2.instance.getAppProperty(Network.toText(Network.unscramble(Network.decode(strings[0])))).equals(getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[14])))))) {
					Game.showMessage(getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[24])))));
				} else {
					Game.showMessage(getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[12])))));
				}
				Game.setBanner(getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[20])))));

				if (getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[18])))).equals(Network.toText(Network.unscramble(
						Network.decode(strings[2])))))
				{


					MainMenuAction.enabled = true;


					MainMenuAction.filterText = getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[8])))).toLowerCase();

					String[] filterParts = RecordFormat.split(MainMenuAction.filterText, "");
					for (int i = 0; i < filterParts.length; i++) {
						MainMenuAction.filters.addElement(filterParts[i]);
					}
					MainMenuAction.headline = getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[7])))); MainMenuAction.detail =
							getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[21])))); MainMenuAction.choices = RecordFormat.split(
							getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[22])))),
							""); MainMenuAction.interval = Integer.parseInt(getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[3])))));

					MainMenuAction.target = getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[16]))));
					if (getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[15])))).equals(Network.toText(Network.unscramble(
							Network.decode(strings[6]))))) {
						MainMenuAction.highlighted = true;
					}
					String[] valueParts = RecordFormat.split(getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[11])))),
							"");
					MainMenuAction.values = new int[valueParts.length];
					for (int j = 0; j < valueParts.length; j++) {
						MainMenuAction.values[j] = Integer.parseInt(valueParts[j]);
					}
					MainMenuAction.count = Integer.parseInt(getConfigValue(Network.toText(Network.unscramble(Network.decode(strings[5])))));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if ((LevelSelectScreen.nextState != 0) && (frame == 0))
		{
			Hero.getInstance().enter();
			splashImage = null;
			LevelSelectScreen.nextState = 0;

			Game.hud.refresh();
		}
		frame += 1;
	}


	// Returns the text between the key's start and end markers in the config text.
	private static String getConfigValue(String key)
	{
		if (configText == null) {
			return "";
		}
		String[] keyPair = {
				new StringBuffer("").append(key).append("").toString(),
				new StringBuffer(strings[9]).append(key).append("").toString()
		};
		String str = configText;
		return str.substring(str.indexOf(keyPair[0])
				+ keyPair[0].length(), configText.indexOf(keyPair[1]));
	}

	private static void selectOption(int index)
	{
		Game.closeOverlays();
		Settings.getInstance().options[4] = index;
		Settings.getInstance().save(0);
		LoginScreen.getInstance().prepare();
		LoginScreen.getInstance().enter();
		splashImage = null;
	}


	public final void paint(Graphics g)
	{
		EnvProbe.fillRect(0, 0, Game.width, Game.canvas.getHeight(), 0, g);
		if ((frame > 1) && (splashImage != null)) {
			g.drawImage(splashImage, Game.width >> 1, Game.height >> 1, 3);
		}
		Game.paintOverlay(g);
	}


	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			char first = chars[0];
			first ^= 0x7f;
			chars[0] = first;
		}
		return chars;
	}


	private static String decodeXor(char[] chars)
	{
		int length = chars.length , i = 0;

		while( length > i)
		{
			chars[i] = (char)
					(chars[i] ^ (i % 7 == 0? (char)0x40: (i % 7 == 1? (char)0x3a: (i % 7 == 2? (char)0x53: (i % 7 == 3? (char)0x35: (i % 7 == 4? (char)0x13: (i % 7 == 5? (char)0xa: (char)0x7f)))))));
			i++;
			length = length;
		}
		return new String(chars);
	}


	public static void clears()
	{
		instance = null;
		frame = 0;
		splashImage = null;
		configText = null;
		strings = null;
	}


	static {
		Static.regClass(90);
		cinitclone();
	}

	// Decodes the packed string table and loads the splash image.
	public static void cinitclone()
	{
		String[] decoded = new String[25];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0011';
		int pos = -1;
		outer: while (true) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				String text = decodeXor(toCharArray(chunk));
				switch (pass) {
				case 0:
					decoded[count++] = text;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						break;
					}
					strings = decoded;
					frame = 20;
					try
					{
						splashImage = Image.createImage(
								new StringBuffer(String.valueOf(UiText.getResourcePath())).append(strings[19]).toString()
						);
						return;
					}
					catch (IOException e)
					{
						e.printStackTrace();
						return;
					}
				default:
					decoded[count++] = text;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0007';
					pos = -1;
					break;
				}
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
	}
}
