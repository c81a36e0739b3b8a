package unnamed;

public interface Scene {
	int getFrameCount();

	long getDuration(int frame);

	void setFrame(int frame);

	void finish();

	/**
	 * frameIndex selects the frame; renderOverlay draws over the same frame.
	 */
	void render(final Graphics2 graphicsContext, final int frameIndex);

	void renderOverlay(final Graphics2 graphicsContext, final int frameIndex);

	void reset();

	BaseScreen getListener();

}
