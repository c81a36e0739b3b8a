/*
 * Holds one int fixed at construction; ListCursor reads it as an action code.
 */
package unnamed;

public final class IntValue {
	private int value;

	public final int getValue() {
		return value;
	}

	public IntValue(final int value) {
		this.value = value;
	}
}
