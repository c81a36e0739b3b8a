package unnamed;

public interface Scene {
	int getFrameCount();

	long getDuration(int frame);

	void loadFrame(int frame);

	void finish();

	/**
	 * frameIndex selects the frame; paintProgress draws the loading bar for a percentage.
	 */
	void render(final Graphics2 graphicsContext, final int frameIndex);

	void paintProgress(final Graphics2 graphicsContext, final int percent);

	void quit();

	BaseScreen getFirstScreen();

}
