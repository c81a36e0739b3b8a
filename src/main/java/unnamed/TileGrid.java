/*
 * Cuts a bitmap into a grid of equal cells and draws single cells at a screen position. For each
 * cell, in row-major order, the constructor builds a CellRect with its source rectangle, a
 * CellTable holding one Tally that points back at that cell, and an order entry mapping the region
 * to that table. paintCell follows order, then the table's tallies, then their rectangles.
 * getCellWidth and getCellHeight measure the table at the cursor, which advance steps through
 * cyclically.
 */
package unnamed;

public final class TileGrid {
    private Bitmap source;
    private CellRect[] cells;
    private CellTable[] groups;
    private int count;
    private int rows;
    private int cols;
    private int cursor;
    private int[] order;
    
    /**
     * The image must divide exactly into cells: a 64x32 image with 16x16 cells gives 4 columns, 2
     * rows and 8 cells, while 15-pixel-wide cells on it throw IllegalArgumentException.
     */
    public TileGrid(Bitmap sImage, int nCellWidth, int nCellHeight) {
        int width = sImage.image.getWidth();
        int height = sImage.image.getHeight();

        if (sImage == null) { 
            throw new NullPointerException(); 
        }
        
        if (nCellWidth <= 0 || nCellHeight <= 0) { 
            throw new IllegalArgumentException(); 
        }
        
        if ((width / nCellWidth) * nCellWidth != width) { 
            throw new IllegalArgumentException(); 
        }
        
        if ((height / nCellHeight) * nCellHeight != height) { 
            throw new IllegalArgumentException(); 
        }
        
        this.source = sImage;
        this.count = (width / nCellWidth) * (height / nCellHeight);
        this.cursor = 0;
        this.cells = new CellRect[this.count];
        this.groups = new CellTable[this.count];
        this.order = new int[this.count];
        this.rows = (height / nCellHeight);
        this.cols = (width / nCellWidth);
        
        for (int nLooper = 0; nLooper < this.rows; nLooper++) {
            for (int nInnerLooper = 0; nInnerLooper < this.cols; nInnerLooper++) {
                // Cell 5 in that 4-column grid is row 1, column 1, so its rectangle starts at x =
                // 16, y = 16.
                int index = (nLooper * this.cols) + nInnerLooper;
                
                CellRect rect = new CellRect(this);
                rect.x = (nInnerLooper * nCellWidth);
                rect.y= (nLooper * nCellHeight);
                rect.width = nCellWidth;
                rect.height = nCellHeight;
                
                Tally part = new Tally(this);
                part.cell = index;
                part.offsetX = 0;
                part.offsetY = 0;
                
                CellTable group = new CellTable(this);
                group.cells = new Tally[1];
                group.cells[0] = part;
                
                this.cells[index] = rect;
                this.groups[index] = group;
                // order starts as the identity, so region i draws cell i.
                this.order[index] = index;
            }
        }
    }

    public final int getCursor() { 
        return this.cursor; 
    }

    /**
     * nRegion is an index into order, not directly into cells; every tally of the table is drawn
     * at the same nX, nY from its rectangle of the source.
     */
    public final void paintCell(Graphics2 g2d, int nX, int nY, int nRegion) {
        CellTable group = this.groups[this.order[nRegion]];
        
        for (int nLooper = 0; nLooper < group.cells.length; nLooper++) {
            Tally part = group.cells[nLooper];
            
            CellRect rect = this.cells[part.cell];
            g2d.drawImageClipped(
                this.source, 
                rect.x, 
                rect.y, 
                rect.width, 
                rect.height, 
                nX, 
                nY
            );
        }
    }

    /**
     * Rows or columns past the grid draw nothing; otherwise row and column become a row-major
     * index, so row 1, column 2 with 4 columns is region 6.
     */
    public final void paint(Graphics2 g2d, int nX, int nY, int nRow, int nCol) {
        if (nRow >= this.rows) {
            return;
        }
        
        if (nCol >= this.cols) {
            return;
        }
        
        this.paintCell(g2d, nX, nY, (nRow * this.cols) + nCol);
    }

    /**
     * Wraps to 0 after the last cell: with 8 cells, 7 advances to 0.
     */
    public final void advance() {
        this.cursor++;
        if (this.cursor >= this.count) {
            this.cursor = 0;
        }
    }

    /**
     * The min loop only ever produces 0 for a non-empty table, so the result is the widest
     * rectangle in the cursor's table; with the one-tally tables built by the constructor, that
     * equals nCellWidth.
     */
    public final int getCellWidth() {
        CellTable group = this.groups[this.order[this.cursor]];
        
        int max = Integer.MIN_VALUE;
        for (int nLooper = 0; nLooper < group.cells.length; nLooper++) {
            Tally part = group.cells[nLooper];
            max = Math.max(max, 0 + this.cells[part.cell].width);
        }
        
        int min = Integer.MAX_VALUE;
        for (int nLooper = 0; nLooper < group.cells.length; nLooper++) {
            min = Math.min(min, 0);
        }
        
        return max - min;
    }

    /**
     * Works like getCellWidth but with heights, giving nCellHeight for the constructor's tables.
     */
    public final int getCellHeight() {
        CellTable group = this.groups[this.order[this.cursor]];
        
        int max = Integer.MIN_VALUE;
        for (int nLooper = 0; nLooper < group.cells.length; nLooper++) {
            Tally part = group.cells[nLooper];
            max = Math.max(max, 0 + this.cells[part.cell].height);
        }
        
        int min = Integer.MAX_VALUE;
        for (int nLooper = 0; nLooper < group.cells.length; nLooper++) {
            min = Math.min(min, 0);
        }
        
        return max - min;
    }
}
