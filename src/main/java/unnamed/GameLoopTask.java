package unnamed;

final class GameLoopTask
implements Runnable {
	private final Display2 game;

	GameLoopTask(Display2 game) {
		this.game = game;
	}

	/**
	 * Ticks while state is 3 and not stopped; a round delay of 0 or less stops after one tick.
	 * Synchronized, so a second thread waits.
	 */
	public final synchronized void run() {
		// Clears a stop left from an earlier run so this loop can start.
		Display2.clearStopped(false);

		boolean force = false;
		while ((!force) && (!Display2.isStopped()) && (Display2.getState() == 3)) {
			switch (Display2.getState()) {
			case 3: 
				long ms = System.currentTimeMillis();

				if ((Display2.getTransition(this.game) != null) && (!Display2.getTransition(this.game).isRunning())) {
					Display2.getTransition(this.game).step();
				}

				Display2.getCurrentScreen(this.game).onTick();
				this.game.repaint(0, 0, ScreenBase.getScreenWidth(),
						ScreenBase.getScreenHeight());
				if (PlatformDetector.isNotJlet(64)) {
					this.game.serviceRepaints();
				}

				if (Display2.getCurrentScreen(this.game).getRoundDelay() <= 0L) {
					force = true;
					break;
				}
				long elapsed;
				// Sleeps the rest of the delay: a 50 ms delay after a 20 ms tick sleeps 30 ms.
				if ((elapsed = System.currentTimeMillis() - ms) < Display2.getCurrentScreen(this.game).getRoundDelay())
					try {
						Thread.sleep(Display2.getCurrentScreen(this.game).getRoundDelay() -
								elapsed);
					} catch (Exception ex) {
					} else {
						Thread.yield();
					}
			}
		}
	}
}
