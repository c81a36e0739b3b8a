package unnamed;

/**
 * Yes-or-no rule checks on rounds, turns, players, cards and moves; every method returns a
 * boolean.
 */
public abstract interface GameTickListener {
	public abstract boolean startRoundOver();

	public abstract boolean startDealing(Player2 game);

	public abstract boolean startChecking(Player2 game);

	public abstract boolean startChoosingType();

	public abstract boolean startBidding(Player2 game, int position);

	public abstract boolean startMoveAnim(Player2 project, int position);

	public abstract boolean startSelectMenu(Player2 player);

	public abstract boolean startCardPick(Tile card);

	public abstract boolean startPlayCard(Player2 player, Tile card);

	public abstract boolean startSweep(Player2 player);

	public abstract boolean startGame();

	public abstract boolean startGameFinished(PairStats move);
}
