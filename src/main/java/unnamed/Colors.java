package unnamed;

/**
 * Color storage class.
 */
public final class Colors {
	public	static final int WHITE = rgb(255, 255, 255);

	public	static final int BLACK = rgb(0,0,0);

	private Colors() {
	}

	/**
	 * Packs 8-bit color components into a 0xRRGGBB value.
	 */
	private static int rgb(int r, int g, int b) {
		byte[] array = { (byte) r, (byte) g, (byte) b };
		int right = (array[0] & 0xFF) << 16;
		int left = (array[1] & 0xFF) << 8;
		return right | left | (array[2] & 0xFF);
	}
}
