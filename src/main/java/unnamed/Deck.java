/*
 * Builds an ordered card list from a rank range for each selected suit, shuffles it by random
 * swaps and deals cards from the front.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Deck class for dealing and shuffling cards.
 */
public final class Deck
{
	/**
	 * Creates a new card deck.
	 */
	private Deck(final int minRank, final int maxRank, final int suitMask)
	{
		this.cards = new Vector(56);
		// Mask bits 4, 2, 1 and 8 add suits 2, 1, 0 and 3, in that order, each with ranks minRank
		// to maxRank inclusive.
		if ((suitMask & 4) > 0)
		{
			addRange(this.cards, minRank, maxRank, 2);
		}
		if ((suitMask & 2) > 0)
		{
			addRange(this.cards, minRank, maxRank, 1);
		}
		if ((suitMask & 1) > 0)
		{
			addRange(this.cards, minRank, maxRank, 0);
		}
		if ((suitMask & 8) > 0)
		{
			addRange(this.cards, minRank, maxRank, 3);
		}
		this.cards.trimToSize();
		Hand.copy(this.cards);
	}

	private static void addRange(final Vector deck, final int minRank, final int maxRank, final int suit)
	{
		for (int i = minRank; i <= maxRank; i++)
		{
			deck.addElement(Tile.create(suit, i));
		}
	}

	/**
	 * Always builds ranks 2 to 14 in all four suits (mask 15), which gives 52 cards.
	 */
	public static Deck create(int flags)
	{
		int minRank = 2;
		if (minRank > 0)
		{
			return new Deck(minRank, 14, 15);
		}
		return null;
	}

	/**
	 * Shuffles the card positions in the deck.
	 */
	public final void shuffle(final int iterations)
	{
		int size = this.cards.size();
		for (int i = 0; i < 150; i++)
		{
			// The remainder lies in -(size-1)..size-1, so abs yields a valid index. An empty deck
			// makes % divide by zero and throw.
			int j = Math.abs(this.random.nextInt() % size);
			int k = Math.abs(this.random.nextInt() % size);
			Object o = this.cards.elementAt(j);
			this.cards.setElementAt(this.cards.elementAt(k), j);
			this.cards.setElementAt(o, k);
		}
	}

	/**
	 * Returns the specified number of cards from the deck.
	 */
	public final Vector deal(final int count)
	{
		Vector chunk = new Vector(count);
		for (int i = 0; i < count; i++)
		{
			// Once the deck is empty, null is added instead, so the result always holds count
			// entries.
			Tile topCard = null;
			if (this.cards.size() > 0)
			{
				topCard = (Tile) this.cards.elementAt(0);
				this.cards.removeElementAt(0);
			}
			chunk.addElement(topCard);
		}
		return chunk;
	}

	private Random random = new Random();

	private Vector cards = null;
}
