package unnamed;

/**
 * Cuts a sprite sheet into equal cells numbered row by row. A 64 by 32 sheet of 16 by 16 cells has
 * 4 columns, 2 rows and 8 cells; cell 5 starts at (16,16).
 */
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

		// Sheet width and height must be exact multiples of the cell size.
		if ((sheetWidth / width) * width != sheetWidth) {
			throw new IllegalArgumentException();
		}

		if ((sheetHeight / height) * height != sheetHeight) {
			throw new IllegalArgumentException();
		}

		this.source = source;
		// Read left to right: 64/16*32/16 is 4*32/16, which is 8; exact because sheetHeight
		// divides by height.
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

				// Every cell starts as a one-frame sequence showing itself, and order maps each
				// index to itself.
				Tally2 f = new Tally2(this);
				f.count = j;
				f.lastValue = 0;
				f.startValue = 0;

				BoundsCalculator cf = new BoundsCalculator(this);
				cf.parts = new Tally2[1];
				cf.parts[0] = f;

				this.cells[j] = c;
				this.cellFrames[j] = cf;

				this.order[j] = j;
			}
		}
	}

	/**
	 * sequence must be 0 to cellCount-1; it also sets the index the frame size getters read.
	 */
	public final void drawFrame(Graphics2 g, int x, int y, int sequence) {
		this.offsetX = x;
		this.offsetY = y;
		this.currentIndex = sequence;

		Graphics2 g2 = g;
		Context sprite = this;
		BoundsCalculator cellFrame = sprite.cellFrames[sprite.order[sprite.currentIndex]];
		for (int i = 0; i < cellFrame.parts.length; i++) {
			Tally2 f = cellFrame.parts[i];

			TileRect cell = sprite.cells[f.count];

			int offX = sprite.offsetX;
			int offY = sprite.offsetY;

			int x2 = offX;
			int y2 = offY;

			Graphics2 graphic = g2;
			int x1 = cell.left;
			int y1 = cell.top;
			int w = cell.width;
			int h = cell.height;
			graphic.drawImageClipped(sprite.source, x1, y1, w, h, x2, y2);
		}
	}

	public final int frameWidth() {
		int index = this.currentIndex;
		return this.cellFrames[this.order[index]].getRect().width;
	}

	public final int frameHeight() {
		int index = this.currentIndex;
		return this.cellFrames[this.order[index]].getRect().height;
	}

	static TileRect[] getCells(Context sprite) {
		return sprite.cells;
	}
}
