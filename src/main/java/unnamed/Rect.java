/*
 * A mutable rectangle with public fields and equality that compares all four values.
 */
package unnamed;

public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect() {
        this(0, 0, 0, 0);
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final boolean contains(int x, int y) {
        // Both edges are inclusive: x 10 with width 5 contains 10 and 15 but not 16.
        return this.x <= x && this.y <= y && this.x + this.width >= x && this.y + this.height >= y;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Rect) {
            Rect r = (Rect) obj;
            return this.x == r.x && this.y == r.y && this.width == r.width && this.height == r.height;
        } else {
            // An object that is not a Rect falls back to identity equality.
            return super.equals(obj);
        }
    }
}
