package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends BaseScreen
{

	public static LevelSelectScreen instance;

	private int selectedIndex = 0;

	private int gridOriginX;

	private int gridOriginY;

	private int cellWidth;

	private int cellHeight;
	private int columns;
	private int cellSize;
	private static SpriteSheet levelImages;
	private static int targetScroll;
	private static int scrollX;
	private static int scrollVelocity;
	private static int scrollDelta;
	private static int maxScroll;
	public static boolean ready;

	private static boolean centered;
	private MenuItem gameItem;
	private int dragStartScroll = 0;


	private static Image highlightImage;

	public static int nextState;

	private static String[] strings;

	private int flingVelocity;

	private int pressPointerX;

	private int snapTimer;

	private int tick;

	private int pressStartTick;
	private int pressTick;

	private boolean dragging = false;

	private int prevPointerX;
	private int bounceAccel = 2;
	private int bounceSpeed = 0;
	private int bounceOffset = -40;
	private int bounceDir = 1;


	public static void reset()
	{
		levelImages = null;
		highlightImage = null;
		Overlay.image = null;
	}

	public static LevelSelectScreen getInstance()
	{
		if (instance == null) {
			instance = new LevelSelectScreen();
		}
		return instance;
	}


	public final void enter()
	{
		state = 2;

		Game.activeDialog = null;

		Game.resetInput();
		if (levelImages == null)
		{
			PackedImages.load(UiText.uiPack);
			SpriteSheet.preload(strings[4], 13 * Scale.factor, 11 * Scale.factor);
			PackedImages.release();
			try
			{
				int imgSize = 70 * Scale.factor;
				if (Game.layoutMode == 0) {
					imgSize = 40;
				}
				levelImages = new SpriteSheet(Image.createImage(
						new StringBuffer(
								String.valueOf(UiText.getResourcePath())).append(strings[1]).toString()), imgSize, imgSize);
				highlightImage = Image.createImage(
						new StringBuffer(String.valueOf(UiText.getResourcePath())).append(strings[2]).toString());
				if (Overlay.image == null) {
					Overlay.image = Image.createImage(new StringBuffer(String.valueOf(UiText.getResourcePath())).append(strings[0]).toString());
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		super.enter();


		gridOriginY = Game.height / 2 - Scale.fontHeight;
		columns = 4;
		cellSize = (70 * Scale.factor);
		if (Game.layoutMode == 0) {
			cellSize = 40;
		}
		cellWidth = (Game.width / columns);
		if (cellWidth > 100 * Scale.factor) {
			cellWidth = 100 * Scale.factor;
		}
		cellHeight = (levelImages.frameHeight + Scale.fontHeight + 5 * Scale.factor);
		gridOriginX = ((Game.width - columns * cellWidth) / 2 + cellWidth / 2);

		maxScroll = (columns * cellWidth - Game.width);
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		layoutGrid();

		if (Game.displayState == 0) {
			Game.displayState = 1;
		}

		centered = true;
		ready = true;
	}

	private static void layoutGrid()
	{
		Game.bottomMargin = commandBarHeight;
		if (Game.layoutMode == 0) {
			Game.bottomMargin = Scale.lineHeight + 5;
		}
		Game.height = (Game.canvas.getHeight() - Game.bottomMargin);

		for (int i = 0; i < 3; i++) {
			Game.softKeys[i].y = (Game.screenHeight - Game.bottomMargin);
		}
	}


	public final void handleKey(int key, int scancode)
	{
		switch (key)
		{
		case 3:
			returnToMenu();
			break;
		case 0:
			switch (selectedIndex)
			{
			case 4:
				ExtraMenu.getInstance().open();
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				int selectedLevel = selectedIndex;
				Game.closeOverlays();

				Inventory.get().requestGame(3);
				Hero.selectedLevel = ((byte) selectedLevel);
			}
			break;
		case 1:
			nextState = 1;
			Game.session.active = false;
			Connection2 connection = Inventory.get();
			connection.send((byte) -96);
			connection.flush();

			Game.closeOverlays();
			break;
		case 2:

			Inventory.get().requestList(1);
			Game.closeOverlays();
		}
	}

	public LevelSelectScreen()
	{
		gameItem = new MenuItem(UiText.selectLabel, 0);
		rightCommand = new MenuItem(UiText.backLabel, 1);

		leftCommand = new MenuItem(strings[3], 2);
		if (Game.layoutMode == 0) {
			centerCommand = new MenuItem(UiText.selectLabel, 3);
		}
	}


	public final void onBack()
	{
		handleKey(1, -1);
	}
	private void returnToMenu()
	{
		centered = true;


		gameItem.press();
	}


	public final void update()
	{
		if (snapTimer > 0)
		{
			snapTimer -= 1;
			if ((snapTimer == 0) && (Game.currentScreen != TransitionScreen.instance)) {
				returnToMenu();
			}
		}
		if (flingVelocity != 0)
		{
			if ((scrollX < 0) || (scrollX > maxScroll))
			{
				if (flingVelocity > 500) {
					flingVelocity = 500;
				} else if (flingVelocity < -500) {
					flingVelocity = -500;
				}
				flingVelocity -= flingVelocity / 5;
				if (MathUtil.abs(flingVelocity / 10) <= 10) {
					flingVelocity = 0;
				}
			}
			scrollX += flingVelocity / 15;
			targetScroll = scrollX;
			flingVelocity -= flingVelocity / 20;
		}
		else if (scrollX < 0)
		{
			targetScroll = 0;
		}
		else if (scrollX > maxScroll)
		{
			targetScroll = maxScroll;
		}
		// Eases the scroll position towards the target.
		if (scrollX != targetScroll)
		{
			scrollDelta = (targetScroll - scrollX << 2);
			scrollVelocity += scrollDelta;
			scrollX += (scrollVelocity >> 4);
			scrollVelocity &= 0xF;
		}
		if (bounceSpeed >= 0)
		{
			bounceOffset += bounceDir * bounceSpeed;
			bounceSpeed += bounceDir * bounceAccel;
			if (bounceSpeed <= 0) {
				bounceDir = (-bounceDir);
			}
			if (bounceOffset > 0)
			{
				bounceDir = (-bounceDir);
				bounceSpeed -= 2 * bounceAccel;
			}
		}
	}


	public final void handleInput()
	{
		tick += 1;
		if (Game.isKeyPressed(4))
		{
			if (selectedIndex % columns > 0) {
				selectedIndex -= 1;
			}
		}
		else if (Game.isKeyPressed(6))
		{
			if ((selectedIndex < levelImages.frameCount - 1) && ((selectedIndex % columns < columns - 1))) {
				selectedIndex += 1;
			}
		}
		else if (Game.isKeyPressed(2))
		{
			if (selectedIndex / columns > 0) {
				selectedIndex -= columns;
			}
		}
		else if ((Game.isKeyPressed(8)) && (selectedIndex / columns < levelImages.frameCount / columns) && (selectedIndex + columns < levelImages.frameCount))
		{
			selectedIndex += columns;
		}
		if (Game.pointerPressed)
		{
			for (int i = 0; i < UiText.levelNames.length; i++)
				if (Game.isPressedIn(gridOriginX + i % columns * cellWidth - cellSize / 2, gridOriginY + i / columns * cellHeight - cellSize / 2, cellSize, cellSize + Scale.fontHeight + 10))
				{
					prevPointerX = Game.pressX;
					pressStartTick = tick;
					dragStartScroll = scrollX;
					flingVelocity = 0;
					Game.pointerPressed = false;
					dragging = true;
					break;
				}
		}
		if (dragging)
		{
			int elapsed = tick - pressStartTick;
			int delta = prevPointerX - Game.pointerX;
			prevPointerX = Game.pointerX;
			if (Game.pointerDragged)
			{
				if (tick % 2 == 0)
				{
					pressPointerX = Game.pointerX;
					pressTick = tick;
				}
				flingVelocity = 0;
				if ((targetScroll > 0) && (targetScroll < maxScroll))
				{
					targetScroll = (dragStartScroll + delta);
					dragStartScroll = targetScroll;
				}
				else
				{
					targetScroll = (dragStartScroll + Game.dragDeltaX() / 2);
				}
				scrollX = targetScroll;
				if (elapsed < 20)
				{
					int col = (targetScroll + Game.pointerX - (gridOriginX - cellWidth / 2)) / cellWidth;
					int row = (Game.pointerY - (gridOriginY - cellWidth / 2)) / cellHeight;
					selectedIndex = (col + row * columns);
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}
					if (selectedIndex >= UiText.levelNames.length) {
						selectedIndex = (UiText.levelNames.length - 1);
					}
				}
				if ((MathUtil.abs(Game.dragDeltaX()) < 10 * Scale.factor) && (MathUtil.abs(Game.dragDeltaY()) < 10 * Scale.factor))
				{
					if ((elapsed > 3) && (elapsed < 8))
					{
						centered = false;
					}
				}
				else
				{
					centered = true;
				}
			}
			if (Game.pointerReleased)
			{


				delta = pressPointerX - Game.pointerX;
				int ticksSincePress = tick - pressTick;
				if ((MathUtil.abs(delta) > 40) && (ticksSincePress < 20) && (targetScroll > 0) && (targetScroll < maxScroll)) {
					flingVelocity = (delta / ticksSincePress * 10);
				}
				pressTick = -1;
				if ((MathUtil.abs(Game.dragDeltaX()) < 10 * Scale.factor) && (MathUtil.abs(Game.dragDeltaY()) < 10 * Scale.factor))
				{
					if (elapsed <= 4)
					{
						snapTimer = 5;
						centered = false;
					}
					else if (!centered)
					{
						returnToMenu();
					}
				}
				dragging = false;
				Game.pointerReleased = false;
			}
		}
		if (Game.layoutMode != 0) {
			Game.hud.handleCommands(leftCommand, centerCommand, rightCommand);
		} else {
			super.handleInput();
		}
	}


	public final void paintGrid(Graphics g)
	{

		Game.hud.paintBackground(g);

		if (Game.headerMode != 2) {
			Game.hud.paintTitle(g, Game.centerX, (gridOriginY - levelImages.frameHeight / 2) / 2);
		}

		g.translate(gridOriginX, gridOriginY);
		g.translate(-scrollX, 0);
		for (int i = 0; i < UiText.levelNames.length; i++)
		{

			levelImages.drawFrame(i, i % columns * cellWidth, i / columns * cellHeight, 0, 3, g);
			Game.textRenderer.draw(g, UiText.levelNames[i], i % columns * cellWidth, i / columns * cellHeight + levelImages.frameHeight / 2 + 5, 2);

			if ((selectedIndex == i) && ((!Game.hasPointer || (!centered)))) {
				g.drawImage(highlightImage, i % columns * cellWidth, i / columns * cellHeight, 3);
			}
		}
	}


	public final void paint(Graphics g)
	{
		Game.resetClip(g);


		paintGrid(g);

		paintMenu(g, leftCommand, centerCommand, rightCommand);
		Game.resetClip(g);
		Game.paintDialogs(g);
	}


	public static void paintMenu(Graphics g, MenuItem leftItem, MenuItem centerItem, MenuItem rightItem)
	{
		Game.resetClip(g);
		Game.hud.paintFrame(g);

		if ((Game.activeDialog == null) && (((Game.activePopup == null)) || (Game.activePopup == ExtraMenu.instance))) {
			Game.hud.paintCommands(g, leftItem, centerItem, rightItem);
		}
	}
	public static void refreshIfReady()
	{
		if ((ready) && (Settings.layoutChanged))
		{
			Settings.layoutChanged = false;
			Settings.getInstance().options[4] = 0;
			Game.canvas.updateLayout();
			layoutGrid();
		}
	}


	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			char first = chars[0];
			first ^= 0x6b;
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
					(chars[i] ^ (i % 7 == 0? (char)0x73: (i % 7 == 1? (char)0x26: (i % 7 == 2? (char)0x5e: (i % 7 == 3? (char)0x7b: (i % 7 == 4? (char)0x55: (i % 7 == 5? (char)0x7e: (char)0x6b)))))));
			i++;
			length = length;
		}
		return new String(chars);
	}


	public static void clears()
	{
		instance = null;
		levelImages = null;
		targetScroll = 0;
		scrollX = 0;
		scrollVelocity = 0;
		scrollDelta = 0;
		maxScroll = 0;
		ready = false;
		centered = false;
		highlightImage = null;
		nextState = 0;
		strings = null;
	}


	static {
		Static.regClass(91);
		cinitclone();
	}

	// Decodes the packed string table.
	public static void cinitclone() {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u000b';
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
					ready = true;
					nextState = 0;
					return;
				default:
					decoded[count++] = text;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0003';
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
