/*
 * A singleton screen lays out the level cells as a grid, moves a selection by keys or pointer, and
 * turns a confirmed cell into dispatcher actions. cinitclone must have filled strings before the
 * constructor or onEnter runs, since both read it. onEnter loads the images once into static
 * fields and computes the layout. Each frame, handleInput updates the selection and drag state,
 * update animates scrolling, and paint draws from the same fields. The static scroll, image and
 * flag fields outlive any instance and are reset only by clears and releaseResources.
 */
package app.entities;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends BaseScreen
{
    /**
     * Created lazily by getInstance and nulled by clears.
     */
    public static LevelSelectScreen instance;
    
    private MenuItem backItem;
    
    /**
     * Row-major cell index: the column is selectedIndex % columns and the row is selectedIndex /
     * columns.
     */
    private int selectedIndex = 0;
    
    /**
     * Screen position of the first cell's centre; paintGrid translates to it, and the hit tests
     * offset from it.
     */
    private int originX;
    
    private int originY;
    
    /**
     * Horizontal spacing between cell centres, at most 100 * scale.
     */
    private int cellWidth;
    
    /**
     * Vertical spacing: frame height plus one label line plus a 5 * scale gap.
     */
    private int cellHeight;
    
    private int columns;
    
    /**
     * Side of the square pointer hit box. It uses the same 70 * scale or 40 rule as the sprite
     * frames.
     */
    private int cellSize;
    
    private static GridSprite gridSprite;
    
    /**
     * Position that scrollX eases towards. update sets it during flings and clamps it, and
     * handleInput sets it while dragging.
     */
    private static int targetScroll;
    
    private static int scrollX;
    
    /**
     * Sub-step remainder of the easing in update, kept in 0..15 between frames.
     */
    private static int scrollVelocity;
    
    private static int scrollDelta;
    
    /**
     * How far the row of columns is wider than the screen, never below zero.
     */
    private static int maxScroll;
    
    /**
     * Set by cinitclone and onEnter. Cleared by clears and by SplashScreen.onEnter. refreshIfReady
     * only re-lays out while it is true.
     */
    public static boolean ready;
    
    /**
     * On pointer devices the selection highlight is drawn only while this is false.
     */
    private static boolean selectable;
    
    private static Image highlightImage;
    
    /**
     * Set to 1 when key action 1 runs. SplashScreen acts on 2 and resets it to 0.
     */
    public static int pendingAction;
    /**
     * Scroll offset at the press, advanced by each drag step while inside the scroll range.
     */
    private int dragStartScroll = 0;
    private int flingVelocity;
    /**
     * Despite its name, this holds the pointer x sampled every other dragged frame. The release
     * fling is measured from it.
     */
    private int dragStartY;
    private int bounceTimer;
    private int frameCount;
    private int dragStartFrame;
    /**
     * Frame of the last sample taken into dragStartY, used as the fling's time base.
     */
    private int lastTapFrame;
    private boolean dragging = false;
    /**
     * Despite its name, this holds the previous frame's pointer x, so each drag step gets a
     * per-frame horizontal delta.
     */
    private int dragStartPointerY;
    private int springStep = 2;
    
    /**
     * Spring state for update: bounceOffset starts 40 below zero and is pushed up by a velocity
     * that grows by springStep each frame.
     */
    private int bounceVelocity = 0;
    
    private int bounceOffset = -40;
    
    private int bounceDirection = 1;
    
    private static String[] strings;
    
    /**
     * Unpacks two strings into the five-slot table. The first entry's length is the initial
     * stride, and the char that follows each entry gives the next entry's length. The loop
     * pre-increments index to skip that length char, takes stride chars, then stops once index
     * reaches the text length. With a stride of 11 and 23 chars of text, the loop takes chars
     * 0..10, reads a length of 11 at position 11, takes chars 12..22 and stops. More than five
     * entries in total would overflow decoded.
     */
    public static void cinitclone() {
    	String[] decoded = new String[5];
    	
    	String text;
    	// first table; every entry after the first is preceded by its length
    	text = "";
        int offset = text.length();
        int stride = 11;
        int index = -1;
        int decodedIndex = 0;
        while (true)
        {
            index++;
            decoded[decodedIndex++] = xorDecode(toXorKey(text.substring(index, index + stride)));
            if ((index += stride) >= offset)
                break;
            stride = text.charAt(index);
        }
        
        // second table, appended after the first
        text = "";
        offset = text.length();
        stride = 3;
        index = -1;
        while (true)
        {
            index++;
            decoded[decodedIndex++] = xorDecode(toXorKey(text.substring(index, index + stride)));
            if ((index += stride) >= offset)
                break;
            stride = text.charAt(index);
        }
        
        // Publishes the table only after both parts are decoded, then marks the screen ready with
        // no pending action.
        strings = decoded;
        ready = true;
        pendingAction = 0;
    }
    /**
     * Dropping gridSprite makes the next onEnter reload all three images.
     */
    public static void releaseResources() {
        gridSprite = null;
        highlightImage = null;
        IconHolder.icon = null;
    }

    public static LevelSelectScreen getInstance()
    {
        if(instance == null)
            instance = new LevelSelectScreen();
        return instance;
    }
    
    /**
     * Image loading runs only while gridSprite is null, so re-entering reuses the loaded images.
     * The layout is recomputed on every entry because it depends on the current screen size.
     */
    public final void onEnter() {
    	layoutType = 2;
    	GameCanvas2.popup = null;
    	GameCanvas2.prepareScreen();
    	if(gridSprite == null) {
        // The level archive is open only around the preload and is released right after.
        ImageArchive.load(GameData2.levelArchive);
        GridSprite.preload(strings[4], 13 * Display2.scale, 11 * Display2.scale);
        ImageArchive.release();
        
        try
        {
            // Frame size for the sheet: 70 * scale, or a fixed 40 when inputMode is 0.
            int i = 70 * Display2.scale;
            if(GameCanvas2.inputMode == 0)
                i = 40;
            gridSprite = new GridSprite(Image.createImage((new StringBuffer()).append(GameData2.resourcePath()).append(strings[1]).toString()), i, i);
            highlightImage = Image.createImage((new StringBuffer()).append(GameData2.resourcePath()).append(strings[2]).toString());
            // The icon is shared through IconHolder and kept if it is already loaded.
            if(IconHolder.icon == null)
                IconHolder.icon = Image.createImage((new StringBuffer()).append(GameData2.resourcePath()).append(strings[0]).toString());
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    	}
        super.onEnter();
        // The grid's top row is centred one font height above the view's middle.
        originY = GameCanvas2.viewHeight / 2 - Display2.fontHeight;
        columns = 4;
        cellSize = 70 * Display2.scale;
        if(GameCanvas2.inputMode == 0)
            cellSize = 40;
        // With 4 columns, a 240-wide screen gives 60 per cell. A 480-wide screen at scale 1 gives
        // 120, capped to 100.
        cellWidth = GameCanvas2.screenWidth / columns;
        if(cellWidth > 100 * Display2.scale)
            cellWidth = 100 * Display2.scale;
        cellHeight = gridSprite.frameHeight + Display2.fontHeight + 5 * Display2.scale;
        // This centres the columns * cellWidth row, then moves half a cell so the value is the
        // first cell's centre. For 480 wide and 100 per cell: (480 - 400) / 2 + 50 = 90.
        originX = (GameCanvas2.screenWidth - columns * cellWidth) / 2 + cellWidth / 2;
        maxScroll = columns * cellWidth - GameCanvas2.screenWidth;
        if(maxScroll < 0)
            maxScroll = 0;
        layoutGrid();
        // A navigation mode of 0 is raised to 1 on entry. Other modes are kept.
        if(GameCanvas2.navigationMode == 0)
            GameCanvas2.navigationMode = 1;
        selectable = true;
        ready = true;
    }
    
    /**
     * Reserves the bottom bar (a small-font line plus 5 when inputMode is 0) and shrinks
     * viewHeight by it. It then moves the three command buttons to the bar's top edge.
     */
    private static void layoutGrid()
    {
        GameCanvas2.bottomBarHeight = BaseScreen.barHeight;
        if(GameCanvas2.inputMode == 0)
            GameCanvas2.bottomBarHeight = Display2.smallFontHeight + 5;
        GameCanvas2.viewHeight = ((Displayable) (GameCanvas2.canvas)).getHeight() - GameCanvas2.bottomBarHeight;
        for(int i = 0; i < 3; i++)
            GameCanvas2.commandButtons[i].y = GameCanvas2.screenHeight - GameCanvas2.bottomBarHeight;
    }
    
    /**
     * Action 1 hides the status panel and sends a command byte. Action 2 sends option 1. Action 3
     * opens the back menu. Action 0 depends on the selection: cells 0..3 send action 3 and record
     * the level, cell 4 hands off to the options screen, and any other index does nothing.
     */
    public final void onKeyPressed(int action, int data)
    {
        switch(action)
        {
        case 1:
            pendingAction = 1;
            GameCanvas2.statusPanel.visible = false;
            ActionSender sender = ActionDispatcher.getInstance();
            sender.writeCommand((byte) -96);
            sender.send();
            GameCanvas2.resetKeys();
            break;

        case 2:
            ActionDispatcher.getInstance().sendOption(1);
            GameCanvas2.resetKeys();
            break;

        case 3:
            showBackMenu();
            break;

        case 0:
            switch(selectedIndex)
            {
            case 0:
            case 1:
            case 2:
            case 3:
                int k = selectedIndex;
                GameCanvas2.resetKeys();
                ActionDispatcher.getInstance().sendAction(3);
                // The cell index is stored as a byte, which fits because only indices 0..3 reach
                // here.
                Alerts.selectedLevel = (byte)k;
                return;

            case 4:
                OptionsScreen.getInstance().activateAction();
                break;
            }
            break;
        }
    }
    
    /**
     * The left command's label comes from strings[3], so the decoded table must already exist. A
     * centre command exists only when inputMode is 0.
     */
    public LevelSelectScreen()
    {
        backItem = new MenuItem(GameData2.okLabel, 0);
        rightCommand = new MenuItem(GameData2.menuLabel, 1);
        leftCommand = new MenuItem(strings[3], 2);
        if(GameCanvas2.inputMode == 0)
            centerCommand = new MenuItem(GameData2.okLabel, 3);
    }
    /**
     * Same as key action 1. The -1 is ignored by that branch.
     */
    public final void activateAction() {
        onKeyPressed(1, -1);
    }
    
    private void showBackMenu()
    {
        selectable = true;
        backItem.activate();
    }
    
    /**
     * Runs three animations in order each frame: the delayed tap timer, the fling or clamp that
     * sets targetScroll, and the easing of scrollX towards it.
     */
    public final void update()
    {
        if(bounceTimer > 0)
        {
            bounceTimer--;
            // When the timer started by a quick tap runs out, the back menu opens unless
            // SessionStarter is current.
            if(bounceTimer == 0 && GameCanvas2.currentScreen != SessionStarter.instance)
                showBackMenu();
        }
        if(flingVelocity != 0)
        {
            // Outside the scroll range the fling is capped to ±500 and loses a fifth per frame. It
            // is zeroed once |v / 10| is at most 10, i.e. |v| < 110.
            if(scrollX < 0 || scrollX > maxScroll)
            {
                if(flingVelocity > 500)
                    flingVelocity = 500;
                else
                if(flingVelocity < -500)
                    flingVelocity = -500;
                flingVelocity -= flingVelocity / 5;
                if(Physics.abs(flingVelocity / 10) <= 10)
                    flingVelocity = 0;
            }
            // The fling moves 1/15 of its velocity and then decays by 1/20. For example, v = 300
            // moves 20 and leaves 285.
            targetScroll = scrollX += flingVelocity / 15;
            flingVelocity -= flingVelocity / 20;
        } else
        if(scrollX < 0)
            targetScroll = 0;
        else
        if(scrollX > maxScroll)
            targetScroll = maxScroll;
        // ease the scroll position towards the target in 1/16 steps
        if(scrollX != targetScroll)
        {
            // The gap times 4 goes into the accumulator, scrollX moves by accumulator >> 4 (a
            // quarter of the gap), and the low 4 bits carry over. From 0 to a target of 100: +25
            // with remainder 0, then a gap of 75 gives +18 with remainder 12.
            scrollDelta = targetScroll - scrollX << 2;
            scrollVelocity += scrollDelta;
            scrollX += scrollVelocity >> 4;
            scrollVelocity &= 0xf;
        }
        // The offset climbs with growing velocity until it passes zero. The direction then flips
        // and the velocity drops by 2 * springStep. The velocity then shrinks each frame, flipping
        // direction again at zero, and the block stops once the velocity goes negative.
        if(bounceVelocity >= 0)
        {
            bounceOffset += bounceDirection * bounceVelocity;
            bounceVelocity += bounceDirection * springStep;
            if(bounceVelocity <= 0)
                bounceDirection = -bounceDirection;
            if(bounceOffset > 0)
            {
                bounceDirection = -bounceDirection;
                bounceVelocity -= 2 * springStep;
            }
        }
    }
    
    /**
     * Keys 4 and 6 move within a row without wrapping, and 6 also stops at the last frame. Keys 2
     * and 8 move by one row, and 8 needs a cell directly below. A press inside any level's hit box
     * starts a drag; later frames of the drag scroll, reselect, and on release fling or open the
     * back menu.
     */
    public final void handleInput()
    {
        frameCount++;
        if(GameCanvas2.isKeyPressed(4))
        {
            if(selectedIndex % columns > 0)
                selectedIndex--;
        } else
        if(GameCanvas2.isKeyPressed(6))
        {
            if(selectedIndex < gridSprite.frameCount - 1 && selectedIndex % columns < columns - 1)
                selectedIndex++;
        } else
        if(GameCanvas2.isKeyPressed(2))
        {
            if(selectedIndex / columns > 0)
                selectedIndex -= columns;
        } else
        if(GameCanvas2.isKeyPressed(8))
            if(selectedIndex / columns < gridSprite.frameCount / columns && selectedIndex + columns < gridSprite.frameCount)
                selectedIndex += columns;
        if(GameCanvas2.pointerPressed)
        {
            for(int i = 0; i < GameData2.levelNames.length; i++)
            {
                // The hit box is the cellSize square centred on the cell, extended down by the
                // label height plus 10.
                int cellX = originX + (i % columns) * cellWidth - cellSize / 2;
                int cellY = originY + (i / columns) * cellHeight - cellSize / 2;
                if(!GameCanvas2.isPointerIn(cellX, cellY, cellSize, cellSize + Display2.fontHeight + 10))
                    continue;
                // The press is consumed so that later frames see only drag and release events.
                dragStartPointerY = GameCanvas2.pressX;
                dragStartFrame = frameCount;
                dragStartScroll = scrollX;
                flingVelocity = 0;
                GameCanvas2.pointerPressed = false;
                dragging = true;
                break;
            }

        }
        if(dragging)
        {
            // Frames since the press, and the horizontal move since the last frame (positive when
            // the pointer moves left).
            int elapsed = frameCount - dragStartFrame;
            int delta = dragStartPointerY - GameCanvas2.pointerX;
            dragStartPointerY = GameCanvas2.pointerX;
            if(GameCanvas2.pointerDragged)
            {
                // Sampling on even frames gives the release a recent start point and time for the
                // fling.
                if(frameCount % 2 == 0)
                {
                    dragStartY = GameCanvas2.pointerX;
                    lastTapFrame = frameCount;
                }
                flingVelocity = 0;
                // Inside the range the scroll follows the pointer one to one. At or beyond an edge
                // it follows half the total drag offset, which resists overscroll.
                if(targetScroll > 0 && targetScroll < maxScroll)
                {
                    targetScroll = dragStartScroll + delta;
                    dragStartScroll = targetScroll;
                } else
                {
                    targetScroll = dragStartScroll + GameCanvas2.dragOffset() / 2;
                }
                scrollX = targetScroll;
                // In the first 20 frames the pointer picks a cell: the column comes from the
                // scrolled x and the row from the y. With originX 90, cellWidth 100, scroll 0 and
                // x 150, the column is (150 - 40) / 100 = 1. The result is clamped to
                // 0..levelNames.length - 1.
                if(elapsed < 20)
                {
                    int column = (targetScroll + GameCanvas2.pointerX - (originX - cellWidth / 2)) / cellWidth;
                    selectedIndex = (GameCanvas2.pointerY - (originY - cellWidth / 2)) / cellHeight * columns + column;
                    if(selectedIndex < 0)
                        selectedIndex = 0;
                    if(selectedIndex >= GameData2.levelNames.length)
                        selectedIndex = GameData2.levelNames.length - 1;
                }
                // Moving 10 * scale or more sets selectable, which hides the highlight. A still
                // hold in frames 4..7 clears it.
                if((Physics.abs(GameCanvas2.pressOffset()) >= 10 * Display2.scale || Physics.abs(GameCanvas2.dragOffset()) >= 10 * Display2.scale))
                    selectable = true;
                else
                if(elapsed > 3 && elapsed < 8)
                    selectable = false;
            }
            if(GameCanvas2.pointerReleased)
            {
                // A swipe of more than 40 px within 20 frames, released inside the range, flings
                // at distance / frames * 10. For example, 60 px over 3 frames gives 200.
                int distance = dragStartY - GameCanvas2.pointerX;
                int frames = frameCount - lastTapFrame;
                if(Physics.abs(distance) > 40 && frames < 20 && targetScroll > 0 && targetScroll < maxScroll)
                    flingVelocity = (distance / frames) * 10;
                lastTapFrame = -1;
                // For a near-still release, a tap of 4 frames or fewer arms the 5-frame timer that
                // update later turns into the back menu. A longer still press opens it at once if
                // selectable is false.
                if((Physics.abs(GameCanvas2.pressOffset()) < 10 * Display2.scale) && (Physics.abs(GameCanvas2.dragOffset()) < 10 * Display2.scale))
                    if(elapsed <= 4)
                    {
                        bounceTimer = 5;
                        selectable = false;
                    } else
                    if(!selectable)
                        showBackMenu();
                dragging = false;
                GameCanvas2.pointerReleased = false;
            }
        }
        // Pointer devices only refresh the command bar. Otherwise the base class handles the
        // input.
        if(GameCanvas2.inputMode != 0)
            GameCanvas2.commandBar.setCommands(leftCommand, centerCommand, rightCommand);
        else
            super.handleInput();
    }
    
    /**
     * Draws the grid, then the bar and commands, then the popups last so they sit on top.
     */
    public final void paint(Graphics graphics)
    {
        GameCanvas2.resetClip(graphics);
        paintGrid(graphics);
        paintChrome(graphics, leftCommand, centerCommand, rightCommand);
        GameCanvas2.resetClip(graphics);
        GameCanvas2.paintPopups(graphics);
    }
    
    /**
     * The title is centred between the top and the grid's top edge. The origin is then moved to
     * the first cell minus scrollX, so every cell, its label below the frame, and the highlight
     * are drawn at plain grid offsets with anchor 3 (horizontal and vertical centre).
     */
    public final void paintGrid(Graphics graphics)
    {
        GameCanvas2.commandBar.paintBackground(graphics);
        if(GameCanvas2.headerMode != 2)
            GameCanvas2.commandBar.paintTitle(graphics, GameCanvas2.title, (originY - gridSprite.frameHeight / 2) / 2);
        graphics.translate(originX, originY);
        graphics.translate(-scrollX, 0);
        for(int i = 0; i < GameData2.levelNames.length; i++)
        {
            gridSprite.drawFrame(i, (i % columns) * cellWidth, (i / columns) * cellHeight, 0, 3, graphics);
        GameCanvas2.font.drawString(graphics, GameData2.levelNames[i], (i % columns) * cellWidth, (i / columns) * cellHeight + gridSprite.frameHeight / 2 + 5, 2);
            if(selectedIndex == i && (!GameCanvas2.hasPointer || !selectable))
                graphics.drawImage(highlightImage, (i % columns) * cellWidth, (i / columns) * cellHeight, 3);
        }
    }
    
    /**
     * Command labels are painted only when there is no popup and either no overlay or the options
     * overlay.
     */
    public static void paintChrome(Graphics graphics, MenuItem menuitem1, MenuItem menuitem2, MenuItem menuitem3)
    {
        GameCanvas2.resetClip(graphics);
        GameCanvas2.commandBar.paintFrame(graphics);
        if(GameCanvas2.popup == null && (GameCanvas2.overlayScreen == null || GameCanvas2.overlayScreen == OptionsScreen.instance))
            GameCanvas2.commandBar.paintCommands(graphics, menuitem1, menuitem2, menuitem3);
    }
    
    /**
     * Handles a pending layout change once: it clears the flag, zeroes setting 4, and lets the
     * canvas and the bottom bar re-lay out.
     */
    public static void refreshIfReady()
    {
        if(ready && GameState.layoutChanged)
        {
            GameState.layoutChanged = false;
            GameState.getInstance().settings[4] = 0;
            GameCanvas2.canvas.updateLayout();
            layoutGrid();
        }
    }
    
    /**
     * Only a single-character string gets an extra XOR with 0x6b before xorDecode. Longer strings
     * pass through unchanged.
     */
    private static char[] toXorKey(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length < 2)
            ac[0] ^= 0x6b;
        return ac;
    }

    // XOR with a repeating seven-value key
    private static String xorDecode(char ac[]) {
      
        // The array is changed in place, and positions 0, 7, 14 and so on share the first key
        // value. XOR undoes itself, so the same routine also encodes.
        int i = ac.length; for (int j = 0; i > j; j++) {
      
          int k = 0;
      
          switch (j % 7) {
      
          case 0:
            k = 115;
            break;
          case 1:
            k = 38;
            break;
          case 2:
            k = 94;
            break;
          case 3:
            k = 123;
            break;
          case 4:
            k = 85;
            break;
          case 5:
            k = 126;
            break;
          default:
            k = 107;
            break;
          }
      
          ac[j] = (char)(ac[j] ^ k);
        }
      
        return new String(ac);
    }
    /**
     * Also nulls strings, so cinitclone must run again before the next getInstance.
     * IconHolder.icon is left as is.
     */
    public static void clears() {
    	instance = null;
    	gridSprite = null;
        targetScroll = 0;
    	scrollX = 0;
        scrollVelocity = 0;
        scrollDelta = 0;
        maxScroll = 0;
    	ready = false;
        selectable = false;
        highlightImage = null;
    	pendingAction = 0;
    	strings = null;
    }
    
}
