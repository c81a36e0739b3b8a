/*
 * Groups two Hands as a team and sums their per-contract scores and penalties. The constructor
 * points both hands' team field at this object. Each query reads the first hand and adds the
 * second only while ScoreRules.partners is set, so the same object serves solo and partner games.
 * scorePending scores the round for Table.instance's current contract and adds it to a running
 * total; resetTotal and commitPending clear those counters.
 */
package unnamed;

import java.util.Vector;

/**
 * Scores a player, and its partner only while ScoreRules.partners is set.
 */
public final class PairStats {
    private Hand first;
    private Hand second;
    private int total;
    private int pending;

    public PairStats(Hand player, Hand other) {
        first = player;
        second = other;
        first.team = this;
        second.team = this;
    }

    public final void resetTotal() {
        total = 0;
    }

    public final void commitPending() {
        first.reset();
        // In solo play the second hand is left untouched.
        if (ScoreRules.partners) {
            second.reset();
        }
        pending = 0;
    }

    public final void refresh() {
        first.resetCounters();
        if (ScoreRules.partners) {
            second.resetCounters();
        }
    }

    public final void scorePending() {
        // Pending is rebuilt from zero on each call, so a second call in the same round adds the
        // same score to total again.
        pending = 0;

        pending += ScoreRules.scoreCategory(first, Table.instance.getContract());
        if (ScoreRules.partners) {
            pending += ScoreRules.scoreCategory(second, Table.instance.getContract());
        }

        // In solo play outside complexAndTrixOnly, certain totals for contracts 3, 4 and 5 add the
        // contract number to the first hand's bidOptions and zero the round. Division truncates
        // toward zero, so for contract 3 any pending from -100 to -103 gives -25, and for contract
        // 4 any pending from -195 to -207 gives -15.
        if (!ScoreRules.partners && !ScoreRules.complexAndTrixOnly) {
            int contract = Table.instance.getContract();

            switch (contract) {
                case 3:
                    if ((pending / 4) == -25) {
                        first.bidOptions.addElement(Integer.valueOf(3));
                        pending = 0;
                    }
                    break;

                case 4:
                    if ((pending / 13) == -15) {
                        first.bidOptions.addElement(Integer.valueOf(4));
                        pending = 0;
                    }
                    break;

                case 5:
                    if ((pending / 13) == -130) {
                        first.bidOptions.addElement(Integer.valueOf(5));
                        pending = 0;
                    }
                    break;
            }
        }

        total += pending;
    }

    public final int getTotal() {
        return total;
    }

    public final int getPending() {
        return pending;
    }

    // Returns the other member of the pair, only when partners are active
    public final Hand getPartner(Hand player) {
        if (!ScoreRules.partners) {
            return null;
        }
        if (player == first) {
            return second;
        }
        if (player == second) {
            return first;
        }
        // A hand outside this pair gets null even with partners on.
        return null;
    }

    public final boolean isFree(Tile move) {
        // True when the move's suit is absent from the first hand, or from both hands in partner
        // play.
        if (ScoreRules.partners) {
            if (!first.hasSuit(move.getSuit()) && !second.hasSuit(move.getSuit())) {
                return true;
            }
            return false;
        }
        if (!first.hasSuit(move.getSuit())) {
            return true;
        }
        return false;
    }

    public final String toString() {
        return new StringBuffer().append(getClass().getName()).append("[").append("]").toString();
    }

    public final int countMatches() {
        int matches = 0;
        // Gives the same sum as the first step of scorePending but changes neither pending nor
        // total.
        matches += ScoreRules.scoreCategory(first, Table.instance.getContract());
        if (ScoreRules.partners) {
            matches += ScoreRules.scoreCategory(second, Table.instance.getContract());
        }
        return matches;
    }

    /**
     * Each penalty getter follows one pattern: the first hand's field, plus the second's in
     * partner play.
     */
    public final int getQueenPenalty() {
        if (ScoreRules.partners) {
            return first.queenPenalty + second.queenPenalty;
        } else {
            return first.queenPenalty;
        }
    }

    public final int getDiamondPenalty() {
        if (ScoreRules.partners) {
            return first.diamondPenalty + second.diamondPenalty;
        } else {
            return first.diamondPenalty;
        }
    }

    public final int getTrickPenalty() {
        if (ScoreRules.partners) {
            return first.trickPenalty + second.trickPenalty;
        } else {
            return first.trickPenalty;
        }
    }

    public final int getTrixScore() {
        if (ScoreRules.partners) {
            return first.trixScore + second.trixScore;
        } else {
            return first.trixScore;
        }
    }

    public final int getKingPenalty() {
        if (ScoreRules.partners) {
            return first.kingPenalty + second.kingPenalty;
        } else {
            return first.kingPenalty;
        }
    }

    public final Vector collectItems() {
        if (ScoreRules.partners) {
            Vector firstCards = first.getSortedHand();
            Vector secondCards = second.getSortedHand();

            // The first hand's cards come first, followed by the second's; solo play returns the
            // first hand's sorted cards as given.
            Vector merged = Hand.copy(firstCards);
            merged.ensureCapacity(firstCards.size() + secondCards.size());

            for (int i = 0; i < secondCards.size(); i++) {
                merged.addElement(secondCards.elementAt(i));
            }

            return merged;
        } else {
            return first.getSortedHand();
        }
    }

    public final Hand getSecond() {
        return second;
    }
}
