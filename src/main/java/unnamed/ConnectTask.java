/*
 * Runs a join sequence on a worker thread, but only when the current host and port in
 * NorveFen_2.dataStore equal the expected ones. It waits for phase 13, sends a command id chosen
 * by PlayerData.mode every 30 ms while PlayerData.searching stays true, and performs that id once.
 * It then waits for the requested phase and sub-code before calling PlayerData.start. Any failed
 * wait shows message 3 and ends the run.
 */
package unnamed;

import NorveFen.NorveFen_2;

public final class ConnectTask implements Runnable {
    private int type;
    private int subtype;
    private int param;
    private int extra;
    /**
     * type and subtype are the phase and sub-code for the second wait; param and extra go to
     * PlayerData.start.
     */
    ConnectTask(int type, int subtype, int param, int extra) {
        this.type = type;
        this.subtype = subtype;
        this.param = param;
        this.extra = extra;
    }

    public final void run() {
        if (NorveFen_2.dataStore.currentHost.equals(NorveFen_2.dataStore.expectedHost) && NorveFen_2.dataStore.currentPort.equals(NorveFen_2.dataStore.expectedPort)) {
            PlayerData.searching = true;
            // A sub-code of -1 accepts phase 13 whatever the signature code is.
            if (!waitForState(13, -1)) {
                PlayerData.searching = false;
                Game.showMessage(StringTables.messages[3]);
                return;
            }
            Delay.sleep(2000);
            // Mode 0 selects 443, mode 1 selects 447, and any other mode keeps 448.
            int id = 448;
            switch(PlayerData.mode) {
                case 0:
                    id = 443;
                    break;
                case 1:
                    id = 447;
            }

            // Nothing in this method clears searching, so the loop ends only when another part of
            // the program clears it, or when Config stops reporting alive, which aborts the run.
            while (PlayerData.searching) {
                if (!Config.get().alive) {
                    PlayerData.searching = false;
                    Game.showMessage(StringTables.messages[3]);
                    return;
                }
                CommandSender.get().send(id, 1);
                Delay.sleep(30);
            }

            ActionDispatcher.get().perform(id, 1);
            Delay.sleep(2000);
            PlayerData.searching = false;

            if (!waitForState(type, subtype)) {
                Game.showMessage(StringTables.messages[3]);
                return;
            }

            Delay.sleep(2500);
            PlayerData.get().start(param, extra);
        }
    }

    private static boolean waitForReady() {
        long startTime = System.currentTimeMillis();
        if (Metrics.phase != 13) {
            while (true) {
                Delay.sleep(100);
                if (Metrics.phase == 13) {
                    return true;
                }

                if (System.currentTimeMillis() - startTime > 40000L) {
                    return false;
                }
            }
        }
        return true;
    }

    // Polls for up to 40 seconds, re-sending the request at most every 7 seconds.
    private static boolean waitForState(int state, int sub) {
        long startTime = System.currentTimeMillis();
        // Backdating by 6 seconds makes the first re-send come about 1 second after the start
        // instead of 7.
        long lastCheck = System.currentTimeMillis() - 6000L;
        while (System.currentTimeMillis() - startTime < 40000L) {
            Delay.sleep(100);
            if (!Config.get().alive) {
                return false;
            }
            if (Metrics.phase == state) {
                Signature.get();
                if (Signature.lastCode == sub) {
                    return true;
                }
            }
            if (Metrics.phase == state && sub == -1) {
                return true;
            }
            if (System.currentTimeMillis() - lastCheck > 7000L) {
                Chat.get().send(state, sub);
            }
            else {
                // Within the 7-second window, phase -1 starts a recovery: wait 1.5 s, set Context
                // state 1, trigger action 9, and wait for phase 13. Any other phase skips the
                // lastCheck update through continue.
                if (Metrics.phase == -1) {
                    Delay.sleep(1500);
                    Context.get().state = 1;
                    ActionDispatcher.get().trigger(9);
                    if (!waitForReady()) {
                        return false;
                    }
                }
                else {
                    continue;
                }
            }
            lastCheck = System.currentTimeMillis();
        }
        return false;
    }

}
