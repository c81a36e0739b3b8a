/*
 * Runs a Trix game as a phase machine. Each step call does the work of the current phase and picks
 * the next: 0 new game, 1 new round, 2 shuffle and start dealing, 3 deal, 4 find the source seat,
 * 5 choose a contract, 8 take a move, 9 resolve a trick or turn, 10 score the round, 11 game over.
 * When a listener is set, every animation is handed to it and followed by start. The four seats
 * keep a fixed order and form two teams of opposite seats. init creates the single instance, and
 * recordMove receives the seats' moves.
 */
package unnamed;

import java.util.Vector;

public final class Table extends FlagTask {
    public static Table instance = null;
    /**
     * While true, phase 2 builds and shuffles a fresh 52-card deck.
     */
    private boolean animated = true;
    /**
     * The current phase number, read by step.
     */
    private byte phase;
    /**
     * Every card recorded during the current round. Phase 1 creates it and resetRound sets it back
     * to null.
     */
    private Vector roundCards;
    /**
     * The seat that deals last, chooses the contract and leads the round.
     */
    private Hand sourcePile;
    /**
     * The seat whose turn it is during dealing, searching and play.
     */
    private Hand activePile;
    /**
     * The same four seats as pileArray. Their index in this vector sets the turn order used by
     * getNextPile.
     */
    private Vector piles;
    private Hand[] pileArray;
    /**
     * Parallel to tablePiles: the card at index i was played by the seat at index i.
     */
    private Vector tableCards;
    private Vector tablePiles;
    public PairStats[] teams;
    public PairStats ownTeam;
    private Deck deck;
    private int cardsToDeal;
    /**
     * Volatile because stopGame sets it from another thread. Phase 3 checks it and stops dealing.
     */
    private volatile boolean stopped;
    private GameTickListener listener;
    /**
     * True from the start of a new game until phase 4 finds the starting seat.
     */
    private boolean searching = true;
    /**
     * Score for the next seat to empty its hand in Trix. It resets to 200 each round.
     */
    private int nextTrixScore = 200;
    private boolean firstMove = true;
    private boolean canWin;
    /**
     * -1 until setContract stores the chosen contract.
     */
    private int contract = -1;
    /**
     * Counts completed moves in both play branches and is reset each round.
     */
    private int moveCount = 0;

    public static void init() {
        instance = new Table(0);
    }

    /**
     * The id argument is unused. Four seats numbered 0 to 3 are built; seats 0 and 2 form team 0
     * and seats 1 and 3 form team 1. ownTeam is read from seat 0's team field after both pairs
     * exist.
     */
    private Table(int id) {
        super();
        this.teams = new PairStats[2];
        this.tableCards = new Vector(4);
        this.tablePiles = new Vector(4);
        int index = 0;
        this.piles = new Vector(4);
        this.pileArray = new Hand[4];

        for (int i = 0; i < 4; ++i) {
            Hand pile = new Hand(index);
            this.piles.addElement(pile);
            this.pileArray[index] = pile;
            ++index;
        }

        this.teams[0] = new PairStats(this.pileArray[0], this.pileArray[2]);
        this.teams[1] = new PairStats(this.pileArray[1], this.pileArray[3]);
        this.ownTeam = this.pileArray[0].team;
        this.phase = 0;
    }

    public final void step() {
        switch (this.phase) {
            case 0 -> {
                // A random starting seat; phase 4 may replace it with the holder of the seven of
                // hearts.
                int sourceIndex = Config.random.nextInt(4);
                this.stopped = false;
                this.searching = true;
                this.sourcePile = this.pileArray[sourceIndex];

                for (int i = 0; i < this.teams.length; ++i) {
                    this.teams[i].resetTotal();
                }

                // Without a listener no animation starts, and each step call simply moves to the
                // next phase.
                if (this.listener != null) {
                    this.listener.startGame();
                    this.start();
                }

                this.phase = 1;
            }
            case 1 -> {
                this.activePile = this.getNextPile(this.sourcePile);

                for (int i = 0; i < this.teams.length; ++i) {
                    // Team state pending from the last round is committed before the new round
                    // begins.
                    this.teams[i].commitPending();
                }

                this.roundCards = new Vector(52);
                this.nextTrixScore = 200;
                this.firstMove = true;
                this.moveCount = 0;
                this.canWin = false;
                this.phase = 2;
            }
            case 2 -> {
                if (this.animated) {
                    this.deck = Deck.create(52);
                    this.deck.shuffle(150);
                }

                if (this.listener != null) {
                    this.listener.startDealing(this.sourcePile);
                    this.start();
                }

                // With cardsToDeal at 13, phase 3 deals one batch to each seat, starting after the
                // source seat.
                this.cardsToDeal = 13;
                this.activePile = this.sourcePile;
                this.phase = 3;
            }
            case 3 -> {
                if (this.cardsToDeal > 0) {
                    if (!this.stopped) {
                        // The counter drops by 3 only when the source seat, which is dealt last,
                        // has received its batch. From 13 that gives 13, 10, 7, 4 (3 cards each)
                        // and then 1 (1 card each): 13 cards per seat and 52 in all. While stopped
                        // is set, the phase makes no progress.
                        this.activePile = this.getNextPile(this.activePile);
                        int dealCount = 3;
                        if (this.cardsToDeal <= 3) {
                            dealCount = this.cardsToDeal;
                        }

                        Vector dealt = this.deck.deal(dealCount);
                        if (this.listener != null) {
                            this.listener.startMoveAnim(this.activePile, dealCount);
                            this.start();
                        }

                        this.activePile.addToHand(dealt);
                        if (this.activePile == this.sourcePile) {
                            this.cardsToDeal -= 3;
                        }
                    }
                } else {
                    // Dealing leaves activePile on the source seat, where the search in phase 4
                    // begins.
                    this.deck = null;
                    this.phase = 4;
                }
            }
            case 4 -> {
                this.advanceSearch();
            }
            case 5 -> {
                if (this.listener != null) {
                    this.listener.startChoosingType();
                    this.start();
                }

                // The contract is always chosen by the source seat.
                this.activePile = this.sourcePile;
                // A seat that needs input gets a select menu once; setAction sets acted, so it
                // is not asked again.
                if (this.activePile.setAction((byte) 5)) {
                    this.notifyPileUpdate(this.activePile);
                    this.activePile.done = false;
                }

                // Once update reports true, acted is cleared for the next prompt, the listener
                // animates the bid, and play begins in phase 8.
                if (this.activePile.update((byte) 5)) {
                    this.activePile.acted = false;
                    if (this.listener != null) {
                        this.listener.startBidding(this.activePile, this.contract);
                        this.start();
                    }

                    this.phase = 8;
                }
            }
            case 8 -> {
                if (this.activePile.setAction((byte) 8)) {
                    this.notifyPileUpdate(this.activePile);
                    this.activePile.done = false;
                }

                // Same prompt-and-update pattern as phase 5, this time for playing a card.
                if (this.activePile.update((byte) 8)) {
                    this.activePile.acted = false;
                    // The last table card is the one recordMove just added. In Trix a null entry
                    // means no card was laid, and it is removed so that tableCards holds only laid
                    // cards.
                    Tile playedCard = (Tile) this.tableCards.lastElement();
                    if (this.listener != null) {
                        this.listener.startPlayCard(this.activePile, playedCard);
                        this.start();
                    }

                    // Contract 1 is Trix. Every other contract plays a four-card trick.
                    switch (this.contract) {
                        // Trix (1) plays one card per turn and does not collect tricks.
                        case 1 -> {
                            if (playedCard == null) {
                                this.tableCards.removeElementAt(this.tableCards.size() - 1);
                            }

                            this.phase = 9;
                            // Checked only on the first Trix move. With partners, canWin becomes
                            // true, unless a team's collectItems holds exactly 4 entries while
                            // team 0's second seat has fewer than 4 collected cards.
                            if (this.firstMove) {
                                this.firstMove = false;
                                if (ScoreRules.partners) {
                                    this.canWin = true;
                                    if (this.teams[0].collectItems().size() == 4 || this.teams[1].collectItems().size() == 4) {
                                        if (this.teams[0].getSecond().getCollected().size() < 4) {
                                            this.canWin = false;
                                        }
                                    }
                                }
                            }
                        }
                        default -> {
                            // Compares the suits of the first and last cards on the table to tell
                            // the seat whether it followed the led suit. The trick resolves after
                            // four cards; otherwise the turn passes on.
                            int suitA = DiscardChooser.firstTileSuit(this.tableCards);
                            int suitB = DiscardChooser.lastTileSuit(this.tableCards);
                            this.activePile.setHasSuit(suitA == suitB, suitA);
                            if (this.tableCards.size() == 4) {
                                this.phase = 9;
                            } else {
                                this.activePile = this.getNextPile(this.activePile);
                            }
                        }
                    }

                    ++this.moveCount;
                }
            }
            case 9 -> {
                this.resolveSelection();
            }
            case 10 -> {
                this.resetRound();
            }
            case 11 -> {
                // A tie goes to team 0. The phase stays 11, so each later step fires
                // startGameFinished again.
                PairStats winner = this.teams[0].getTotal() >= this.teams[1].getTotal() ? this.teams[0] : this.teams[1];
                if (this.listener != null) {
                    this.listener.startGameFinished(winner);
                    this.start();
                }
            }
            default -> {
            }
        }
    }

    public final void setListener(GameTickListener listener) {
        this.listener = listener;
    }

    public final synchronized void stopGame() {
        // Clearing the listener makes later steps skip all animation calls. The task is stopped
        // only if FlagTask reports it running.
        this.stopped = true;
        this.listener = null;
        if (running) {
            this.stop();
        }
    }

    /**
     * Asks the listener to show the select menu for a seat that must choose, then restarts the
     * task.
     */
    private void notifyPileUpdate(Hand pile) {
        if (this.listener != null) {
            this.listener.startSelectMenu(pile);
            this.start();
        }
    }

    /**
     * On a new game, takes the first seat from the active one whose hand holds the seven of hearts
     * as source. Otherwise it moves the source on once that seat has no contracts left.
     */
    private void advanceSearch() {
        if (this.searching) {
            for (int i = 0; i < this.pileArray.length; ++i) {
                // Tries up to four seats in turn, from activePile onward. If none matches,
                // searching stays true and activePile wraps back to where it started.
                int compareResult = Tile.indexOfSevenOfHearts(this.activePile.getHand(), 7, 3);
                if (compareResult != -1) {
                    this.sourcePile = this.activePile;
                    this.searching = false;
                    if (this.listener != null) {
                        this.listener.startChecking(this.sourcePile);
                        this.start();
                    }
                    break;
                }

                this.activePile = this.getNextPile(this.activePile);
            }
        } else if (this.sourcePile.getBidOptions() == null) {
            // In later rounds the source seat moves on only when its bid options are gone, and
            // every team is refreshed when it does.
            this.sourcePile = this.getNextPile(this.sourcePile);

            for (int i = 0; i < this.teams.length; ++i) {
                this.teams[i].refresh();
            }
        }

        // Both branches continue to contract choice in phase 5.
        this.phase = 5;
    }

    private void resolveSelection() {
        switch (this.contract) {
            case 1 -> {
                // The first seat to empty its hand scores the current nextTrixScore, which then
                // drops by 50: 200, 150, 100, 50.
                if (this.activePile.getHand().size() == 0 && this.activePile.trixScore == 0) {
                    this.activePile.trixScore = this.nextTrixScore;
                    this.nextTrixScore -= 50;
                }

                // Skips seats with empty hands while any seat still holds cards. For example, with
                // seats 0 and 2 empty, the turn passes from 3 over 0 to 1.
                do {
                    this.activePile = this.getNextPile(this.activePile);
                } while (this.activePile.getHand().size() == 0 && this.hasCardsLeft());

                this.phase = 8;
            }
            default -> {
                // The seat that played the best card takes the trick and leads next.
                int bestIndex = ScoreRules.indexOfBest(this.tableCards);
                this.activePile = (Hand) this.tablePiles.elementAt(bestIndex);
                if (this.listener != null) {
                    this.listener.startSweep(this.activePile);
                    this.start();
                }

                this.activePile.addCollected(this.tableCards);
                this.tablePiles.removeAllElements();
                this.tableCards.removeAllElements();
                // The round ends early in phase 10 for contract 5 once all 13 diamonds are played,
                // contract 2 once the king of hearts is played, and contract 3 once all four
                // queens are played. Otherwise play continues, unless the hands are empty.
                if (this.contract != 5 || DiscardChooser.diamondsPlayed != 13) {
                    if (this.contract != 2 || !DiscardChooser.kingOfHeartsPlayed) {
                        if (this.contract != 3 || DiscardChooser.queensPlayed != 4) {
                            this.phase = 8;
                            break;
                        }
                    }
                }

                this.phase = 10;
                return;
            }
        }

        // Reached by Trix and by tricks that do not end early; once no seat holds a card, the
        // round ends.
        if (!this.hasCardsLeft()) {
            this.phase = 10;
        }
    }

    private void resetRound() {
        if (this.contract == 1) {
            // In Trix the table builds up across turns, so it is cleared here rather than after
            // each move.
            this.tablePiles.removeAllElements();
            this.tableCards.removeAllElements();
        }

        for (int i = 0; i < this.teams.length; ++i) {
            // Scores each team's pending points before the listener shows the round result.
            this.teams[i].scorePending();
        }

        if (this.listener != null) {
            this.listener.startRoundOver();
            this.start();
        }

        this.roundCards = null;
        // The early-end counters are reset so that recordMove starts the next round from zero.
        DiscardChooser.diamondsPlayed = 0;
        DiscardChooser.queensPlayed = 0;
        DiscardChooser.kingOfHeartsPlayed = false;
        boolean hasPiles = false;

        for (int i = 0; i < this.pileArray.length; ++i) {
            if (this.pileArray[i].hasBidOptions()) {
                hasPiles = true;
                break;
            }
        }

        // A new round starts while any seat still has contracts left; otherwise the game ends in
        // phase 11.
        if (hasPiles) {
            this.phase = 1;
        } else {
            this.phase = 11;
        }
    }

    public final PairStats getOpponent(PairStats player) {
        if (player == this.teams[0]) {
            return this.teams[1];
        } else {
            // Returns null for an object that is neither team.
            return player == this.teams[1] ? this.teams[0] : null;
        }
    }

    public final Hand getNextPile(Hand pile) {
        int current = this.piles.indexOf(pile);
        // Wraps from the last seat to the first, so 3 gives 0. A seat not in the vector has index
        // -1 and also gives 0.
        int next = current < this.piles.size() - 1 ? current + 1 : 0;
        return this.getPile(next);
    }

    public final Vector getRoundCards() {
        return this.roundCards;
    }

    public final Vector getTablePiles() {
        return this.tablePiles;
    }

    /**
     * The cards on the table: the current trick, or in Trix every card laid out so far.
     * getTablePiles gives the seat that played each.
     */
    public final Vector getTableCards() {
        return this.tableCards;
    }

    final void resetPiles() {
        for (int i = 0; i < this.pileArray.length; ++i) {
            Hand pile = this.pileArray[i];
            // Empties each seat and refills its bid options, with every seat handled in order.
            pile.reset();
            pile.fillBidOptions();
        }

    }

    public final boolean hasWon() {
        // True only when partner scoring is on and the first Trix move set canWin.
        if (ScoreRules.partners && this.canWin) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasCardsLeft() {
        for (int i = 0; i < this.pileArray.length; ++i) {
            Hand pile = this.pileArray[i];
            if (pile.getHand().size() > 0) {
                return true;
            }
        }

        return false;
    }

    public final Hand getActivePile() {
        return this.activePile;
    }

    public final int getContract() {
        return this.contract;
    }

    public final Hand getPile(int index) {
        // Throws for an index outside 0 to 3.
        return (Hand) this.piles.elementAt(index);
    }

    public final synchronized void setContract(int contract) {
        // Removing the contract from the source seat's options lets each seat pick it only once,
        // and an empty option list moves the source on in phase 4. sourcePile must already be set
        // by phase 0.
        this.sourcePile.removeOption(contract);
        this.contract = contract;
    }

    /**
     * Every move is also added to roundCards, which is null outside a round.
     */
    public final synchronized void recordMove(Tile tile, Hand pile) {
        if (this.listener != null) {
            this.listener.startCardPick(tile);
        }

        this.tableCards.addElement(tile);
        this.tablePiles.addElement(pile);
        // While ScoreRules.complexAndTrixOnly is set, moves do not update the early-end counters.
        if (!ScoreRules.complexAndTrixOnly) {
            // These counters drive the early-end check in resolveSelection.
            DiscardChooser.diamondsPlayed += DiscardChooser.isDiamond(tile) ? 1 : 0;
            DiscardChooser.queensPlayed += DiscardChooser.isQueen(tile) ? 1 : 0;
            if (DiscardChooser.isKingOfHearts(tile)) {
                DiscardChooser.kingOfHeartsPlayed = true;
            }
        }

        this.roundCards.addElement(tile);
    }
}
