/*
 * Source rectangle of one sheet cell, filled in by Context.
 */
package unnamed;

final class TileRect {
	public int left;

	public int top;

	public int width;

	public int height;

	TileRect(Context context) {
	}
}
