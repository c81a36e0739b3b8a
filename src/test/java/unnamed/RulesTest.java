/*
 * Calls the static ScoreRules methods on small hands built by cards and checks them against
 * hand-worked cases; only the trix case first starts a game.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The card rules the table rests on: legal plays, trick winner and contract scores. */
class RulesTest {
    static final int SPADES = 0, DIAMONDS = 1, CLUBS = 2, HEARTS = 3;

    /**
     * Takes suit and rank in pairs, so an odd count throws ArrayIndexOutOfBoundsException when
     * reading the last rank.
     */
    static Vector cards(int... suitRank) {
        Vector v = new Vector();
        for (int i = 0; i < suitRank.length; i += 2) {
            v.addElement(Tile.create(suitRank[i], suitRank[i + 1]));
        }
        return v;
    }

    @Test
    void trickContractsMustFollowTheLedSuitWhenTheyCan() {
        Vector hand = cards(SPADES, 5, HEARTS, 9, HEARTS, 14, CLUBS, 2);
        // Every mode but 1 follows suit: a led hearts 3 leaves the two hearts, 9h and Ah (rank
        // 14).
        for (int mode : new int[] { 0, 2, 3, 4, 5 }) {
            assertEquals("[9h, Ah]", ScoreRules.filterCandidates(cards(HEARTS, 3), hand, mode).toString());
            assertEquals(hand.toString(), ScoreRules.filterCandidates(cards(DIAMONDS, 3), hand, mode).toString(),
                    "no card of the led suit: any card may be played");
            assertEquals(hand.toString(), ScoreRules.filterCandidates(new Vector(), hand, mode).toString(),
                    "the leader may play any card");
        }
    }

    @Test
    void trixAllowsJacksAndCardsNextToTheirSuitColumnOnly() {
        GameTest.newGame();
        Table.instance.step();
        Table.instance.step();
        Vector hand = cards(SPADES, 11, HEARTS, 10, HEARTS, 13, HEARTS, 9, CLUBS, 12, DIAMONDS, 5);
        Vector layout = cards(HEARTS, 11, HEARTS, 12, CLUBS, 11);
        // Js is a jack; 10h and Kh sit next to the hearts column Jh Qh; Qc is next to Jc; 9h is
        // two away, and 5d has no diamond jack laid.
        assertEquals("[Js, 10h, Kh, Qc]", ScoreRules.filterCandidates(layout, hand, 1).toString());
        // With nothing laid out, only jacks may start a column.
        assertEquals("[Js]", ScoreRules.filterCandidates(new Vector(), hand, 1).toString());
        assertEquals(0, ScoreRules.filterCandidates(layout, cards(DIAMONDS, 5, SPADES, 2), 1).size(),
                "nothing fits: the seat passes");
    }

    @Test
    void bestCardOfTheLedSuitTakesTheTrick() {
        // Ranks 7, 3, 12 and 10 of clubs: the 12 at index 2 is highest.
        assertEquals(2, ScoreRules.indexOfBest(cards(CLUBS, 7, CLUBS, 3, CLUBS, 12, CLUBS, 10)));
        assertEquals(0, ScoreRules.indexOfBest(cards(DIAMONDS, 4, HEARTS, 14, SPADES, 14, CLUBS, 14)),
                "higher cards of other suits never take the trick");
        assertEquals(-1, ScoreRules.indexOfBest(new Vector()));
    }

    @Test
    void eachContractScoresTheCardsTheSeatTook() {
        Hand seat = new Hand(0);
        // Eight taken cards: mode 3 gives -50 for the two rank-12 cards, mode 5 gives -20 for the
        // two diamonds, and mode 0 adds -75, -50, -30 and -20 to make -175.
        seat.addCollected(cards(HEARTS, 13, HEARTS, 12, SPADES, 12, DIAMONDS, 2, DIAMONDS, 9, CLUBS, 3, CLUBS, 4, SPADES, 8));
        assertEquals(-75, ScoreRules.scoreCategory(seat, 2));
        assertEquals(-50, ScoreRules.scoreCategory(seat, 3));
        assertEquals(-30, ScoreRules.scoreCategory(seat, 4), "eight cards are two tricks");
        assertEquals(-20, ScoreRules.scoreCategory(seat, 5));
        assertEquals(-175, ScoreRules.scoreCategory(seat, 0), "complex adds every penalty");
        seat.trixScore = 150;
        assertEquals(150, ScoreRules.scoreCategory(seat, 1), "trix scores the finishing place");
        assertEquals(0, ScoreRules.scoreCategory(new Hand(1), 2), "a seat that took nothing pays nothing");
    }
}
