package unnamed;

final class CellRect {
	public int x;
	public int y;
	public int width;
	public int height;

	/**
	 * Plain pixel rectangle used by TileGrid; all fields are public.
	 */
	CellRect(TileGrid sheet) {
	}
}
