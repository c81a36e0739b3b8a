/*
 * Scores a hand's collected cards under six contract numbers and filters which cards may be played
 * under a contract. scoreCategory writes the penalty it computes into the matching Hand fields as
 * well as returning it. indexOfBest picks the winning card of a trick by the first card's suit.
 * filterCandidates restricts a pool to suit-following cards or, for contract 1, to cards of
 * adjacent rank. None of the three methods reads or writes the class's static fields.
 */
package unnamed;

import java.util.Vector;

public final class ScoreRules {
    public static boolean partners = true;
    public static boolean complexAndTrixOnly = false;
    public static int contractCount = 0;

    /**
     * Returns a non-positive score for the given contract and stores the component penalties on the
     * hand as a side effect; unknown contracts return 0.
     */
    public static int scoreCategory(Hand hand, int contract) {
        int score = 0;

        switch (contract) {
            case 0:
                // Every component is reset first, so the fields reflect only this call and not an
                // earlier scoring.
                hand.queenPenalty = 0;
                hand.kingPenalty = 0;
                hand.diamondPenalty = 0;
                hand.trickPenalty = 0;

                // Contract 0 (Complex) adds up every category; e.g. two rank-12 cards and three
                // suit-1 cards in 8 cards give -50 - 30 - 30 = -110.
                for (int i = 0; i < hand.getCollected().size(); i++) {
                    Tile card = (Tile) hand.getCollected().elementAt(i);
                    if (card.getRank() == 12)
                        hand.queenPenalty += -25;
                    if (card.getRank() == 13 && card.getSuit() == 3)
                        hand.kingPenalty += -75;
                    if (card.getSuit() == 1)
                        hand.diamondPenalty += -10;
                }
                // The trick count is cards / 4 with integer division: 10 cards make 2 tricks and
                // -30, and the 2 extra cards count nothing.
                hand.trickPenalty = (hand.getCollected().size() / 4) * (-15);
                score = hand.queenPenalty + hand.kingPenalty + hand.diamondPenalty + hand.trickPenalty;
                break;
            case 1:
                // Trix takes hand.trixScore as stored, and no penalty field is changed.
                score = hand.trixScore;
                break;
            case 2:
                hand.kingPenalty = 0;
                // Unlike contract 0, the -75 is applied at most once even if the card appears twice.
                for (int i = 0; i < hand.getCollected().size(); i++) {
                    Tile card = (Tile) hand.getCollected().elementAt(i);
                    if (card.getRank() == 13 && card.getSuit() == 3) {
                        hand.kingPenalty = -75;
                        break;
                    }
                }
                score = hand.kingPenalty;
                break;
            case 3:
                // Each single-category case sets only its own Hand field, leaving the other
                // penalty fields as they were.
                hand.queenPenalty = 0;
                for (int i = 0; i < hand.getCollected().size(); i++) {
                    Tile card = (Tile) hand.getCollected().elementAt(i);
                    if (card.getRank() == 12) {
                        hand.queenPenalty += -25;
                    }
                }
                score = hand.queenPenalty;
                break;
            case 4:
                // For example, 12 collected cards give 3 tricks and -45.
                hand.trickPenalty = (hand.getCollected().size() / 4) * (-15);
                score = hand.trickPenalty;
                break;
            case 5:
                hand.diamondPenalty = 0;
                for (int i = 0; i < hand.getCollected().size(); i++) {
                    Tile card = (Tile) hand.getCollected().elementAt(i);
                    if (card.getSuit() == 1) {
                        hand.diamondPenalty += -10;
                    }
                }
                score = hand.diamondPenalty;
                break;
        }
        return score;
    }

    /**
     * Returns the index of the card that wins a trick, -1 for a null or empty vector, and 0 when
     * nothing beats the first card. A card displaces the current best only when Tile.compare ranks
     * it strictly higher, so ties keep the earlier card.
     */
    public static int indexOfBest(Vector v) {
        if (v == null || v.size() == 0) {
            return -1;
        }

        // Holds the first card's suit, which every later card must match to be considered at all,
        // whatever Tile.compare says.
        int suitSum = ((Tile) v.elementAt(0)).getSuit();
        Tile best = (Tile) v.elementAt(0);
        int idx = 0;

        for (int i = 1; i < v.size(); i++) {
            Tile card = (Tile) v.elementAt(i);
            if (Tile.compare(card, best) > 0 && card.getSuit() == suitSum) {
                best = card;
                idx = i;
            }
        }
        return idx;
    }

    /**
     * Returns the cards from the pool that may be played; contracts other than Trix (1) fall back
     * to the whole pool when none match.
     */
    public static Vector filterCandidates(Vector requiredPile, Vector pool, int contract) {
        // Several paths return the pool instance itself, so a caller that edits the result edits
        // the pool.
        switch (contract) {
            case 0: {
                // With no card led yet, any card in the pool may be played.
                if (requiredPile.size() == 0)
                    return pool;
                Tile card = (Tile) requiredPile.elementAt(0);
                // Otherwise the player must follow the first card's suit if the pool holds any
                // card of it.
                Vector filteredByRank = Tile.filter(pool, card.getSuit(), -1);
                if (filteredByRank.size() > 0)
                    return filteredByRank;
                break;
            }
            case 1:
                Vector working = new Vector();
                for (int i = 0; i < pool.size(); i++) {
                    Tile card = (Tile) pool.elementAt(i);
                    // Rank 11 may always be played in Trix.
                    if (card.getRank() == 11) {
                        working.addElement(card);
                    } else {
                        // Cards of this card's suit already in requiredPile are sorted, and the
                        // card qualifies only if its rank is one below the first or one above the
                        // last; if sorting yields 10, 11, 12 in that order, ranks 9 and 13
                        // qualify. A suit with no cards in requiredPile allows nothing but rank
                        // 11.
                        Vector related = Tile.filter(requiredPile, card.getSuit(), -1);
                        VolumeAdapter.sortVector(related, Table.instance.getActivePile());
                        if (related != null && related.size() > 0) {
                            Tile first = (Tile) related.firstElement();
                            Tile last = (Tile) related.lastElement();
                            if (card.getRank() == first.getRank() - 1 || card.getRank() == last.getRank() + 1) {
                                working.addElement(card);
                            }
                        }
                    }
                }
                return working;
            case 2:
            case 3:
            case 4:
            case 5:
                // Contracts 2 to 5 apply the same follow-suit rule as contract 0.
                if (requiredPile.size() == 0)
                    return pool;
                Tile lead = (Tile) requiredPile.elementAt(0);
                Vector filtered = Tile.filter(pool, lead.getSuit(), -1);
                if (filtered.size() > 0)
                    return filtered;
                break;
        }
        // Unknown contracts, and any contract with no card of the led suit in the pool, get the
        // whole pool.
        return pool;
    }
}
