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
	 * The sequence is appended before the listener is given it.
	 */
	public final void notifyChanged() {
		super.notifyChanged();
		if (this.sequence != null) {
			this.sequence.setLink(this.listener);
		}
		if (this.listener != null) {
			this.listener.setParent(this.sequence);
		}
	}
}
