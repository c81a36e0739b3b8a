/*
 * Runs the real game loop without a screen. newGame resets the ScreenManager session with test
 * settings, and a Recorder stands in as the table's listener. Each call to Table.step is followed
 * by answerHuman, which commits seat 0's pending choice as the game screen would. The Recorder
 * collects every round's contract and score and checks that each trick play follows suit.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Plays whole games and single rounds through the real Table, seats, computer players and
 * scoring, with seat 0 committed through its PendingSetting as the game screen does.
 */
class GameTest {

    /** Records what the table reports to its screen and checks every trick play. */
    static class Recorder implements GameTickListener {
        final Vector rounds = new Vector();
        final Vector contracts = new Vector();
        int plays;
        boolean finished;

        /**
         * Called at a round's end: the sum of both teams' pending points is taken as that round's
         * score, which the whole-game test checks per contract.
         */
        public boolean startRoundOver() {
            Table t = Table.instance;
            contracts.addElement(Integer.valueOf(t.getContract()));
            rounds.addElement(Integer.valueOf(t.teams[0].getPending() + t.teams[1].getPending()));
            return true;
        }

        public boolean startPlayCard(Hand player, Tile card) {
            Vector trick = Table.instance.getTableCards();
            // A null card is a pass, and contract 1 (trix) has no led suit, so both are skipped;
            // only checked plays are counted.
            if (card != null && Table.instance.getContract() != 1) {
                Tile lead = (Tile) trick.firstElement();
                if (card.getSuit() != lead.getSuit()) {
                    // A card off the led suit is legal only when the seat holds no card of that
                    // suit.
                    assertEquals(0, Tile.filter(player.getHand(), lead.getSuit(), -1).size(),
                            "seat did not follow suit: " + card + " on " + lead);
                }
                plays++;
            }
            return true;
        }

        public boolean startGameFinished(PairStats winner) {
            finished = true;
            return true;
        }

        public boolean startDealing(Hand p) { return true; }
        public boolean startChecking(Hand p) { return true; }
        public boolean startChoosingType() { return true; }
        public boolean startBidding(Hand p, int type) { return true; }
        public boolean startMoveAnim(Hand p, int n) { return true; }
        public boolean startSelectMenu(Hand p) { return true; }
        public boolean startCardPick(Tile t) { return true; }
        public boolean startSweep(Hand p) { return true; }
        public boolean startGame() { return true; }
    }

    static Table newGame() {
        ScreenManager session = ScreenManager.getInstance();
        session.settings = new Tag(Tag.defaultId, "test", 2);
        session.reset();
        return Table.instance;
    }

    /** Answers seat 0's pending choice the way TrixGameScreen.onItemSelected(MenuItem) does. */
    static void answerHuman() {
        PendingSetting human = ScreenManager.getInstance().humanOption;
        if (!human.isPending()) {
            return;
        }
        Hand seat = human.seat;
        if (seat.action == 5) {
            human.commit(((Integer) seat.getBidOptions().firstElement()).intValue());
        } else {
            // With no play options -100 is committed; otherwise the index of the last option.
            human.commit(seat.getPlayOptions().size() == 0 ? -100 : seat.getPlayOptions().size() - 1);
        }
    }

    @Test
    void wholeGamePlaysEveryContractOfFourKingdomsWithLegalPlaysAndExactTotals() {
        Table table = newGame();
        Recorder recorder = new Recorder();
        table.setListener(recorder);
        // The 200000-step cap ends a game that never finishes; seat 0 is answered after every
        // step, so its pending choice never stalls the loop.
        for (int i = 0; i < 200000 && !recorder.finished; i++) {
            table.step();
            answerHuman();
        }
        assertTrue(recorder.finished, "phase 11 was not reached");
        assertEquals(20, recorder.rounds.size());
        // Expected round totals by contract. Contract 0 is never played, and RulesTest's rates fit
        // the rest: -15 per trick gives 13 × -15 = -195 for contract 4, and -10 per diamond gives
        // 13 × -10 = -130 for contract 5.
        int[] expected = { 0, 500, -75, -100, -195, -130 };
        int[] played = new int[6];
        for (int i = 0; i < recorder.rounds.size(); i++) {
            int contract = ((Integer) recorder.contracts.elementAt(i)).intValue();
            played[contract]++;
            assertEquals(expected[contract], ((Integer) recorder.rounds.elementAt(i)).intValue(),
                    "round " + i + ", contract " + contract);
        }
        assertArrayEquals(new int[] { 0, 4, 4, 4, 4, 4 }, played);
        assertTrue(recorder.plays > 0);
        int sum = 0;
        for (int i = 0; i < recorder.rounds.size(); i++) {
            sum += ((Integer) recorder.rounds.elementAt(i)).intValue();
        }
        // The teams' totals must equal the sum of all 20 round scores, so nothing is scored
        // outside a round.
        assertEquals(sum, table.teams[0].getTotal() + table.teams[1].getTotal());
    }

    static int cardsHeld(Table table) {
        int n = 0;
        for (int seat = 0; seat < 4; seat++) {
            n += table.getPile(seat).getHand().size();
        }
        return n;
    }

    @Test
    void dealGivesThirteenCardsToEachSeatFromOneDeck() {
        Table table = newGame();
        // Steps until all 52 cards are held, with 40 steps as a cap.
        for (int i = 0; i < 40 && cardsHeld(table) < 52; i++) {
            table.step();
        }
        Set seen = new HashSet();
        for (int seat = 0; seat < 4; seat++) {
            Vector hand = table.getPile(seat).getHand();
            assertEquals(13, hand.size());
            for (int i = 0; i < hand.size(); i++) {
                seen.add(hand.elementAt(i).toString());
            }
        }
        // Cards are compared by their string form; 52 distinct strings across four hands of 13
        // mean no card was dealt twice.
        assertEquals(52, seen.size());
    }
}
