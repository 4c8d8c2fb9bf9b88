/*
 * Draws one farm plot: its crop image, pest and weed icons, and, when the cursor is on it or its
 * helper is selected, a panel with two bars and a countdown. render first culls against the
 * camera's X range. It then draws in layers, reading the crop's timings from GameDataStore and the
 * cursor and selection from GameScreen. Each later layer returns early when its condition fails.
 * The count prefix is decoded once by the static initializer and released by clears.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class CropPlot extends MapObject {
    
    public int plantX;
    public int plantY;
    public int cropId;
    /**
     * Compared with growTime * 60 and with growTime * 60 + witherTime * 60, so it shares those
     * units; a negative value hides every layer after the crop image.
     */
    public short growth;
    /**
     * -1 means no helper, the value the constructor sets; a plot whose helperId equals
     * GameScreen.selectedHelperId shows its panel even without the cursor.
     */
    public short helperId;
    public byte quality;
    public byte stage;
    /**
     * Treated as a percent: the green bar is progress * 30 / 100 units wide inside a 31-unit
     * frame, so 50 gives 15.
     */
    public byte progress;
    public int iconId;
    public byte count;
    /**
     * Subtracted from growTime * 3600 to get the seconds left shown in the countdown.
     */
    public long startTime;
    public boolean hasPest;
    public boolean hasWeeds;
    public boolean ready;
    public boolean highlighted;

    static {
        Static.regClass(12);
        cinitclone();
    }

    public CropPlot() 
    {
        helperId = -1;
        highlighted = false;
    }

    public void render(Graphics g) {
        // The left test uses tileX and the right test uses plantX, each with a 10-pixel margin
        // beyond the screen.
        if(this.tileX * GameObject.tileSize < Tween.getInstance().cameraX - 10
                || plantX * GameObject.tileSize
                > Tween.getInstance().cameraX + GameCanvas.screenWidth + 10) {
            return;
        }
        if(highlighted) {
            g.drawImage(GameScreen.highlightImage, (this.tileX - 13) * 
                    GameObject.tileSize, (this.tileY - 18) * GameObject.tileSize, 
                    0);
        }
        int cursorCol = GameScreen.cursor.col;
        int cursorRow = GameScreen.cursor.row;
        // The count label shows whenever the cursor is on this plot, before the empty-plot check,
        // so empty plots show it too.
        if(plantX == cursorCol && plantY == cursorRow) {
            GameCanvas.smallFont.drawString(g, new StringBuffer(
                    countPrefix).append(count).toString(), 
                    this.tileX * GameObject.tileSize,
                    (this.tileY - 44) * GameObject.tileSize, 2);
        }
        // -1 marks an empty plot; nothing after the count label is drawn.
        if(cropId == -1) {
            return;
        }
        CropType crop = GameDataStore.findObjectByKey(cropId);
        crop.draw(g, iconId, this.tileX * GameObject.tileSize,
                this.tileY * GameObject.tileSize, 33);
        // Status layers stop once growth passes grow plus wither time, unless witherTime is -1.
        // Example: growTime 2 and witherTime 1 give a limit of 180, so growth 181 hides them.
        int ripeLimit = crop.growTime * 60 + crop.witherTime * 60;
        if((growth > ripeLimit && crop.witherTime != -1) || quality == 100 || growth < 0) {
            return;
        }
        if(hasPest) {
            g.drawImage(GameScreen.statusIcons[1], (this.tileX + 5) * GameObject.tileSize,
                    (this.tileY - 12) * GameObject.tileSize, 3);
        }
        if(hasWeeds) {
            g.drawImage(GameScreen.statusIcons[0], (this.tileX - 7) * GameObject.tileSize,
                    this.tileY * GameObject.tileSize, 3);
        }
        if(plantX == cursorCol && plantY == cursorRow || helperId != -1 && helperId ==
                        GameScreen.selectedHelperId) {
            // The panel anchors at the cursor cell, 24 units per cell scaled by tileSize. When
            // this plot's helper is selected it moves to the plot's own cell, so that case wins
            // when both hold.
            int barX = cursorCol * 24 * GameObject.tileSize;
            int barY = cursorRow * 24 * GameObject.tileSize;
            if(helperId != -1 && helperId == GameScreen.selectedHelperId) {
                barX = plantX * 24 * GameObject.tileSize;
                barY = plantY * 24 * GameObject.tileSize;
            }
            crop.draw(g, 7, barX - 3, barY - 40 * GameObject.tileSize, 33);
            g.setColor(1);
            g.fillRect(barX - 4 * GameObject.tileSize,
                            barY - 38 * GameObject.tileSize,
                            31 * GameObject.tileSize,
                            5 * GameObject.tileSize);
            g.setColor(65280);
            g.fillRect(barX - 3 * GameObject.tileSize,
                            barY - 37 * GameObject.tileSize,
                            progress * 30 / 100 * GameObject.tileSize,
                            3 * GameObject.tileSize);
            g.setColor(2512938);
            g.drawRect(barX - 4 * GameObject.tileSize,
                            barY - 38 * GameObject.tileSize,
                            31 * GameObject.tileSize,
                            4 * GameObject.tileSize);
            // Example: growTime 1 and startTime 3000 give 3600 - 3000 = 600 seconds, shown as
            // 0:10:0. Fields are not zero-padded, and negatives are clamped to 0.
            long timeLeft = crop.growTime * 60 * 60 - startTime;
            long growLeft = crop.growTime * 60 - growth;
            String timeText = "";
            if(timeLeft < 0L) {
                timeLeft = 0L;
            }
            long hours = timeLeft / 60L / 60L;
            long minutes = timeLeft / 60L % 60L;
            long seconds = timeLeft % 60L;
            timeText = new StringBuffer(String.valueOf(timeText)).append(hours).append(":")
                        .append(minutes).append(":").append(seconds).toString();
            // If either the grow count or the clock has run out, the ready text replaces the
            // clock.
            if(growLeft <= 0L || timeLeft <= 0L) {
                timeText = Assets.readyText;
            }
            GameCanvas.smallFont.drawString(g, timeText, barX + 5 * GameObject.tileSize,
                        barY - 49 * GameObject.tileSize, 0);
            int growBar;
            // Percent is taken first, then scaled to 30, both by integer division. Example: growth
            // 30 with growTime 1 gives 30 * 100 / 60 = 50, then 50 * 30 / 100 = 15. The result is
            // clamped to 1..29, and it is set to the full 30 only once growth exceeds growTime *
            // 60.
            if((growBar = (growth * 100 / (crop.growTime * 60) * 30) / 100) == 0) {
                growBar = 1;
            }
            if(growBar >= 30) {
                growBar = 29;
            }
            if(crop.growTime * 60 - growth < 0) {
                growBar = 30;
            }
            g.setColor(1);
            g.fillRect(barX - 4 * GameObject.tileSize,
                        barY - 32 * GameObject.tileSize,
                        31 * GameObject.tileSize,
                        5 * GameObject.tileSize);
            g.setColor(255, 255, 0);
            g.fillRect(barX - 3 * GameObject.tileSize,
                        barY - 31 * GameObject.tileSize,
                        growBar * GameObject.tileSize,
                        3 * GameObject.tileSize);
            g.setColor(2512938);
            g.drawRect(barX - 4 * GameObject.tileSize,
                        barY - 32 * GameObject.tileSize,
                        31 * GameObject.tileSize,
                        4 * GameObject.tileSize);
            // When both icons show, the pest icon moves 6 units right, to 11, and the weed icon 6
            // units left, to -2, so they sit side by side.
            int pestShift = 0;
            if(hasPest) {
                pestShift = 1;
                GameScreen.statusSprite.drawIcon(1, barX + (5 + (hasWeeds ? 6 : 0))
                        * GameObject.tileSize, 
                        barY - 22 * GameObject.tileSize, 0, g);
            }
            if(hasWeeds) {
                GameScreen.statusSprite.drawIcon(0, barX + (4 - pestShift * 6)
                        * GameObject.tileSize, 
                        barY - 22 * GameObject.tileSize, 0, g);
            }
        }
    }

    private static String countPrefix;

    public static void cinitclone() {
        // Decoded once here, then reused by every render call until clears.
        countPrefix = xorDec("");
    }
 
    /**
     * Same in-place XOR scheme: a position-modulo-7 key, plus an extra XOR for a one-character
     * input.
     */
    private static String xorDec(String s) {
        char ac[] = s.toCharArray();
        int i = ac.length;
        if(i < 2) {
            ac[0] = (char) (ac[0] ^ 0x15);
        }
        int j = -1;
        while(++j < i) {
            char c = ac[j];
            char key;
            switch(j % 7) {
            case 0: 
            case 1: 
                key = 28;
                break;

            case 3:
                key = 81;
                break;

            case 2:
                key = 99;
                break;

            case 4:
                key = 110;
                break;

            case 5:
                key = 24;
                break;

            default:
                key = 21;
                break;
            }
            ac[j] = (char) (c ^ key);
        }
        return new String(ac);
    }

    /**
     * render must not draw a count label after this until cinitclone runs again.
     */
    public static void clears() {
        countPrefix = null;
    }    
}
