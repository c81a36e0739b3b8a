/*
 * Cuts a sprite sheet into a grid of equal cells and draws one cell by frame number. The
 * constructor builds, for each cell in row-major order, its source rectangle, a one-part frame
 * pointing at it and an identity entry in order. drawFrame maps the frame number through order to
 * a frame and draws each part's cell at the given point. frameWidth and frameHeight read the frame
 * chosen by the latest drawFrame.
 */
package unnamed;

public final class Context {
	private Bitmap source;

	private int cellCount;

	private int[] order;

	private int currentIndex;

	private int offsetX;
	private int offsetY;

	private int rows;
	private int cols;

	private TileRect[] cells;

	private BoundsCalculator[] cellFrames;

	public Context(Bitmap source, int width, int height) {
		int sheetWidth = source.image.getWidth();
		int sheetHeight = source.image.getHeight();

		if (source == null) {
			throw new NullPointerException();
		}

		if ((width <= 0) || (height <= 0)) {
			throw new IllegalArgumentException();
		}

		// The sheet must divide exactly: a 96 by 64 sheet accepts 32 by 32 cells but rejects width
		// 30, since 96 / 30 * 30 is 90.
		if ((sheetWidth / width) * width != sheetWidth) {
			throw new IllegalArgumentException();
		}

		if ((sheetHeight / height) * height != sheetHeight) {
			throw new IllegalArgumentException();
		}

		this.source = source;
		// Evaluates as ((sheetWidth / width) * sheetHeight) / height, equal to cols times rows
		// given the exact division checked above; 96 by 64 in 32 by 32 cells gives 3 * 64 / 32 =
		// 6.
		this.cellCount = sheetWidth / width * sheetHeight / height;

		this.currentIndex = 0;
		this.cells = new TileRect[this.cellCount];
		this.cellFrames = new BoundsCalculator[this.cellCount];
		this.order = new int[this.cellCount];

		this.rows = (sheetHeight / height);
		this.cols = (sheetWidth / width);
		for (int y = 0; y < this.rows; y++) {
			for (int x = 0; x < this.cols; x++) {
				int j = y * this.cols + x;

				TileRect c = new TileRect(this);
				c.left = (x * width);
				c.top = (y * height);
				c.width = width;
				c.height = height;

				Tally2 part = new Tally2(this);
				part.cell = j;
				part.offsetX = 0;
				part.offsetY = 0;

				BoundsCalculator frame = new BoundsCalculator(this);
				frame.parts = new Tally2[1];
				frame.parts[0] = part;

				this.cells[j] = c;
				this.cellFrames[j] = frame;

				this.order[j] = j;
			}
		}
	}

	public final void drawFrame(Graphics2 g, int x, int y, int sequence) {
		this.offsetX = x;
		this.offsetY = y;
		this.currentIndex = sequence;

		// sequence must lie in 0 to cellCount - 1, or the array lookup throws.
		BoundsCalculator cellFrame = this.cellFrames[this.order[this.currentIndex]];
		for (int i = 0; i < cellFrame.parts.length; i++) {
			TileRect cell = this.cells[cellFrame.parts[i].cell];

			g.drawImageClipped(this.source, cell.left, cell.top, cell.width, cell.height, this.offsetX, this.offsetY);
		}
	}

	public final int frameWidth() {
		return this.cellFrames[this.order[this.currentIndex]].getRect().width;
	}

	public final int frameHeight() {
		return this.cellFrames[this.order[this.currentIndex]].getRect().height;
	}

	static TileRect[] getCells(Context sprite) {
		return sprite.cells;
	}
}
