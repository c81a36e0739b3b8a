package unnamed;

/**
 * Selectable list control.
 */
public final class ListCursor
	extends TableCard {

	private int index = 0;

	private int count = 0;

	/**
	 * Kind 2 makes Renderer draw this item as a two-line list row with arrows.
	 */
	public final int getKind() {
		return 2;
	}

	/**
	 * Creates a new slider instance
	 */
	public ListCursor(Listener listener, int id, String label) {
		super(listener, id, null);
	}

	/**
	 * Sets the range of this slider.
	 */
	public final void setRange(final int count, final int value) {
		this.count = count;
		this.index = value;
	}

	/**
	 * Returns the current slider value.
	 */
	public final int getValue() {
		return this.index;
	}

	/**
	 * Sets the current slider value if it lies within the range.
	 */
	public final void setValue(final int value) {
		if (value < 0 || value >= this.count) {
			return;
		}
		this.index = value;
	}

	public final int getCount() {
		return this.count;
	}

	public final String getValueLabel() {
		return this.owner.getValueLabel(this);
	}

	/**
	 * Code 7 steps forward and 8 steps back, clamped to 0..count-1; the owner is notified only
	 * when the index changes.
	 */
	public final void onAction(IntValue event) {
		switch (event.getValue()) {
			case 7:
				if (this.index < this.count - 1) {
					this.index++;
					this.notifyChanged();
				}
				return;
			case 8:
				if (this.index > 0) {
					this.index--;
					this.notifyChanged();
				}
				return;
		}
		super.onAction(event);
	}
}
