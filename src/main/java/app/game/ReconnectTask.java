package app.game;

import app.game.NorveFen.MidletHost;

public final class ReconnectTask implements Runnable
{
	
	private int expectedState;
	private int expectedArg;
	private int targetX;
	private int targetY;

	ReconnectTask(int expectedState, int expectedArg, int targetX, int targetY)
	{
		this.expectedState = expectedState;
		this.expectedArg = expectedArg;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	public final void run()
	{
		if (!(MidletHost.store.userName.equals(MidletHost.store.expectedUserName) && MidletHost.store.deviceId.equals(MidletHost.store.expectedDeviceId)))
		{
			return;
		}
		Battle.running = true;

		// 1) Wait for state 13.
		if (waitForState(13, -1) == 0)
		{
			Battle.running = false;
			Display2.showMessage(StringTable.messages[3]);
			return;
		}
		Threads.sleep(2000);

		// 2) Pick the item for the selected type.
		int itemId = 448;
		switch (Battle.selectedType)
		{
		case 0:
			itemId = 443;
			break;
		case 1:
			itemId = 447;
			break;
		default:
			break;
		}

		// 3) Repeat the item while the task is running.
		while (Battle.running)
		{
			// Stop if the session is lost.
			if (!Session.getInstance().connected)
			{
				Battle.running = false;
				Display2.showMessage(StringTable.messages[3]);
				return;
			}

			Dispatcher.getInstance().send(itemId, 1);
			Threads.sleep(30);
		}

		Network.getInstance().useItem(itemId, 1);
		Threads.sleep(2000);
		Battle.running = false;

		// 4) Wait for the expected state.
		if (waitForState(expectedState, expectedArg) == 0)
		{
			Display2.showMessage(StringTable.messages[3]);
			return;
		}
		Threads.sleep(2500);

		// 5) Move to the stored position.
		Battle.getInstance().moveTo(targetX, targetY);
	}

	private static boolean waitUntilReady()
	{
		long startTime = System.currentTimeMillis();
		if (Metrics.state != 13)
		{
			do
			{
				Threads.sleep(100);
				if (Metrics.state == 13)
				{
					return true;
				}
			} while (System.currentTimeMillis() - startTime <= 40000L);
			return false;
		}
		return true;
	}

	private static int waitForState(int targetState, int targetArg)
	{
		long timeoutStart = System.currentTimeMillis();
		long lastActionTime = System.currentTimeMillis() - 6000L;
		while (System.currentTimeMillis() - timeoutStart < 40000L)
		{
			Threads.sleep(100);

			// Disconnect check.
			if (!Session.getInstance().connected)
			{
				return 0;
			}

			// Exit immediately if already in desired state.
			if (Metrics.state == targetState && Hero.getInstance().zone == targetArg)
			{
				return 1;
			}
			if (Metrics.state == targetState && targetArg == -1)
			{
				return 1;
			}

			// Re-send the request when enough time has passed.
			if (System.currentTimeMillis() - lastActionTime > 7000L)
			{
				Requests.getInstance().request(targetState, targetArg);
			}
			else
			{
				// In state -1, send command 9 and wait for state 13.
				if (Metrics.state != -1)
				{
					continue;
				}

				Threads.sleep(1500);
				Scene.getInstance().status = 1;
				Network.getInstance().sendCommand(9);
				if (!waitUntilReady())
				{
					return 0;
				}
			}
			lastActionTime = System.currentTimeMillis();
		}
		return 0;
	}
}
