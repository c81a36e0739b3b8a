/*
 * Full-screen game canvas, a single instance that init creates and getInstance returns. A static
 * state byte drives it: -1 is the splash phase, where paintFrame draws stage frames and a key
 * whose game action is -7 sets state 0; 3 means a screen is active and gets keys and paint calls;
 * changeScreen sets 4 when replacing a screen and 6 when there is none, then runs the
 * screen-change Runnable on a new thread. The package-private static accessors let that Runnable
 * and the game loop read and update this object's private fields.
 */
package unnamed;

public final class Display2
extends GameCanvasBase {
	private Runnable splashTask;
	private Runnable screenChangeTask;
	private Runnable loopTask;
	private Scene stage;
	private boolean progressPending;
	/**
	 * Stays null until init runs; getInstance then prints a warning and returns null.
	 */
	private static Display2 instance = null;
	/**
	 * Set by quit; GameLoopTask clears it when it starts and stops looping once it is set again.
	 */
	private static boolean stopped = false;
	private BaseScreen currentScreen;
	private BaseScreen nextScreen;
	private FlagTask task;

	/**
	 * Volatile because the loop and screen-change threads read it while event callbacks write it.
	 */
	private static volatile byte state;

	/**
	 * Starts at -1, so paintFrame skips stage rendering until nextFrame has moved it to 0.
	 */
	private int frame;
	private long lastFrameTime;
	private boolean running;
	private int progress;

	public static void init(int screenWidth, int screenHeight) {
		instance = new Display2(screenWidth, screenHeight);
	}

	public static Display2 getInstance() {
		if (instance == null) {
			System.out
			.println("Use GameLoop.init(<screen geometry>) before call this method!!!");
		}
		return instance;
	}

	private Display2(int screenWidth, int screenHeight) {
		this.frame = -1;

		this.running = true;

		this.progress = 0;

		this.splashTask = new AnimationLoop(this);
		this.screenChangeTask = new PlaybackRunner(this);
		this.loopTask = new GameLoopTask(this);
		this.progressPending = false;

		this.currentScreen = null;
		this.nextScreen = null;

		setScreenSize(screenWidth, screenHeight);
		state = -1;

		setFullScreenMode(true);
	}

	/**
	 * Same setup as the public constructor but without setScreenSize.
	 */
	private Display2() {
		this.frame = -1;

		this.running = true;

		this.progress = 0;

		this.splashTask = new AnimationLoop(this);
		this.screenChangeTask = new PlaybackRunner(this);
		this.loopTask = new GameLoopTask(this);
		this.progressPending = false;

		this.currentScreen = null;
		this.nextScreen = null;

		state = -1;

		setFullScreenMode(true);
	}

	public final void setStage(Scene s) {
		this.stage  = s;
	}

	/**
	 * setStage must have been called first, since stage is dereferenced here; the screen gets
	 * onDestroy only when active in state 3.
	 */
	public final void quit() {
		stopped = true;
		if ((this.currentScreen != null) && (state == 3)) {
			this.currentScreen.onDestroy();
		}
		this.stage.quit();
	}

	public final void startSplash() {
		new Thread(this.splashTask).start();
	}

	protected final void keyPressed(int keyCode) {
		switch (state) {
		case -1: 
			if (getGameAction(keyCode) == -7) {
				state = 0;
			}
			break;
		case 3: 
			if (this.currentScreen != null) {
				this.currentScreen.onKeyPressed(keyCode);
			}
			break;
		}
	}

	protected final void keyReleased(int keyCode) {
	}

	protected final void keyRepeated(int keyCode) {
	}

	protected final void pointerPressed(int x, int y) {
		if (this.currentScreen != null)
			this.currentScreen.onPointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
	}

	protected final void pointerDragged(int x, int y) {
	}

	protected final void showNotify() {
		if (this.currentScreen != null) {
			this.currentScreen.onResume();
		}
	}

	protected final void hideNotify() {
		if (this.currentScreen != null) {
			this.currentScreen.onHide();
		}
	}

	protected final void sizeChanged(int w, int h) {
	}

	/**
	 * Clears any task from an earlier changeScreenWithTask; nextScreen is simply overwritten, and
	 * each call starts one more thread on the shared screenChangeTask.
	 */
	public final void changeScreen(BaseScreen screen) {
		this.task = null;
		if (this.currentScreen != null) {
			this.nextScreen = screen;
			state = 4;
		} else {
			this.nextScreen = screen;
			state = 6;
		}
		new Thread(this.screenChangeTask).start();
	}

	/**
	 * As changeScreen, but keeps task for the game loop to step.
	 */
	public final void changeScreenWithTask(BaseScreen screen, FlagTask task) {
		this.task = task;
		if (this.currentScreen != null) {
			this.nextScreen = screen;
			state = 4;
		} else {
			this.nextScreen = screen;
			state = 6;
		}
		new Thread(this.screenChangeTask).start();
	}

	public static void resetClip(Graphics2 g2) {
		g2.setClip(0, 0, screenWidth, screenHeight);
	}

	public final void paintFrame(Graphics2 g2) {
		g2.setClip(0, 0, screenWidth, screenHeight);
		// A pending progress frame is painted once in place of the normal frame, then cleared.
		if (this.progressPending) {
			this.stage.paintProgress(g2, this.progress);
			this.progressPending = false;
			return;
		}

		// In the splash phase the stage draws the current frame number; state 3 assumes
		// currentScreen is set.
		if ((state == -1) && (this.frame >= 0)) {
			this.stage.render(g2, this.frame);
			return;
		}
		if (state == 3)
			this.currentScreen.render(g2);
	}

	/**
	 * serviceRepaints blocks until the pending paint has run, so the progress frame is on screen
	 * before this returns.
	 */
	public final void setProgress(int percent) {
		this.progress = percent;
		this.progressPending = true;
		repaint();
		serviceRepaints();
	}

	static byte getState() {
		return state;
	}

	static boolean isRunning(Display2 canvas) {
		return canvas.running;
	}

	static boolean setRunning(Display2 canvas, boolean running) {
		canvas.running = running;
		return running;
	}

	static long setLastFrameTime(Display2 canvas, long lastFrameTime) {
		canvas.lastFrameTime = lastFrameTime;
		return lastFrameTime;
	}

	static int nextFrame(Display2 canvas) {
		// Post-increment: returns the value before advancing, so the first call returns -1 and
		// leaves frame at 0.
		return canvas.frame++;
	}

	static int getFrame(Display2 canvas) {
		return canvas.frame;
	}

	static Scene getStage(Display2 canvas) {
		return canvas.stage;
	}

	static byte setState(byte state) {
		Display2.state = state;
		return state;
	}

	static long getLastFrameTime(Display2 canvas) {
		return canvas.lastFrameTime;
	}

	static BaseScreen getCurrentScreen(Display2 canvas) {
		return canvas.currentScreen;
	}

	static BaseScreen setCurrentScreen(Display2 canvas, BaseScreen currentScreen) {
		canvas.currentScreen = currentScreen;
		return currentScreen;
	}

	static BaseScreen getNextScreen(Display2 canvas) {
		return canvas.nextScreen;
	}

	/**
	 * Ignores screen and always clears nextScreen, returning null.
	 */
	static BaseScreen clearNextScreen(Display2 display, BaseScreen screen) {
		display.nextScreen = null;
		return null;
	}

	static Runnable getLoopTask(Display2 canvas) {
		return canvas.loopTask;
	}

	/**
	 * Ignores its argument and always clears stopped.
	 */
	static boolean clearStopped(boolean stopped) {
		Display2.stopped = false;
		return false;
	}

	static boolean isStopped() {
		return stopped;
	}

	static FlagTask getTask(Display2 canvas) {
		return canvas.task;
	}
}
