/*
 * Shows the level choices as a grid of thumbnails in four columns, with a cursor moved by
 * direction keys or by touch, and turns the menu commands into level, exit and request actions.
 * show() loads the images once and works out the cell layout. Each frame, handleInput() moves the
 * selection and tracks drags, update() applies fling speed and eases the scroll, and
 * paintContent() draws the grid shifted by the scroll. Scroll, image and string state is static,
 * so it is shared across instances and survives until clears() resets it.
 */
package game2;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends BaseScreen { 
	/**
	 * Created lazily by getInstance() and dropped by clears(), so the next call builds a new
	 * screen.
	 */
	public static LevelSelectScreen instance;
	private MenuItem firstItem;
	/**
	 * Grid position of the cursor: the row is selectedIndex / columns and the column is
	 * selectedIndex % columns.
	 */
	private int selectedIndex = 0;
	private int gridLeft;
	private int gridTop;
	private int cellWidth;
	private int cellHeight;
	private int columns;
	private int thumbSize;
	/**
	 * Each frame of this sprite is one level thumbnail. While it is null show() loads all images
	 * again.
	 */
	private static Sprite thumbnail;
	/**
	 * scrollX eases towards targetScroll each frame. scrollRemainder carries the sub-pixel
	 * sixteenths between frames, and maxScroll is never below 0.
	 */
	private static int targetScroll;
	private static int scrollX;
	private static int scrollRemainder;
	private static int scrollStep;
	private static int maxScroll;
	public static boolean shown;
	/**
	 * While false, paintContent draws the cursor even when the pointer is active.
	 */
	private static boolean selectable;
	private static Image cursorImage;
	/**
	 * Set to 1 by the exit command. LoadingScreen reads it: any nonzero value swaps its splash for
	 * the loading image, and it is reset to 0 once the hero has been reset.
	 */
	public static int logoutState;
	
	private int dragStartScroll = 0;
	private int scrollVelocity;
	private int lastDragX;
	/**
	 * Frames left before a short tap opens the menu; update() counts it down.
	 */
	private int releaseDelay;
	private int tick;
	private int pressTick;
	private int lastDragTick;
	private boolean dragging = false;
	private int lastPointerX;
	/**
	 * Bounce state: bounceSpeed grows by bounceStep each frame in bounceDirection, and the
	 * direction flips when the speed reaches zero or the offset passes zero.
	 */
	private int bounceStep = 2;
	private int bounceSpeed = 0;
	private int bounceOffset = -40;
	private int bounceDirection = 1;
	private static String[] strings;
	
    static { Static.regClass(91); cinitclone(); }
    // unpacks the string table and resets the shared state
    public static void cinitclone() {
    // Reads the packed text in chunks. Each chunk's length is the char that follows the previous
    // chunk, and the first chunk is 11 chars long. When the first source runs out, reading
    // switches to a second source with a first chunk of 3 and pass set to 0. When that one ends,
    // the five entries become the table.
    String[] x = new String[5];int n=0;
	String t1 = "";
	int s = t1.length();
	char c = 11;
	int i = -1;
    
    outer: while (true) {
	    i++;
	    String t = t1.substring(i, i + c);
	    int pass = -1;
	    while (true) {
		    // Each chunk is masked and then XOR-decoded before it is stored.
		    x[n++] = decodeChars(maskChars(t));
		    if (pass == 0) {
			    if ((i += c) < s) {
				    c = t1.charAt(i);
			    } else {
				    strings = x;
				    shown = true;
				    logoutState = 0;
				    return;
			    }
		    } else {
			    if ((i += c) < s) {
				    c = t1.charAt(i);
				    // Going back to outer runs its i++, which skips the length char just read.
				    continue outer;
			    }
			    t1 = "";
			    s = t1.length();
			    c = 3;
			    i = -1;
		    }
		    i++;
		    t = t1.substring(i, i + c);
		    pass = 0;
	    }
    }
    }
    /**
     * show() reloads the images on its next call, because thumbnail is now null.
     */
    public static void releaseImages() {
		thumbnail = null;
		cursorImage = null;
		Images.panel = null;
	}
	public static LevelSelectScreen getInstance() {
		if (instance == null) {
			instance = new LevelSelectScreen();
		}
		return instance;
	}
	public final void show() {
		screenState = 2;
		Screens.dialog = null;
		Screens.clearDialogs();
		// The menu archive stays open only while the sprite is registered.
		if (thumbnail == null) {
			ImageArchive.load(UiText.menuArchive);
			Sprite.register(strings[4], (13 * Layout.scale), (11 * Layout.scale));
			ImageArchive.unload();
			try {
				// Thumbnails are 70 px times the scale, but a fixed 40 px when screenType is 0.
				// thumbSize below follows the same rule.
				int ts = Layout.scale * 70;
				if (Screens.screenType == 0) {
					ts = 40;
				}
				thumbnail = new Sprite(Image.createImage(UiText.resourcePath() + (strings[1])), ts, ts);
				cursorImage = Image.createImage(UiText.resourcePath() + (strings[2]));
				if (Images.panel == null) {
					Images.panel = Image.createImage(UiText.resourcePath() + (strings[0]));
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		super.show();
		// Centre line of the first row: half the usable height, minus one text line.
		gridTop = Screens.height / 2 - Layout.lineHeight;
		columns = 4;
		thumbSize = Layout.scale * 70;
		if (Screens.screenType == 0) {
			thumbSize = 40;
		}
		// Example: width 480 at scale 1 gives 120, which is capped to 100. gridLeft is then
		// (480-400)/2 + 50 = 90, the centre of the first column, and maxScroll is 400-480, clamped
		// to 0.
		cellWidth = Screens.width / columns;
		if (cellWidth > Layout.scale * 100) {
			cellWidth = Layout.scale * 100;
		}
		cellHeight = (thumbnail.frameHeight + Layout.lineHeight) + Layout.scale * 5;
		gridLeft = ((Screens.width - (columns * cellWidth)) / 2) + (cellWidth / 2);
		maxScroll = (columns * cellWidth) - Screens.width;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		updateSoftkeyArea();
		// Pointer mode 0 is raised to 1. Any other mode is left as it is.
		if (Screens.pointerMode == 0) {
			Screens.pointerMode = 1;
		}
		selectable = true;
		shown = true;
	}
	/**
	 * The usable height is the canvas height minus the command bar. The bar gets the default
	 * height, or the small line height plus 5 when screenType is 0, and all three softkeys sit at
	 * the top of the bar.
	 */
	private static void updateSoftkeyArea() {
		Screens.barHeight = BaseScreen.defaultBarHeight;
		if (Screens.screenType == 0) {
			Screens.barHeight = Layout.smallLineHeight + 5;
		}
		Screens.height = ((Displayable) Screens.canvas).getHeight() - Screens.barHeight;
		for (int i = 0; i < 3; i++) {
			Screens.softkeys[i].top = (Screens.screenHeight) - Screens.barHeight;
		}
	}
	/**
	 * The event numbers are the MenuItem ids given in the constructor: 0 first item, 1 exit, 2
	 * left, 3 right.
	 */
	public final void onCommand(int event, int param) {
		switch (event) {
		case 0:
			switch (selectedIndex) {
			// Index 4 opens the main menu. Indexes 0 to 3 send action 3 and store the index as a
			// byte in Hero.selection.
			case 4:
				MenuScreen.getInstance().open();
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				int level = selectedIndex;
				Screens.closeDialog();
				Inventory.writer().sendAction(3);
				Hero.selection = ((byte) level);
				break;
			}
			break;
		case 1:
			// Exit marks a logout for LoadingScreen, ends the session and sends a bare packet with
			// id -96.
			logoutState = 1;
			Screens.session.active = false;
			PacketWriter writer = Inventory.writer();
			writer.begin((byte) -96);
			writer.send();
			Screens.closeDialog();
			break;
		case 2:
			Inventory.writer().sendRequest(1);
			Screens.closeDialog();
			break;
		case 3:
			activateMenu();
			break;
		}
	}
	public LevelSelectScreen() {
		firstItem = new MenuItem(UiText.selectLabel, 0);
		middleCommand = new MenuItem(UiText.exitLabel, 1);
		leftCommand = new MenuItem(strings[3], 2);
		if (Screens.screenType == 0) {
			// The right command exists only when screenType is 0.
			rightCommand = new MenuItem(UiText.selectLabel, 3);
		}
	}
	public final void onBack() {
		// Back runs the same path as the exit command.
		onCommand(1, -1);
	}
	private void activateMenu() {
		selectable = true;
		firstItem.activate();
	}
	public final void update() {
		// When the delay reaches zero the menu opens, unless the level screen has become current.
		if (releaseDelay > 0) {
			releaseDelay--;
			if (releaseDelay == 0) {
				if (Screens.current != Level.instance) {
					activateMenu();
				}
			}
		}
		if (scrollVelocity != 0) {
			// past either end the fling is clamped and damped harder
			if (scrollX < 0 || scrollX > maxScroll) {
				if (scrollVelocity > 500) {
					scrollVelocity = 500;
				} else if (scrollVelocity < -500) {
					scrollVelocity = -500;
				}
				// Example past an end: a speed of 600 is clamped to 500 and damped to 400, which
				// stays because 40 > 10. A speed of 100 damps to 80, and 8 <= 10 stops it.
				scrollVelocity -= (scrollVelocity / 5) * 1;
				if (MathUtil.abs((scrollVelocity / 10)) <= 10) {
					scrollVelocity = 0;
				}
			}
			// targetScroll follows scrollX during a fling, so the easing below adds nothing.
			targetScroll = scrollX += scrollVelocity / 15;
			// Normal friction removes one twentieth of the speed each frame.
			scrollVelocity -= (scrollVelocity / 20) * 1;
		} else if (scrollX < 0) {
			targetScroll = 0;
		} else if (scrollX > maxScroll) {
			targetScroll = maxScroll;
		}
		// eases the scroll position towards the target in 1/16 steps
		if (scrollX != targetScroll) {
			// The gap times 4, in sixteenths, moves the scroll a quarter of the gap each frame.
			// Example: target 100 from 0 adds 400, so scrollX becomes 25. The next frame adds 300,
			// scrollX grows by 18 and 12 is kept as the remainder.
			scrollStep = (targetScroll - scrollX) << 2;
			scrollRemainder += scrollStep;
			scrollX += scrollRemainder >> 4;
			scrollRemainder &= 15;
		}
		if (bounceSpeed >= 0) {
			bounceOffset += bounceDirection * bounceSpeed;
			bounceSpeed += bounceDirection * bounceStep;
			if (bounceSpeed <= 0) {
				bounceDirection = -bounceDirection;
			}
			if (bounceOffset > 0) {
				bounceDirection = -bounceDirection;
				bounceSpeed -= 2 * bounceStep;
			}
		}
	}
	public final void handleInput() {
		// Counts input frames; press, drag and fling timing are measured against it.
		tick++;
		if (Screens.isKeyPressed(4)) {
			if ((selectedIndex % columns) > 0) {
				selectedIndex--;
			}
		} else if (Screens.isKeyPressed(6)) {
			// Right stops at the last thumbnail frame and at the end of a row.
			if (selectedIndex < thumbnail.frameCount - 1) {
				if ((selectedIndex % columns) < (columns - 1)) {
					selectedIndex++;
				}
			}
		} else if (Screens.isKeyPressed(2)) {
			if ((selectedIndex / columns) > 0) {
				selectedIndex -= columns;
			}
		} else if (Screens.isKeyPressed(8)) {
			// Down needs a lower row and a target index that exists. Example: with 6 frames, index
			// 1 goes to 5, but index 3 stays because 7 is out of range.
			if ((selectedIndex / columns) < thumbnail.frameCount / columns) {
				if (selectedIndex + columns < thumbnail.frameCount) {
					selectedIndex += columns;
				}
			}
		}
		if (Screens.pointerPressed) {
			// Hit-tests each cell: the thumbnail square plus the label height and 10 px. A hit
			// starts a drag and clears the press flag.
			for (int i = 0; i < UiText.levelNames.length; i++) {
				int x = gridLeft + (i % columns) * cellWidth - (thumbSize / 2);
				int y = gridTop + (i / columns) * cellHeight - (thumbSize / 2);
				if (Screens.isPointerIn(x, y, thumbSize, thumbSize
						+ Layout.lineHeight + 10)) {
					lastPointerX = Screens.pressX;
					pressTick = tick;
					dragStartScroll = scrollX;
					scrollVelocity = 0;
					Screens.pointerPressed = false;
					dragging = true;
					break;
				}
			}
		}
		if (dragging) {
			int sinceFocus = tick - pressTick;
			// Positive when the pointer moved left since the last frame.
			int dX = lastPointerX - Screens.pointerX;
			lastPointerX = Screens.pointerX;
			if (Screens.pointerDragged) {
				// The position is sampled every other tick, so the fling on release uses recent
				// motion.
				if (tick % 2 == 0) {
					lastDragX = Screens.pointerX;
					lastDragTick = tick;
				}
				scrollVelocity = 0;
				// Inside the range the content follows the pointer step by step. At or past an end
				// it moves only half the total drag distance.
				if (targetScroll > 0 && targetScroll < maxScroll) {
					targetScroll = dragStartScroll + dX;
					dragStartScroll = targetScroll;
				} else {
					targetScroll = dragStartScroll + Screens.dragDistanceX() / 2;
				}
				scrollX = targetScroll;
				if (sinceFocus < 20) {
					// During the first 20 ticks the finger picks a cell. Example: gridLeft 30,
					// cellWidth 60, scroll 0 and pointerX 100 give column (100-0)/60 = 1. The
					// result is clamped to the list of level names.
					int column = (targetScroll + Screens.pointerX - (gridLeft - (cellWidth / 2)))/ cellWidth;
					int rowStart = ((Screens.pointerY - (gridTop - (cellWidth / 2)))/ cellHeight) * columns;
					selectedIndex = column + rowStart;
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}
					if (selectedIndex >= UiText.levelNames.length) {
						selectedIndex = UiText.levelNames.length - 1;
					}
				}
				if ((MathUtil.abs(Screens.dragDistanceY()) < (10 * Layout.scale)
						&& MathUtil.abs(Screens.dragDistanceX()) < (10 * Layout.scale))) {
					// A still hold between the 4th and 7th tick shows the cursor. Moving 10 px
					// (times the scale) or more on either axis hides it again.
					if (sinceFocus > 3) {
						if (sinceFocus < 8) {
							selectable = false;
						}
					}
				} else {
					selectable = true;
				}
			}
			if (Screens.pointerReleased) {
				int distance = lastDragX - Screens.pointerX;
				int frames = tick - lastDragTick;
				// A fling starts only for more than 40 px within 20 ticks and inside the range.
				// Example: 90 px over 3 ticks gives 300, so the first frame moves 20 px.
				if (MathUtil.abs(distance) > 40) {
					if (frames < 20) {
						if (targetScroll > 0 && targetScroll < maxScroll) {
							scrollVelocity = (distance / frames) * 10;
						}
					}
				}
				lastDragTick = -1;
				if ((MathUtil.abs(Screens.dragDistanceY()) < (10 * Layout.scale)
						&& MathUtil.abs(Screens.dragDistanceX()) < (10 * Layout.scale))) {
					// A quick tap shows the cursor and opens the menu 5 frames later. A longer
					// still press opens it at once if the cursor is showing.
					if (sinceFocus <= 4) {
						releaseDelay = 5;
						selectable = false;
					} else {
						if (!selectable) {
							activateMenu();
						}
					}
				}
				dragging = false;
				Screens.pointerReleased = false;
			}
		}
		// Only screenType 0 uses the base key handling; other types just set the command bar.
		if (Screens.screenType != 0) {
			Screens.commandBar.setCommands(leftCommand, rightCommand, middleCommand);
		} else {
			super.handleInput();
		}
	}
	public final void paintContent(Graphics g) {
		Screens.commandBar.paintBackground(g);
		if (Screens.layoutMode != 2) {
			// Centres the title in the space above the first row of thumbnails.
			Screens.commandBar.paintTitle(g, Screens.titleX,(gridTop - (thumbnail.frameHeight / 2)) / 2);
		}
		// The origin moves to the first cell's centre, shifted left by the scroll. Anchor 3 is
		// HCENTER|VCENTER, so images centre on their cell.
		g.translate(gridLeft, gridTop);
		g.translate(-scrollX, 0);
		for (int i = 0; i < UiText.levelNames.length; i++) {
			thumbnail.drawFrame(i, (i % columns) * cellWidth,
					(i / columns) * cellHeight, 0, 0 | 3, g);
			Screens.font.drawString(g, UiText.levelNames[i], (i % columns)
					* cellWidth, (i / columns) * cellHeight
					+ (thumbnail.frameHeight / 2) + 5, 2);
			if (selectedIndex == i) {
				if (!Screens.pointerActive || !selectable) {
					g.drawImage(cursorImage, (i % columns)
							* cellWidth, (i / columns) * cellHeight, 3);
				}
			}
		}
	}
	public final void paint(Graphics g) {
		Screens.resetClip(g);
		paintContent(g);
		paintCommands(g, leftCommand, rightCommand, middleCommand);
		Screens.resetClip(g);
		Screens.paintDialogs(g);
	}
	public static void paintCommands(Graphics g, MenuItem left, MenuItem right, MenuItem middle) {
		Screens.resetClip(g);
		Screens.commandBar.paintFrame(g);
		// Commands are drawn only with no dialog, and with either no popup or the active menu as
		// popup.
		if (Screens.dialog == null) {
			if (Screens.popup == null || Screens.popup == MenuScreen.active) {
				Screens.commandBar.paintCommands(g, left, right, middle);
			}
		}
	}
	public static void refresh() {
		// Acts only while the screen is shown. It consumes the layout-change flag once, zeroes
		// setting 4 and redoes the canvas and bar layout.
		if (shown) {
			if (MainScreen.layoutChanged) {
				MainScreen.layoutChanged = false;
				MainScreen.getInstance().settings[4] = 0;
				Screens.canvas.refreshLayout();
				updateSoftkeyArea();
			}
		}
	}
	private static char[] maskChars(String s) {
		char[] cs = s.toCharArray();
		// Only a one-char chunk gets this extra XOR.
		if (cs.length < 2) {
			cs[0] ^= 0x6b;
		}
		return cs;
	}
	private static String decodeChars(char[] cs) {
		// XORs each char in place with a key chosen by its index modulo 7.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 123;
				break;
			case 4:
				key = 85;
				break;
			case 5:
				key = 126;
				break;
			default:
				key = 107;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}
	public static void clears() {
		// Because strings is dropped too, cinitclone() must run again before a new instance is
		// built, since the constructor reads strings[3].
		instance = null;
		thumbnail = null;
		targetScroll = 0;
		scrollX = 0;
		scrollRemainder = 0;
		scrollStep = 0;
		maxScroll = 0;
		shown = false;
		selectable = false;
		cursorImage = null;
		logoutState = 0;
		strings = null;
	}
}
