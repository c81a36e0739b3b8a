package unnamed;

/**
 * What the table tells its screen at each step, so the screen can start the matching animation or
 * dialog; the table does not read the results.
 */
public abstract interface GameTickListener {
	public abstract boolean startRoundOver();

	public abstract boolean startDealing(Hand dealer);

	public abstract boolean startChecking(Hand owner);

	public abstract boolean startChoosingType();

	public abstract boolean startBidding(Hand owner, int contract);

	public abstract boolean startMoveAnim(Hand receiver, int count);

	public abstract boolean startSelectMenu(Hand player);

	public abstract boolean startCardPick(Tile card);

	public abstract boolean startPlayCard(Hand player, Tile card);

	public abstract boolean startSweep(Hand player);

	public abstract boolean startGame();

	public abstract boolean startGameFinished(PairStats winner);
}
