/*
 * Runs a one-shot connect-and-start sequence on its own thread, and only when the menu's current
 * key and value match the expected ones. It sets the shared Battle.looping flag and waits for
 * dispatcher state 13. While that flag stays set and the session stays connected, it records one
 * item about every 30 ms. It then uses the item once, clears the flag, waits for the requested
 * state and argument, and starts the battle with the stored slot and level. Both waits poll the
 * static Dispatcher.state and stop after 40 seconds or on disconnect.
 */
package app.entities;

import app.NorveFen.NorveFen_2;

public final class ConnectTask implements Runnable {

    private int stateCode;
    private int stateArg;
    private int slot;
    private int level;

    ConnectTask(int stateCode, int stateArg, int slot, int level) {
        this.stateCode = stateCode;
        this.stateArg = stateArg;
        this.slot = slot;
        this.level = level;
    }

    public final void run() {
        int itemId;
        // Both pairs must match; otherwise the task returns before touching Battle.looping, so
        // nothing else is affected.
        if (!(NorveFen_2.menu.currentKey.equals(NorveFen_2.menu.expectedKey)
        && NorveFen_2.menu.currentValue.equals(NorveFen_2.menu.expectedValue))) {
            return;
        }
        Battle.looping = true;
        // An argument of -1 makes waitForState accept state 13 whatever Alerts.lastArg holds.
        if (waitForState(13, -1) == 0) {
            Battle.looping = false;
            Screens.showMessage(StringTable.groupS[3]);
            return;
        }
        Threads.sleep(2000);
        // Mode 0 picks 443, mode 1 picks 447 and every other mode picks 448, the same three ids
        // that FlagsAndRewards uses for its type 2.
        switch (Battle.mode) {
            default:
                itemId = 448;
                break;
            case 0:
                itemId = 443;
                break;
            case 1:
                itemId = 447;
                break;
        }
        // Only another thread clearing Battle.looping or a lost connection ends this loop; the
        // disconnect path clears the flag itself before showing the message.
        while (Battle.looping) {
            if (!SessionManager.getInstance().connected) {
                Battle.looping
                        = false;
                Screens.showMessage(StringTable.groupS[3]);
                return;
            }
            Recorder.getInstance().record(itemId, 1);
            Threads.sleep(30);
        }
        ActionDispatcher.getInstance().useItem(itemId, 1);
        Threads.sleep(2000);
        Battle.looping = false;
        if (waitForState(stateCode, stateArg) == 0) {
            Screens.showMessage(StringTable.groupS[3]);
            return;
        } else {
            Threads.sleep(2500);
            Battle.getInstance().begin(slot, level);
            return;
        }
    }

    /**
     * Returns true at once if the state is already 13; otherwise it polls every 100 ms and gives
     * up after more than 40000 ms.
     */
    private static boolean waitForReady() {
        if (Dispatcher.state != 13) {
            long start = System.currentTimeMillis();
            while (true) {
                Threads.sleep(100);
                if (Dispatcher.state == 13) {
                    return true;
                }
                if (System.currentTimeMillis() - start > 40000L) {
                    return false;
                }
            }
        } else {
            return true;
        }
    }

    private static int waitForState(int stateCode, int stateArg) {
        long start = System.currentTimeMillis();
        // Backdating by 6000 ms makes the first request fire once about 1000 ms have passed,
        // because the check below needs more than 7000 ms since the last request.
        long lastRequest = System.currentTimeMillis() - 6000L;
        while (System.currentTimeMillis() - start
        < 40000L) {
            Threads.sleep(100);
            if (!SessionManager.getInstance().connected) {
                return 0;
            }
            // A match needs both the state code and the argument last recorded in Alerts; the
            // instance call comes before the static read.
            if (Dispatcher.state == stateCode) {
                Alerts.getInstance();
                if (Alerts.lastArg == stateArg) {
                    return 1;
                }
            }
            if (Dispatcher.state == stateCode
                    && stateArg == -1) {
                return 1;
            }
            // Every 7 s the state is requested again. Between requests, a state of -1 triggers
            // command 9 with retryMode 1, followed by a wait for state 13. Both branches reset
            // lastRequest, while the continue skips that reset. The overall 40 s limit still
            // counts from the original start.
            if (System.currentTimeMillis()
            - lastRequest > 7000L) {
                Chat.getInstance().request(stateCode, stateArg);
            } else if (Dispatcher.state == -1) {
                Threads.sleep(1500);
                ConfigReader.getInstance().retryMode = 1;
                ActionDispatcher.getInstance().sendCommand(9);
                if (!waitForReady()) {
                    return 0;
                }
            } else {
                continue;
            }
            lastRequest = System.currentTimeMillis();
        }
        return 0;
    }
}
