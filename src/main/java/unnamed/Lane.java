package unnamed;

/**
 * Option of a computer seat: each select asks the seat for its choice and applies it.
 */
public final class Lane extends Option {
    private volatile boolean updating = true;

    public Lane(String name, int value) {
        super(name, -1); // the given value is not passed on
    }

    /**
     * The flag is cleared while the choice is made and set again afterwards. An exception leaves it
     * false.
     */
    public final void select(int action) {
        updating = false;

        int choice = this.seat.evaluate(action);
        this.seat.apply(action, choice);

        updating = true;
    }
}
