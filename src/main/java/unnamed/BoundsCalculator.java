/*
 * Computes and caches a bounding rectangle for the tiles in parts. Each tile is looked up by its
 * cell index in the context's cell table.
 */
package unnamed;

final class BoundsCalculator {
	public Tally2[] parts;

	private Rect bounds;

	private int[] xs;

	private int[] ys;

	private final Context context;

	BoundsCalculator(final Context context) {
		this.context = context;
	}

	/**
	 * Built on the first call and then cached, so parts must be set before the call, and later
	 * changes to parts or the cells are not seen. Each tile adds corners at 0 and at its width and
	 * height, so the result starts at the origin and spans the largest of each: tiles 10x4 and 6x8
	 * give Rect(0, 0, 10, 8).
	 */
	public final Rect getRect() {
		if (this.bounds == null) {
			this.xs = new int[this.parts.length << 1];
			this.ys = new int[this.parts.length << 1];
			for (int i = 0; i < this.parts.length << 1; i += 2) {
				TileRect tile = Context.getCells(this.context)[this.parts[i / 2].cell];
				this.xs[i] = 0;
				this.xs[i + 1] = 0 + tile.width;
				this.ys[i] = 0;
				this.ys[i + 1] = 0 + tile.height;
			}
			// bounding box of all collected corner points
			int length = this.xs.length;
			int minX = Integer.MAX_VALUE;
			int minY = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int maxY = Integer.MIN_VALUE;
			for (int i = 0; i < length; i++) {
				int px = this.xs[i];
				minX = Math.min(minX, px);
				maxX = Math.max(maxX, px);
				int py = this.ys[i];
				minY = Math.min(minY, py);
				maxY = Math.max(maxY, py);
			}
			this.bounds = new Rect(minX, minY, maxX - minX, maxY - minY);
		}
		return this.bounds;
	}
}
