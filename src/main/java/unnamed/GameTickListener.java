package unnamed;

/**
 * Yes-or-no rule checks on rounds, turns, players, cards and moves; every method returns a
 * boolean.
 */
public abstract interface GameTickListener {
	public abstract boolean startRoundOver();

	public abstract boolean startDealing(Hand game);

	public abstract boolean startChecking(Hand game);

	public abstract boolean startChoosingType();

	public abstract boolean startBidding(Hand game, int position);

	public abstract boolean startMoveAnim(Hand project, int position);

	public abstract boolean startSelectMenu(Hand player);

	public abstract boolean startCardPick(Tile card);

	public abstract boolean startPlayCard(Hand player, Tile card);

	public abstract boolean startSweep(Hand player);

	public abstract boolean startGame();

	public abstract boolean startGameFinished(PairStats move);
}
