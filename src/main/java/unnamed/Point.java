package unnamed;

/**
 * Point data class.
 */
public final class Point {
	public int x;

	public int y;

	/**
	 * Creates a new <code> Point </code> with the specified X and Y coordinate.
	 */
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getX() {
		// Converts to screen space by adding the global offset.
		return this.x + Config.centerX;
	}

	public final int getY() {
		return this.y + Config.centerY;
	}
}
