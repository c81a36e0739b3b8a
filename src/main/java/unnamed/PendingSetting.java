package unnamed;

/**
 * Holds a chosen value until commit; commit does nothing unless select was called first.
 */
public final class PendingSetting extends Option {
    private volatile boolean pending;
    private int value;
    private int slot;

    public PendingSetting(String label, int initialValue) {
        super(label, 1);
    }

    /**
     * Each select allows exactly one commit, which then writes the value to the chosen slot.
     */
    public final void commit(int selectedIndex) {
        if (this.pending) {
            this.value = selectedIndex;
            this.pending = false;
            this.parent.apply(this.slot, this.value);
        }
    }

    public final boolean isPending() {
        return this.pending;
    }

    public final void select(int slot) {
        this.slot = slot;
        this.pending = true;
    }
}
