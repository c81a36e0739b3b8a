/*
 * A card stored as one index, suit * 14 + rank - 1, with suit 0 to 3 and rank 1 to 14. Suit 3,
 * rank 14 gives index 55, so getSuit is 55 / 14 = 3, getRank 55 % 14 + 1 = 14, printed "Ah".
 */
package unnamed;

import java.util.Vector;

public final class Tile {
	private int index;
	public static final Tile ACE_OF_HEARTS = create(3, 14);

	static {
		create(3, 14);
	}

	private Tile(int suit, int rank) {
		this.index = (suit * 14 + rank - 1);
	}

	public static Tile create(int suit, int rank) {
		// Out-of-range values give null rather than an exception.
		if ((suit < 0) || (suit > 3) || (rank <= 0) || (rank > 14)) {
			return null;
		}
		return new Tile(suit, rank);
	}

	/**
	 * Orders by suit first, then rank, because the index packs suit above rank.
	 */
	public static int compare(Tile c1, Tile c2) {
		return c1.index - c2.index;
	}

	public final int getSuit() {
		return this.index / 14;
	}

	public final int getRank() {
		return this.index % 14 + 1;
	}

	public final String toString() {
		String suitName = "sdch".substring(this.index / 14, this.index / 14 + 1);
		int rank = getRank();
		String rankName;
		if (rank == 1)
			rankName = "Joker";
		else if (rank <= 10)
			rankName = Integer.toString(rank);
		else {
			rankName = "JQKA".substring(rank - 11, rank - 11 + 1);
		}
		return new StringBuffer().append(rankName).append(suitName).toString();
	}

	/**
	 * Returns the position of the first card of rank 7 in suit 3, or -1, whatever suit and rank
	 * are passed.
	 */
	public static int indexOfSevenOfHearts(Vector cards, int suit, int rank)
	{
		Tile card;
		int size = cards.size();
		for (int i = 0; i < size; i++) {
			if (((card = (Tile)cards.elementAt(i)).getRank() == 7) && 
					(card.index / 14 == 3)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * -1 for suit or rank matches any value; null entries are skipped and order is kept.
	 */
	public static Vector filter(Vector cards, int suit, int rank) {
		Vector filtered = new Vector(cards.size());
		for (int i = 0; i < cards.size(); i++) {
			Tile card;
			if (((card = (Tile)cards.elementAt(i)) != null) && (
					(suit == -1) || (suit == card.index / 14)) && ((
							rank == -1) || (rank == card.getRank())))
			{
				filtered.addElement(card);
			}
		}
		return filtered;
	}
}
