/*
 * Drives the active screen: each pass steps the pending task, ticks the screen, repaints, then
 * sleeps for what is left of the screen's update interval.
 */
package unnamed;

final class GameLoopTask
implements Runnable {
	private final Display2 display;

	GameLoopTask(Display2 display) {
		this.display = display;
	}

	/**
	 * Ticks while state is 3 and not stopped; an update interval of 0 or less stops after one tick.
	 * Synchronized, so a second thread waits.
	 */
	public final synchronized void run() {
		// Clears a stop left by an earlier quit so this run can loop.
		Display2.clearStopped(false);

		boolean done = false;
		while ((!done) && (!Display2.isStopped()) && (Display2.getState() == 3)) {
			switch (Display2.getState()) {
			case 3: 
				long ms = System.currentTimeMillis();

				if ((Display2.getTask(this.display) != null) && (!Display2.getTask(this.display).isRunning())) {
					Display2.getTask(this.display).step();
				}

				Display2.getCurrentScreen(this.display).onTick();
				this.display.repaint(0, 0, ScreenBase.getScreenWidth(),
						ScreenBase.getScreenHeight());
				if (PlatformDetector.isNotJlet(64)) {
					this.display.serviceRepaints();
				}

				if (Display2.getCurrentScreen(this.display).getUpdateInterval() <= 0L) {
					done = true;
					break;
				}
				long elapsed;
				// With a 50 ms interval and a 20 ms pass it sleeps 30 ms; if the pass used the
				// whole interval it only yields.
				if ((elapsed = System.currentTimeMillis() - ms) < Display2.getCurrentScreen(this.display).getUpdateInterval())
					try {
						Thread.sleep(Display2.getCurrentScreen(this.display).getUpdateInterval() -
								elapsed);
					} catch (Exception ex) {
					} else {
						Thread.yield();
					}
			}
		}
	}
}
