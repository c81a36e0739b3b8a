package unnamed;

/**
 * Performs animations as a Runnable.
 */
final class AnimationLoop
	implements Runnable {

	private final Display2 display;

	AnimationLoop(final Display2 display) {
		this.display = display;
	}

	/**
	 * Spins until the phase is 0; in phase -1 each frame is shown once its duration has elapsed,
	 * then the scene finishes and hands over its first screen.
	 */
	public final synchronized void run() {
		boolean stopped = false;
		while (!stopped) {
			switch (Display2.getState()) {
				case 0: {
					stopped = true;
					break;
				}
				case -1: {
					if (Display2.isRunning(this.display)) {
						Display2.setRunning(this.display, false);
						Display2.setLastFrameTime(this.display, System.currentTimeMillis());
						Display2.nextFrame(this.display);
						if (Display2.getFrame(this.display) < Display2.getStage(this.display).getFrameCount()) {
							Display2.getStage(this.display).loadFrame(Display2.getFrame(this.display));
							this.display.repaint(0, 0, ScreenBase.getScreenWidth(), ScreenBase.getScreenHeight());
							this.display.serviceRepaints();
						} else {
							Display2.setState((byte) 0);
						}
					} else {
						// Due only when elapsed time reaches the current frame's duration.
						Display2.setRunning(this.display,
								System.currentTimeMillis() - Display2.getLastFrameTime(this.display) >= Display2.getStage(this.display).getDuration(Display2.getFrame(this.display)));
					}
					break;
				}
			}
		}
		Display2.getStage(this.display).finish();
		this.display.changeScreen(Display2.getStage(this.display).getFirstScreen());
	}
}
