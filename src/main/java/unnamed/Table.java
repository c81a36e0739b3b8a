package unnamed;

import java.util.Vector;

/**
 * Game state machine for a four seat Trix table; each step call moves by one phase, and listener
 * calls start animations before the phase advances.
 */
public final class Table extends FlagTask {
    public static Table instance = null;
    private boolean animated = true;
    private byte phase;
    private Vector playedCards;
    private Player2 sourcePile;
    private Player2 activePile;
    private Vector piles;
    private Player2[] pileArray;
    private Vector pendingCards;
    private Vector pendingPiles;
    public PairStats[] players;
    public PairStats currentPlayer;
    private Deck deck;
    private int cardsToDeal;
    private volatile boolean stopped;
    private GameTickListener listener;
    private boolean searching = true;
    private int timeLeft = 200;
    private boolean firstMove = true;
    private boolean canWin;
    private int lastAction = -1;
    private int moveCount = 0;

    public static void init() {
        instance = new Table(0);
    }

    /**
     * Seats 0 and 2 form team 0 and seats 1 and 3 form team 1.
     */
    private Table(int id) {
        super();
        this.players = new PairStats[2];
        this.pendingCards = new Vector(4);
        this.pendingPiles = new Vector(4);
        int index = 0;
        this.piles = new Vector(4);
        this.pileArray = new Player2[4];

        for (int i = 0; i < 4; ++i) {
            Player2 pile = new Player2(index);
            this.piles.addElement(pile);
            this.pileArray[index] = pile;
            ++index;
        }

        this.players[0] = new PairStats(this.pileArray[0], this.pileArray[2]);
        this.players[1] = new PairStats(this.pileArray[1], this.pileArray[3]);
        this.currentPlayer = this.pileArray[0].stats;
        this.phase = 0;
    }

    public final void step() {
        Table state;
        switch (this.phase) {
            case 0 -> {
                state = this;
                // The first source seat is chosen at random from 0 to 3.
                int sourceIndex = Config.layout.nextInt(4);
                state.stopped = false;
                state.searching = true;
                state.sourcePile = state.pileArray[sourceIndex];

                // Phase 0 clears both team totals and starts a new game.
                for (int i = 0; i < state.players.length; ++i) {
                    state.players[i].resetTotal();
                }

                if (state.listener != null) {
                    state.listener.startGame();
                    state.start();
                }

                state.phase = 1;
            }
            case 1 -> {
                this.activePile = this.getNextPile(this.sourcePile);

                for (int i = 0; i < this.players.length; ++i) {
                    this.players[i].commitPending();
                }

                // Phase 1 starts a round: pending scores are committed and per round counters
                // reset.
                this.playedCards = new Vector(52);
                this.timeLeft = 200;
                this.firstMove = true;
                this.moveCount = 0;
                this.canWin = false;
                this.phase = 2;
            }
            case 2 -> {
                state = this;
                if (this.animated) {
                    // A new 52 card deck is only built and shuffled when animated is true.
                    this.deck = Deck.create(52);
                    this.deck.shuffle(150);
                }

                if (state.listener != null) {
                    state.listener.startDealing(state.sourcePile);
                    state.start();
                }

                this.cardsToDeal = 13;
                this.activePile = this.sourcePile;
                this.phase = 3;
            }
            // Cards go out 3 at a time clockwise. cardsToDeal drops by 3 only when the deal comes
            // back round to the source seat, so 13 goes 13, 10, 7, 4, 1, and the last pass gives
            // each seat 1 card, 13 in total.
            case 3 -> {
                state = this;
                if (state.cardsToDeal > 0) {
                    if (!state.stopped) {
                        state.activePile = state.getNextPile(state.activePile);
                        int visibleCards = 3;
                        if (state.cardsToDeal <= 3) {
                            visibleCards = state.cardsToDeal;
                        }

                        Vector dealt = state.deck.deal(visibleCards);
                        if (state.listener != null) {
                            state.listener.startMoveAnim(state.activePile, visibleCards);
                            state.start();
                        }

                        state.activePile.addToHand(dealt);
                        if (state.activePile == state.sourcePile) {
                            state.cardsToDeal -= 3;
                        }
                    }
                } else {
                    state.deck = null;
                    state.phase = 4;
                }
            }
            case 4 -> {
                this.advanceSearch();
            }
            case 5 -> {
                state = this;
                if (state.listener != null) {
                    state.listener.startChoosingType();
                    state.start();
                }

                state.activePile = state.sourcePile;
                // A seat that needs input gets a select menu once; inputPending is cleared so it
                // is not asked again.
                if (state.activePile.setAction((byte) 5)) {
                    state.notifyPileUpdate(state.activePile);
                    state.activePile.done = false;
                }

                // Phase 5 waits here, repeating each step, until the source seat has chosen its
                // contract.
                if (state.activePile.update((byte) 5)) {
                    state.activePile.acted = false;
                    if (state.listener != null) {
                        state.listener.startBidding(state.activePile, state.lastAction);
                        state.start();
                    }

                    state.phase = 8;
                }
            }
            case 8 -> {
                state = this;
                if (this.activePile.setAction((byte) 8)) {
                    state.notifyPileUpdate(state.activePile);
                    state.activePile.done = false;
                }

                if (state.activePile.update((byte) 8)) {
                    state.activePile.acted = false;
                    // The card just played is the last one added by recordMove.
                    Tile playedCard = (Tile) state.pendingCards.lastElement();
                    if (state.listener != null) {
                        state.listener.startPlayCard(state.activePile, playedCard);
                        state.start();
                    }

                    switch (state.lastAction) {
                        // Action 1 plays one card per turn and does not collect tricks.
                        case 1 -> {
                            if (playedCard == null) {
                                state.pendingCards.removeElementAt(state.pendingCards.size() - 1);
                            }

                            state.phase = 9;
                            if (state.firstMove) {
                                state.firstMove = false;
                                if (ScoreRules.active) {
                                    state.canWin = true;
                                    // If either team collects 4 items, a win is still blocked when
                                    // team 0's second seat has taken fewer than 4 cards.
                                    if (state.players[0].collectItems().size() == 4 || state.players[1].collectItems().size() == 4) {
                                        if (state.players[0].getSecond().getCollected().size() < 4) {
                                            state.canWin = false;
                                        }
                                    }
                                }
                            }
                        }
                        default -> {
                            int suitA = DiscardChooser.firstTileSuit(state.pendingCards);
                            int suitB = DiscardChooser.lastTileSuit(state.pendingCards);
                            state.activePile.setFlag(suitA == suitB, suitA);
                            // A trick is complete after 4 cards; until then play passes to the
                            // next seat.
                            if (state.pendingCards.size() == 4) {
                                state.phase = 9;
                            } else {
                                state.activePile = state.getNextPile(state.activePile);
                            }
                        }
                    }

                    ++state.moveCount;
                }
            }
            case 9 -> {
                this.resolveSelection();
            }
            case 10 -> {
                this.resetRound();
            }
            case 11 -> {
                state = this;
                PairStats winner = state.players[0].getTotal() >= state.players[1].getTotal() ? state.players[0] : state.players[1];
                if (state.listener != null) {
                    state.listener.startGameFinished(winner);
                    state.start();
                }
            }
            default -> {
            }
        }
    }

    public final void setListener(GameTickListener listener) {
        this.listener = listener;
    }

    public final synchronized void stop2() {
        this.stopped = true;
        this.listener = null;
        if (running) {
            this.stop();
        }
    }

    private void notifyPileUpdate(Player2 pile) {
        if (this.listener != null) {
            this.listener.startSelectMenu(pile);
            this.start();
        }
    }

    /**
     * On a new game, takes the first seat from the active one whose hand matches Tile.find(7, 3)
     * as source. Otherwise it moves the source on once that seat has no contracts left.
     */
    private void advanceSearch() {
        if (this.searching) {
            for (int i = 0; i < this.pileArray.length; ++i) {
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
            this.sourcePile = this.getNextPile(this.sourcePile);

            for (int i = 0; i < this.players.length; ++i) {
                this.players[i].refresh();
            }
        }

        this.phase = 5;
    }

    private void resolveSelection() {
        switch (this.lastAction) {
            case 1 -> {
                // The first seat to empty its hand scores the current timeLeft, which then drops
                // by 50: 200, 150, 100, 50.
                if (this.activePile.getHand().size() == 0 && this.activePile.total == 0) {
                    this.activePile.total = this.timeLeft;
                    this.timeLeft -= 50;
                }

                // Empty hands are skipped, but only while some hand still has cards, so this loop
                // cannot spin forever.
                do {
                    this.activePile = this.getNextPile(this.activePile);
                } while (this.activePile.getHand().size() == 0 && this.hasCardsLeft());

                this.phase = 8;
            }
            default -> {
                // The seat that played the best card takes the trick and leads next.
                int bestIndex = ScoreRules.indexOfBest(this.pendingCards);
                this.activePile = (Player2) this.pendingPiles.elementAt(bestIndex);
                if (this.listener != null) {
                    this.listener.startSweep(this.activePile);
                    this.start();
                }

                this.activePile.addCollected(this.pendingCards);
                this.pendingPiles.removeAllElements();
                this.pendingCards.removeAllElements();
                // Some contracts end the round early when their counters reach the limit;
                // otherwise play goes on.
                if (this.lastAction != 5 || DiscardChooser.variant != 13) {
                    if (this.lastAction != 2 || !DiscardChooser.newWayOfThinking) {
                        if (this.lastAction != 3 || DiscardChooser.mode != 4) {
                            this.phase = 8;
                            break;
                        }
                    }
                }

                this.phase = 10;
                return;
            }
        }

        // With no cards left in any hand, the round is scored.
        if (!this.hasCardsLeft()) {
            this.phase = 10;
        }
    }

    private void resetRound() {
        if (this.lastAction == 1) {
            this.pendingPiles.removeAllElements();
            this.pendingCards.removeAllElements();
        }

        for (int i = 0; i < this.players.length; ++i) {
            this.players[i].scorePending();
        }

        if (this.listener != null) {
            this.listener.startRoundOver();
            this.start();
        }

        this.playedCards = null;
        // Trick counters are static, so they must be reset before the next round.
        DiscardChooser.variant = 0;
        DiscardChooser.mode = 0;
        DiscardChooser.newWayOfThinking = false;
        boolean hasPiles = false;

        for (int i = 0; i < this.pileArray.length; ++i) {
            if (this.pileArray[i].hasBidOptions()) {
                hasPiles = true;
                break;
            }
        }

        // Play goes back to phase 1 while any seat still has contracts, otherwise phase 11 ends
        // the game.
        if (hasPiles) {
            this.phase = 1;
        } else {
            this.phase = 11;
        }
    }

    /**
     * Returns null for an object that is not one of the two teams.
     */
    public final PairStats getOpponent(PairStats player) {
        if (player == this.players[0]) {
            return this.players[1];
        } else {
            return player == this.players[1] ? this.players[0] : null;
        }
    }

    /**
     * Seats wrap around: the seat after 3 is 0. A pile not in the list gives index -1, which maps
     * to seat 0.
     */
    public final Player2 getNextPile(Player2 pile) {
        int current = this.piles.indexOf(pile);
        int next = current < this.piles.size() - 1 ? current + 1 : 0;
        return this.getPile(next);
    }

    public final Vector getPendingCards() {
        return this.playedCards;
    }

    public final Vector getPendingPiles() {
        return this.pendingPiles;
    }

    public final Vector getPlayedCards() {
        return this.pendingCards;
    }

    final void resetPiles() {
        for (int i = 0; i < this.pileArray.length; ++i) {
            Player2 pile = this.pileArray[i];
            pile.reset();
            pile.fillBidOptions();
        }

    }

    public final boolean hasWon() {
        if (ScoreRules.active && this.canWin) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasCardsLeft() {
        for (int i = 0; i < this.pileArray.length; ++i) {
            Player2 pile = this.pileArray[i];
            if (pile.getHand().size() > 0) {
                return true;
            }
        }

        return false;
    }

    public final Player2 getActivePile() {
        return this.activePile;
    }

    public final int getLastAction() {
        return this.lastAction;
    }

    public final Player2 getPile(int index) {
        return (Player2) this.piles.elementAt(index);
    }

    /**
     * Synchronized because input arrives on a different thread from step.
     */
    public final synchronized void setAction(int actionCode) {
        this.sourcePile.removeOption(actionCode);
        this.lastAction = actionCode;
    }

    /**
     * Every move is also added to playedCards, which is null outside a round.
     */
    public final synchronized void recordMove(Tile tile, Player2 pile) {
        if (this.listener != null) {
            this.listener.startCardPick(tile);
        }

        this.pendingCards.addElement(tile);
        this.pendingPiles.addElement(pile);
        // While ScoreRules.locked is set, moves do not update the early-end counters.
        if (!ScoreRules.locked) {
            DiscardChooser.variant += DiscardChooser.isFirstSuitTile(tile) ? 1 : 0;
            DiscardChooser.mode += DiscardChooser.isSpecialTile(tile) ? 1 : 0;
            if (DiscardChooser.isHonorTile(tile)) {
                DiscardChooser.newWayOfThinking = true;
            }
        }

        this.playedCards.addElement(tile);
    }
}
