package unnamed;

/**
 * Option bound to a pile that changes its layer.
 */
public final class Lane extends Option {
    private volatile boolean updating = true;

    public Lane(String str, int pitch) {
        super(str, -1); // the given value is not passed on
    }

    /**
     * The flag is cleared while the layer changes and set again afterwards. An exception leaves it
     * false.
     */
    public final void select(int delta) {
        updating = false;

        int nextLayer = this.parent.evaluate(delta);
        this.parent.apply(delta, nextLayer);

        updating = true;
    }
}
