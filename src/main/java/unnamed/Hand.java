package unnamed;

import java.util.Vector;

/**
 * Per-seat state: the hand, the collected cards, this round's action and options, and the penalty
 * counters. It compares cards so it can sort its own hand.
 */
public class Hand implements Comparator
{
	public PairStats team = null;

	/**
	 * Currently selected option.
	 */
	private Option option;

	/**
	 * Cards currently in the player's hand.
	 */
	private Vector hand;

	/**
	 * Cards gathered during the current round.
	 */
	private Vector collected;

	protected boolean done;

	/**
	 * List of currently possible discarding options.
	 */
	private Vector playOptions;

	/**
	 * Action selected in this round by the player.
	 */
	public byte action;

	/**
	 * Whether the seat may still hold each suit: set on reset, cleared when it does not follow suit.
	 */
	private boolean[] suitsHeld;

	protected boolean acted;

	/**
	 * List of currently possible bidding options.
	 */
	protected Vector bidOptions = null;

	public int trickPenalty = 0;

	public int trixScore = 0;

	public int queenPenalty = 0;

	public int diamondPenalty = 0;

	public int kingPenalty = 0;

	private boolean pendingAck = false;

	/**
	 * suitsHeld stays null until reset, so hasSuit or setHasSuit before the first reset throws
	 * NullPointerException.
	 */
	public Hand(final int ordinal)
	{
		this.seatIndex = ordinal;

		/**
		 * All cards owned by the player.
		 */
		this.hand = new Vector(13);

		/**
		 * Cards collected.
		 */
		this.collected = new Vector(52);
	}

	/**
	 * When complexAndTrixOnly is set, only 0 and 1 are offered; otherwise 2 to 5 then 1.
	 */
	public final void fillBidOptions()
	{
		bidOptions = new Vector(ScoreRules.contractCount);

		if (ScoreRules.complexAndTrixOnly)
		{
			bidOptions.addElement(new Integer(0));
			bidOptions.addElement(new Integer(1));
			return;
		}

		// Fill in 2,3,4,5
		bidOptions.addElement(new Integer(2));
		bidOptions.addElement(new Integer(3));
		bidOptions.addElement(new Integer(4));
		bidOptions.addElement(new Integer(5));

		bidOptions.addElement(new Integer(1));
	}

	public final int compare(final Object tile1, final Object tile2)
	{
		return Tile.compare((Tile) tile1, (Tile) tile2);
	}

	/**
	 * Returns the cards currently in the player's hand.
	 */
	public final Vector getHand()
	{
		return this.hand;
	}

	public final void addCollected(final Vector cards)
	{
		for (int i = 0; i < cards.size(); i++)
		{
			this.collected.addElement(cards.elementAt(i));
		}
	}

	/**
	 * Returns all collected cards for this round.
	 */
	public final Vector getCollected()
	{
		return this.collected;
	}

	/**
	 * Applies the resolved action.
	 */
	public final boolean setAction(final byte action)
	{
		// Only one action per round is accepted, and none with an empty hand.
		if (this.acted || this.hand.size() == 0)
		{
			return false;
		}
		this.action = action;
		// Action 5 leaves playOptions as they were. Action 8 computes the legal cards from the
		// table, this hand and the contract. Any other action clears them.
		switch (action)
		{
			case 5:
				break;
			case 8:
				this.playOptions = ScoreRules.filterCandidates(Table.instance.getTableCards(), this.hand, Table.instance.getContract());
				break;
			default:
				this.playOptions = null;
				break;
		}
		this.acted = true;
		return true;
	}

	/**
	 * Lets the assigned option act for the given action.
	 */
	public final boolean update(final byte action)
	{
		// With an empty hand the option is never asked to select, so done keeps its last value.
		if (this.hand.size() == 0)
		{
			return this.done;
		}
		if (!this.done)
		{
			if (this.option != null)
			{
				switch (action)
				{
					case 5:
						this.bidOptions.size();
						break;
					case 8:
						this.playOptions.size();
						break;
					default:
						break;
				}
				this.option.select(action);
				// With a pending acknowledgement the option selects twice for the same action.
				if (this.pendingAck)
				{
					this.option.select(action);
					this.pendingAck = false;
				}
			}
			else
			{
				System.err.println("NO PLAYER ON HAND:" + this.seatIndex);
			}
		}
		return this.done;
	}

	/**
	 * Returns the currently possible player options for this round.
	 */
	public final Vector getPlayOptions()
	{
		return this.playOptions;
	}

	public final boolean hasSuit(final int suit)
	{
		// The suit must be 0 to 3, and reset must have run first.
		return this.suitsHeld[suit];
	}

	public final void setHasSuit(final boolean value, final int suit)
	{
		this.suitsHeld[suit] = value;
	}

	public final Vector getSortedHand()
	{
		// Returns null unless partners is set.
		if (ScoreRules.partners)
		{
			return Tile.filter(this.hand, -1, 2);
		}
		return null;
	}

	/**
	 * Resets the state of the player.
	 */
	public final void reset()
	{
		this.collected.removeAllElements();
		this.hand.removeAllElements();
		// Four flags, one per suit; indexes outside 0..3 throw.
		this.suitsHeld = new boolean[4];
		for (int i = 0; i < this.suitsHeld.length; i++)
		{
			this.suitsHeld[i] = true;
		}
		// Clearing these lets setAction and update accept the next round. The counters are left to
		// resetCounters.
		this.acted = false;
		this.done = false;
	}

	/**
	 * Resets the winning counters for this player.
	 */
	public final void resetCounters()
	{
		// reset leaves these counters untouched, so they are cleared only here.
		this.trickPenalty = 0;
		this.trixScore = 0;
		this.diamondPenalty = 0;
		this.queenPenalty = 0;
		this.kingPenalty = 0;
	}

	/**
	 * Adds the given cards to the player's hand.
	 */
	public final void addToHand(final Vector cards)
	{
		for (int i = 0; i < cards.size(); i++)
		{
			this.hand.addElement(cards.elementAt(i));
		}

		// Keeps the hand ordered using this player's compare after every addition.
		VolumeAdapter.sortVector(this.hand, this);
	}

	public final void apply(final int action, final int choice)
	{
		final Table table;
		// Only actions 5 and 8 do anything. For any other action, done stays false.
		switch (action)
		{
			case 5:
				table = Table.instance;
				table.setContract(choice);
				this.done = true;
				break;
			case 8:
				// -100 marks a pass: a null card is recorded.
				if (choice == -100)
				{
					table = Table.instance;
					table.recordMove(null, this);
					this.done = true;
					break;
				}

				// choice indexes playOptions, which setAction must have filled for action 8.
				Tile playedCard = (Tile) this.playOptions.elementAt(choice);
				// removeElement drops the first equal element, before the move is recorded, so
				// listeners see the hand without the card.
				this.hand.removeElement(playedCard);

				table = Table.instance;
				table.recordMove(playedCard, this);
				this.done = true;

				System.err.println(this.option.name + ", cards = " + this.hand.size());
				break;
		}
	}

	/**
	 * Returns -1 for any action other than 5 and 8.
	 */
	public final int evaluate(final int action)
	{
		switch (action)
		{
			case 5:
				return DiscardChooser.getInstance().chooseContract(this);
			case 8:
				return DiscardChooser.getInstance().chooseDiscard(this);
		}
		return -1;
	}

	/**
	 * Removes the bid option with the given value.
	 */
	public final boolean removeOption(final int value)
	{
		if (bidOptions == null)
		{
			return false;
		}

		// Removing the last option sets bidOptions to null, so hasBidOptions reports false.
		if (bidOptions.removeElement(new Integer(value)) == false)
		{
			return false;
		}

		bidOptions.trimToSize();
		if (bidOptions.size() == 0)
		{
			bidOptions = null;
		}

		return true;
	}

	public final Vector getBidOptions()
	{
		return this.bidOptions;
	}

	public final boolean hasBidOptions()
	{
		if (this.bidOptions != null)
		{
			return true;
		}
		return false;
	}

	public final void setOption(final Option option)
	{
		this.option = option;
	}

	public final Option getOption()
	{
		return this.option;
	}

	public final void setPendingAck(final boolean pendingAck)
	{
		this.pendingAck = pendingAck;
	}

	private int seatIndex;

	/**
	 * Unlike Hand(int), this leaves hand and collected null. reset, addToHand and addCollected
	 * need the other constructor.
	 */
	public Hand()
	{
	}

	/**
	 * Shallow copy: elements are shared with src.
	 */
	public static Vector copy(final Vector src)
	{
		// Sized to src, so no regrowth happens while copying. An empty src gives an empty Vector.
		final Vector dst = new Vector(src.size());
		for (int i = 0; i < src.size(); i++)
		{
			dst.addElement(src.elementAt(i));
		}
		return dst;
	}
}
