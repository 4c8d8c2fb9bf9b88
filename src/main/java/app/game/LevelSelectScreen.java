package app.game;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends BaseScreen
{

	private int originX;

	private int originY;

	private int cellWidth;

	private int cellHeight;

	private int columns;

	private int iconSize;

	private static SpriteSheet levelIcons;

	private static int scrollTarget;

	private static int scrollX;

	private static int scrollVelocity;

	private static int scrollDelta;

	private static int maxScroll;

	public static LevelSelectScreen instance;

	public static boolean ready;
	private static boolean overlayShown;

	private int selected;

	private static Image selectIcon;

	private MenuItem menuItem;

	public static int pendingAction;

	private int dragStartScroll;

	private int flingVelocity;

	private int dragStartY;

	private int idleTimer;

	private int tickCount;

	private int touchTick;

	private int touchTickStart;

	private boolean touchActive;

	private int touchStartY;

	private int bobStep;

	private int bobSpeed;

	private int bobOffset;

	private int bobDirection;
	private static String[] strings;

	static
	{
		Static.regClass(91);
		cinitclone();
	}

	public LevelSelectScreen()
	{
		selected = 0;
		dragStartScroll = 0;
		touchActive = false;
		bobStep = 2;
		bobSpeed = 0;
		bobOffset = -40;
		bobDirection = 1;
		menuItem = new MenuItem(UiText.selectLabel, 0);
		rightItem = new MenuItem(UiText.backLabel, 1);
		leftItem = new MenuItem(strings[3], 2);
		if (Screens.sizeClass == 0)
		{
			middleItem = new MenuItem(UiText.selectLabel, 3);
		}
	}

	public static void releaseResources()
	{
		levelIcons = null;
		selectIcon = null;
		SharedImages.highlight = null;
	}

	public static LevelSelectScreen getInstance()
	{
		if (instance == null)
		{
			instance = new LevelSelectScreen();
		}
		return instance;
	}

	public final void enter()
	{
		state = 2;
		Screens.dialog = null;
		Screens.clearPointer();
		if (levelIcons == null)
		{
			PackedImages.load(UiText.iconPack);
			SpriteSheet.define(strings[4], 13 * Fonts.scale, 11 * Fonts.scale);
			PackedImages.release();
			try
			{
				int size = 70 * Fonts.scale;
				if (Screens.sizeClass == 0)
				{
					size = 40;
				}
				StringBuffer sb = new StringBuffer();
				sb.append(UiText.getResourcePath());
				sb.append(strings[1]);
				levelIcons = new SpriteSheet(Image.createImage(sb.toString()), size, size);
				selectIcon = Image.createImage((new StringBuffer()).append(UiText.getResourcePath()).append(strings[2]).toString());
				if (SharedImages.highlight == null)
				{
					SharedImages.highlight = Image.createImage((new StringBuffer()).append(UiText.getResourcePath()).append(strings[0]).toString());
				}
			}
			catch (IOException exception)
			{
				exception.printStackTrace();
			}
		}
		super.enter();
		originY = Screens.height / 2 - Fonts.lineHeight;
		columns = 4;
		iconSize = 70 * Fonts.scale;
		if (Screens.sizeClass == 0)
		{
			iconSize = 40;
		}
		cellWidth = Screens.width / columns;
		if (cellWidth > 100 * Fonts.scale)
		{
			cellWidth = 100 * Fonts.scale;
		}
		cellHeight = levelIcons.frameHeight + Fonts.lineHeight + 5 * Fonts.scale;
		originX = (Screens.width - columns * cellWidth) / 2 + cellWidth / 2;
		if ((maxScroll = columns * cellWidth - Screens.width) < 0)
		{
			maxScroll = 0;
		}
		layoutSizes();
		if (Screens.inputMode == 0)
		{
			Screens.inputMode = 1;
		}
		overlayShown = true;
		ready = true;
	}

	private static void layoutSizes()
	{
		Screens.barHeight = BaseScreen.softKeyHeight;
		if (Screens.sizeClass == 0)
		{
			Screens.barHeight = Fonts.smallHeight + 5;
		}
		Screens.height = ((Displayable) (Screens.canvas)).getHeight() - Screens.barHeight;
		for (int i = 0; i < 3; i++)
		{
			Screens.softKeys[i].y = Screens.fullHeight - Screens.barHeight;
		}
	}

	public final void keyPressed(int command, int arg)
	{
		switch (command)
		{
			case 0:
				switch (selected)
				{
					case 0:
					case 1:
					case 2:
					case 3:
						int choice = selected;
						Screens.clearState();
						Inventory.getInstance().openTab(3);
						Hero.selection = (byte) choice;
						break;

					case 4:
						ExtraMenu.getInstance().open();
						break;
				}
				break;

			case 1:
				pendingAction = 1;
				Screens.game.running = false;
				InventoryPanel panel = Inventory.getInstance();
				panel.setMode((byte) -96);
				panel.show();
				Screens.clearState();
				break;

			case 2:
				Inventory.getInstance().openPage(1);
				Screens.clearState();
				break;

			case 3:
				showMenu();
				break;

			default:
				break;
		}
	}

	public final void startSelected()
	{
		keyPressed(1, -1);
	}

	private void showMenu()
	{
		overlayShown = true;
		menuItem.activate();
	}

	public final void update()
	{
		if (idleTimer > 0)
		{
			idleTimer--;
			if (idleTimer == 0 && Screens.current != InfoScreen.instance)
			{
				showMenu();
			}
		}
		if (flingVelocity != 0)
		{
			if (scrollX < 0 || scrollX > maxScroll)
			{
				if (flingVelocity > 500)
				{
					flingVelocity = 500;
				}
				else if (flingVelocity < -500)
				{
					flingVelocity = -500;
				}
				flingVelocity -= flingVelocity / 5;
				if (RecordStore.abs(flingVelocity / 10) <= 10)
				{
					flingVelocity = 0;
				}
			}
			scrollTarget = scrollX += flingVelocity / 15;
			flingVelocity -= flingVelocity / 20;
		}
		else if (scrollX < 0)
		{
			scrollTarget = 0;
		}
		else if (scrollX > maxScroll)
		{
			scrollTarget = maxScroll;
		}
		if (scrollX != scrollTarget)
		{
			scrollDelta = scrollTarget - scrollX << 2;
			scrollVelocity += scrollDelta;
			scrollX += scrollVelocity >> 4;
			scrollVelocity &= 0xf;
		}
		if (bobSpeed >= 0)
		{
			bobOffset += bobDirection * bobSpeed;
			bobSpeed += bobDirection * bobStep;
			if (bobSpeed <= 0)
			{
				bobDirection = -bobDirection;
			}
			if (bobOffset > 0)
			{
				bobDirection = -bobDirection;
				bobSpeed -= 2 * bobStep;
			}
		}
	}

	public final void handleInput()
	{
		tickCount++;
		if (Screens.isKeyPressed(4))
		{
			if (selected % columns > 0)
			{
				selected--;
			}
		}
		else if (Screens.isKeyPressed(6))
		{
			if (selected < levelIcons.iconCount - 1 && selected % columns < columns - 1)
			{
				selected++;
			}
		}
		else if (Screens.isKeyPressed(2))
		{
			if (selected / columns > 0)
			{
				selected -= columns;
			}
		}
		else if (Screens.isKeyPressed(8) && selected / columns < levelIcons.iconCount / columns && selected + columns < levelIcons.iconCount)
		{
			selected += columns;
		}
		if (Screens.pointerPressed)
		{
			for (int i = 0; i < UiText.levelNames.length; i++)
			{
				if (Screens.isPointerIn(originX + i % columns * cellWidth - iconSize / 2, originY + i / columns * cellHeight - iconSize / 2, iconSize, iconSize + Fonts.lineHeight + 10))
				{
					touchStartY = Screens.pressX;
					touchTick = tickCount;
					dragStartScroll = scrollX;
					flingVelocity = 0;
					Screens.pointerPressed = false;
					touchActive = true;
					break;
				}
			}

		}
		if (touchActive)
		{
			int heldTicks = tickCount - touchTick;
			int moved = touchStartY - Screens.pointerX;
			touchStartY = Screens.pointerX;
			if (Screens.pointerDragged)
			{
				if (tickCount % 2 == 0)
				{
					dragStartY = Screens.pointerX;
					touchTickStart = tickCount;
				}
				flingVelocity = 0;
				if (scrollTarget > 0 && scrollTarget < maxScroll)
				{
					scrollTarget = dragStartScroll + moved;
					dragStartScroll = scrollTarget;
				}
				else
				{
					scrollTarget = dragStartScroll + Screens.dragX() / 2;
				}
				scrollX = scrollTarget;
				if (heldTicks < 20)
				{
					int col = (scrollTarget + Screens.pointerX - (originX - cellWidth / 2)) / cellWidth;
					int row = (Screens.pointerY - (originY - cellWidth / 2)) / cellHeight;
					selected = row * columns + col;
					if (selected < 0)
					{
						selected = 0;
					}
					if (selected >= UiText.levelNames.length)
					{
						selected = UiText.levelNames.length - 1;
					}
				}
				if (RecordStore.abs(Screens.dragY()) < 10 * Fonts.scale && RecordStore.abs(Screens.dragX()) < 10 * Fonts.scale)
				{
					if (heldTicks > 3 && heldTicks < 8)
					{
						overlayShown = false;
					}
				}
				else
				{
					overlayShown = true;
				}
			}
			if (Screens.pointerReleased)
			{
				int distance = dragStartY - Screens.pointerX;
				int ticks = tickCount - touchTickStart;
				if (RecordStore.abs(distance) > 40 && ticks < 20 && scrollTarget > 0 && scrollTarget < maxScroll)
				{
					flingVelocity = distance / ticks * 10;
				}
				touchTickStart = -1;
				if (RecordStore.abs(Screens.dragY()) < 10 * Fonts.scale && RecordStore.abs(Screens.dragX()) < 10 * Fonts.scale)
				{
					if (heldTicks <= 4)
					{
						idleTimer = 5;
						overlayShown = false;
					}
					else if (!overlayShown)
					{
						showMenu();
					}
				}
				touchActive = false;
				Screens.pointerReleased = false;
			}
		}
		if (Screens.sizeClass != 0)
		{
			Screens.ui.updateKeys(leftItem, middleItem, rightItem);
			return;
		}
		super.handleInput();
	}

	public final void paint(Graphics graphics)
	{
		Screens.resetClip(graphics);
		drawLevels(graphics);
		drawHud(graphics, leftItem, middleItem, rightItem);
		Screens.resetClip(graphics);
		Screens.drawPopups(graphics);
	}

	private static char[] prepareKey(String raw) {
		char[] data = raw.toCharArray();
		if (data.length < 2) {
			data[0] ^= 107;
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
				n = 115;
				break;
			}
			case 1: {
				n = 38;
				break;
			}
			case 2: {
				n = 94;
				break;
			}
			case 3: {
				n = 123;
				break;
			}
			case 4: {
				n = 85;
				break;
			}
			case 5: {
				n = 126;
				break;
			}
			default: {
				n = 107;
			}
			}
			result[i] = (char)(result[i] ^ n);
		}
		return new String(result);
	}

	public static void drawHud(Graphics graphics, MenuItem left, MenuItem middle, MenuItem right)
	{
		Screens.resetClip(graphics);
		Screens.ui.drawBar(graphics);
		if (Screens.dialog == null && (Screens.popup == null || Screens.popup == ExtraMenu.active))
		{
			Screens.ui.drawKeys(graphics, left, middle, right);
		}
	}

	public final void drawLevels(Graphics graphics)
	{
		Screens.ui.drawBackground(graphics);
		if (Screens.layoutMode != 2)
		{
			Screens.ui.drawTitle(graphics, Screens.titleX, (originY - levelIcons.frameHeight / 2) / 2);
		}
		graphics.translate(originX, originY);
		graphics.translate(-scrollX, 0);
		for (int index = 0; index < UiText.levelNames.length; index++)
		{
			levelIcons.drawFrame(index, index % columns * cellWidth, index / columns * cellHeight, 0, 3, graphics);
			Screens.font.drawString(graphics, UiText.levelNames[index], index % columns * cellWidth, index / columns * cellHeight + levelIcons.frameHeight / 2 + 5, 2);
			if (selected != index || Screens.touchScreen && overlayShown)
			{
				continue;
			}
			graphics.drawImage(selectIcon, index % columns * cellWidth, index / columns * cellHeight, 3);
		}

	}

	public static void onLevelChanged()
	{
		if (ready && AccountStore.dirty)
		{
			AccountStore.dirty = false;
			AccountStore.getInstance().values[4] = 0;
			Screens.canvas.refresh();
			layoutSizes();
		}
	}

	// Decodes the packed string table and sets the initial state.
	public static void cinitclone() {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000b';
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
					ready = true;
					pendingAction = 0;
					return;
				default:
					decoded[count++] = text;
					if ((pos += partLength) < packedLength) {
						partLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					partLength = '\u0003';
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
		levelIcons = null;
		scrollTarget = 0;
		scrollX = 0;
		scrollVelocity = 0;
		scrollDelta = 0;
		maxScroll = 0;
		ready = false;
		overlayShown = false;
		selectIcon = null;
		pendingAction = 0;
		strings = null;
	}

}
