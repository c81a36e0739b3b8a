package unnamed;

/**
 * Yes-or-no rule checks on rounds, turns, players, cards and moves; every method returns a
 * boolean.
 */
public abstract interface GameTickListener {
	public abstract boolean isRoundOver();

	public abstract boolean canPlay(Player2 game);

	public abstract boolean canBeat(Player2 game);

	public abstract boolean hasWon();

	public abstract boolean canPlayAt(Player2 game, int position);

	public abstract boolean canBeatAt(Player2 project, int position);

	public abstract boolean isPassable(Player2 player);

	public abstract boolean canPlayCard(Tile card);

	public abstract boolean canPlayCardBy(Player2 player, Tile card);

	public abstract boolean hasPassed(Player2 player);

	public abstract boolean isTurnOver();

	public abstract boolean canPlayMove(PairStats move);
}
