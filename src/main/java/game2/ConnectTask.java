/*
 * Runs a timed sequence on a worker thread: it waits for the connection state to reach 13, then
 * keeps sending one of three items until other code clears Battle.busy. It then uses that item and
 * waits for the constructor's stage and value before entering the battle slot. The two static
 * helpers poll Metrics.state every 100 ms for at most 40 seconds and return early when Profile
 * reports a disconnect. Battle.busy is shared with other code: it is both the send loop's
 * condition and the flag this task resets on every exit path after the first wait.
 */
package game2;

import game2.NorveFen.MainMidlet;

public final class ConnectTask implements Runnable {

    /**
     * firstValue is the stage and secondValue the buffer value for the second wait; slot and index
     * go unchanged to Battle.enter.
     */
    private int firstValue;
    private int secondValue;
    private int slot;
    private int index;

    ConnectTask(int firstValue, final int secondValue, int slot, final int index) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.slot = slot;
        this.index = index;
    }

    @Override
    public final void run() {
        // Runs only when both stored value pairs match.
        if (MainMidlet.settings.storedKey.equals(MainMidlet.settings.expectedKey)
                && MainMidlet.settings.storedCode.equals(MainMidlet.settings.expectedCode)) {
            Battle.busy = true;
            // Value -1 means only the state has to reach 13; a result of 0 (disconnect or 40 s
            // timeout) aborts before any item is sent.
            if (waitForCode(13, -1) == 0) {
                Battle.busy = false;
                GameCanvas.showMessage(StringTable.messages[3]);
                return;
            }
            GameScreen.sleep(2000);
            // Mode 0 picks 443, mode 1 picks 447, and any other mode keeps 448.
            int f = 448;
            switch (Battle.mode) {
                case 0:
                    f = 443;
                    break;
                case 1:
                    f = 447;
                    break;
            }

            // This loop ends only when other code clears Battle.busy, and it resends the item
            // about every 30 ms until then.
            while (Battle.busy) {
                if (!Profile.getInstance().connected) {
                    Battle.busy = false;
                    GameCanvas.showMessage(StringTable.messages[3]);
                    return;
                }
                Manager.getInstance().sendItem(f, 1);
                GameScreen.sleep(30);
            }
            Engine.getInstance().useItem(f, 1);
            GameScreen.sleep(2000);
            Battle.busy = false;
            // busy is already cleared at this point, so a failed second wait has nothing left to
            // reset.
            if (waitForCode(firstValue, secondValue) == 0) {
                GameCanvas.showMessage(StringTable.messages[3]);
                return;
            }
            GameScreen.sleep(2500);
            Battle.getInstance().enter(slot, index);
        }
    }

    /**
     * Returns true at once when the state is already 13; otherwise it polls every 100 ms for up to
     * 40 s.
     */
    private static boolean waitForReady() {
        long startTime = System.currentTimeMillis();
        if (Metrics.state != 13) {
            do {
                GameScreen.sleep(100);
                if (Metrics.state == 13) {
                    return true;
                }
            } while (System.currentTimeMillis() - startTime <= 40000L);
            return false;
        }
        return true;
    }

    private static int waitForCode(int stage, int value) {
        long startTime;
        long lastSend;

        startTime = System.currentTimeMillis();
        // Starting 6 s in the past makes the first request go out after about one more second of
        // polling, then roughly every 7 s after that.
        lastSend = System.currentTimeMillis() - 6000L;
        while ((System.currentTimeMillis() - startTime) < 40000L) {
            GameScreen.sleep(100);
            if (!Profile.getInstance().connected) {
                return 0;
            }
            if (Metrics.state == stage) {
                // Only the static currentValue is read; the returned instance is not kept.
                ConnectionBuffer.getInstance();
                if (ConnectionBuffer.currentValue == value) {
                    return 1;
                }
            }
            // With value -1 a state match alone is enough, whatever the buffer holds.
            if ((Metrics.state == stage) && (value == -1)) {
                return 1;
            }
            if (System.currentTimeMillis() - lastSend > 7000L) {
                Requests.getInstance().request(stage, value);
            } else {
                // Between requests, only state -1 triggers a reconnect; any other state skips to
                // the next poll without touching lastSend.
                if (Metrics.state != -1) {
                    continue;
                }
                GameScreen.sleep(1500);
                SaveFile.getInstance().reconnectState = 1;
                Engine.getInstance().sendCommand(9);

                if (!waitForReady()) {
                    return 0;
                }
            }
            // Reached after a request or after a successful reconnect, so both restart the 7 s
            // resend interval.
            lastSend = System.currentTimeMillis();
        }
        return 0;
    }
}
