package unnamed;

/**
 * Holds a chosen value until commit; commit does nothing unless select was called first.
 */
public final class PendingSetting extends Option {
    private volatile boolean pending;
    private int value;
    private int action;

    public PendingSetting(String label, int initialValue) {
        super(label, 1);
    }

    /**
     * Each select allows exactly one commit, which then applies the value for the selected action.
     */
    public final void commit(int selectedIndex) {
        if (this.pending) {
            this.value = selectedIndex;
            this.pending = false;
            this.seat.apply(this.action, this.value);
        }
    }

    public final boolean isPending() {
        return this.pending;
    }

    public final void select(int action) {
        this.action = action;
        this.pending = true;
    }
}
