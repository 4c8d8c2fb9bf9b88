/*
 * Runs as a Runnable that blocks with Screen.sleep while it polls the shared DisplayMetrics.state,
 * Session.subState and Connection2 status. It acts only when both value/check pairs on
 * AppContext.mainScreen are equal; otherwise it returns without doing anything. Player.busy is
 * shared with other code: this task sets it, and its dispatch loop ends only when something else
 * clears the flag or the connection drops. Every failure shows StringTable.stringGroupS[3].
 */
package game;

import game.NorveFen.AppContext;

// Chờ trạng thái 13, dùng vật phẩm theo Player.itemMode, rồi chờ trạng thái đích và gọi Player.restore
public final class RetryTask implements Runnable {
    /**
     * code and subCode are the target state and sub-state passed to waitForState; index and count
     * are passed on to Player.restore.
     */
    private int code;
    private int subCode;
    private int index;
    private int count;

    RetryTask(int code, int subCode, int index, int count) {
        this.code = code;
        this.subCode = subCode;
        this.index = index;
        this.count = count;
    }

    @Override
    public final void run() {
        if (AppContext.mainScreen.firstValue.equals(AppContext.mainScreen.firstCheck)) {
            if (AppContext.mainScreen.secondValue.equals(AppContext.mainScreen.secondCheck)) {
                int itemId;
                Player.busy = true;
                // busy is set before the first wait and cleared again when that wait fails.
                if (waitForState(13, -1) != 1) {
                    Player.busy = false;
                    App.showMessage(StringTable.stringGroupS[3]);
                    return;
                }

                Screen.sleep(2000);
                // itemMode 0 gives 443, 1 gives 447, and any other value gives 448.
                switch (Player.itemMode) {
                    case 0: {
                        itemId = 443;
                        break;
                    }
                    case 1: {
                        itemId = 447;
                        break;
                    }
                    default: {
                        itemId = 448;
                    }
                }
                // Dispatches the item every 30 ms until Player.busy is cleared elsewhere or the
                // connection drops.
                while (Player.busy) {
                    if (!Connection2.getInstance().connected) {
                        Player.busy = false;
                        App.showMessage(StringTable.stringGroupS[3]);
                        return;
                    }
                    Dispatcher.getInstance().dispatch(itemId, 1);
                    Screen.sleep(30);
                }

                ActionDispatcher.getInstance().useItem(itemId, 1);
                Screen.sleep(2000);
                // busy is already false before the second wait, so a failure there only shows the
                // message.
                Player.busy = false;
                if (waitForState(this.code, this.subCode) != 1) {
                    App.showMessage(StringTable.stringGroupS[3]);
                    return;
                }

                Screen.sleep(2500);
                Player.getInstance().restore(this.index, this.count);
            }
        }
    }

    /**
     * Polls every 100 ms for state 13 and gives up after 40 s; it returns true at once if the
     * state is already 13.
     */
    private static boolean waitForReady() {
        long start = System.currentTimeMillis();
        while (DisplayMetrics.state != 13) {
            Screen.sleep(100);
            if (DisplayMetrics.state == 13) {
                return true;
            }
            if (System.currentTimeMillis() - start > 40000) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 1 on a match and 0 on disconnect or after 40 s. A subState of -1 accepts any
     * sub-state. requestTime starts 6 s in the past, so the first request goes out after about 1 s
     * (over 7000 ms since then), and later requests follow every 7 s.
     */
    private static int waitForState(int state, int subState) {
        long startTime = System.currentTimeMillis();
        long requestTime = System.currentTimeMillis() - 6000;
        while (System.currentTimeMillis() - startTime < 40000) {
            Screen.sleep(100);
            if (!Connection2.getInstance().connected) {
                return 0;
            }
            if (DisplayMetrics.state == state) {
                Session.getInstance();
                if (Session.subState == subState) {
                    return 1;
                }
            }
            if (DisplayMetrics.state == state && subState == -1) {
                return 1;
            }
            if (System.currentTimeMillis() - requestTime > 7000) {
                Engine.getInstance().requestState(state, subState);
                requestTime = System.currentTimeMillis();
                // continue skips the state -1 check on any pass that sent a request.
                continue;
            }
            // For state -1 it waits 1.5 s, sets HUD mode 1, sends request 9 and then waits for
            // state 13. That wait has its own 40 s limit, so the total time can pass 40 s; success
            // restarts the request timer.
            if (DisplayMetrics.state == -1) {
                Screen.sleep(1500);
                HudController.getInstance().mode = 1;
                ActionDispatcher.getInstance().sendRequest(9);
                if (!waitForReady()) {
                    return 0;
                }
                requestTime = System.currentTimeMillis();
            }
        }
        return 0;
    }

}
