package unnamed;

public class TableCard
	extends MenuItem {

	private Sequence sequence;

	public int getKind() {
		return 1;
	}

	/**
	 * Creates a new item with the given owner, index and label.
	 */
	public TableCard(final Listener listener, final int index, final String label) {
		super(listener, index, label);
	}

	public final void setSequence(final Sequence sequence) {
		this.sequence = sequence;
	}

	/**
	 * The sequence learns where to return to before the menu opens it.
	 */
	public final void notifySelected() {
		super.notifySelected();
		if (this.sequence != null) {
			this.sequence.setReturnTo(this.menu);
		}
		if (this.menu != null) {
			this.menu.setChild(this.sequence);
		}
	}
}
