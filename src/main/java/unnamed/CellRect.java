package unnamed;

final class CellRect {
	public int left;
	public int top;
	public int width;
	public int height;

	/**
	 * Plain pixel rectangle used by TileSheet; all fields are public.
	 */
	CellRect(TileSheet sheet) {
	}
}
