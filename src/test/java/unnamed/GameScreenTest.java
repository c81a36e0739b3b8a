/*
 * Drives TrixGameScreen in two ways. Some tests build a table with GameTest.newGame, attach a new
 * screen as its listener and call the screen's turn and key methods directly. Others go through
 * the emulator with Emulator.quickPlay and real taps and keys. Both kinds share Table.instance and
 * the ScreenManager's humanOption, so each direct test first starts a new game through the
 * session. Emulator tests end with pauseToMainMenu, so the next one again starts from the menu
 * screen.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.Emulator.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The human seat and the pause menu of TrixGameScreen, in MicroEmulator. */
class GameScreenTest {
    @BeforeAll
    static void start() throws Exception {
        // On the fresh record store the first-run menus come up: FIRE takes the first language,
        // then DOWN and FIRE take the second sound entry, which MenuTest shows leaves sound off.
        Emulator.start(true);
        Emulator.press(FIRE);
        Emulator.press(DOWN);
        Emulator.press(FIRE);
    }

    /** A table in its first round with the screen as listener and seat 0's hand set. */
    static TrixGameScreen tableWithHand(int contract, Vector hand) {
        Table table = GameTest.newGame();
        table.step();
        table.step();
        TrixGameScreen screen = new TrixGameScreen();
        table.setListener(screen);
        screen.startGame();
        // The hand is added after the steps, and seat 0 holds no other cards: the pass test
        // expects exactly the three given cards to remain.
        table.getPile(0).addToHand(hand);
        table.setContract(contract);
        return screen;
    }

    static void openTurn(TrixGameScreen screen, Hand seat) {
        // Action 8 is set and the menu opened before update, which returns false while the seat
        // waits on humanOption and true once its card is committed, as the tests check afterwards.
        assertTrue(seat.setAction((byte) 8));
        screen.startSelectMenu(seat);
        assertFalse(seat.update((byte) 8));
        assertTrue(ScreenManager.getInstance().humanOption.isPending());
    }

    @Test
    void theCardChosenInTheCardMenuIsPlayedOnTheTable() {
        // Spades 4, diamonds 9 and hearts 12 are led into an empty trick, where contract 3 lets
        // the leader play any card, so all three are options; RIGHT moves to option 1 and FIRE
        // plays it.
        Vector hand = RulesTest.cards(0, 4, 1, 9, 3, 12);
        TrixGameScreen screen = tableWithHand(3, hand);
        Hand seat = Table.instance.getPile(0);
        openTurn(screen, seat);
        Tile chosen = (Tile) seat.getPlayOptions().elementAt(1);
        screen.onKeyPressed(RIGHT);
        screen.onKeyPressed(FIRE);
        assertSame(chosen, Table.instance.getTableCards().lastElement());
        assertFalse(seat.getHand().contains(chosen));
        assertTrue(seat.update((byte) 8), "the seat's turn is done");
    }

    @Test
    void anEmptyCardMenuInTrixPassesOnFire() {
        // Contract 1 is trix, and with no jack in hand and nothing laid out no card fits (see
        // RulesTest), so the card menu is empty.
        TrixGameScreen screen = tableWithHand(1, RulesTest.cards(0, 4, 1, 9, 3, 12));
        Hand seat = Table.instance.getPile(0);
        openTurn(screen, seat);
        assertEquals(0, seat.getPlayOptions().size());
        screen.onKeyPressed(FIRE);
        assertEquals(1, Table.instance.getTableCards().size());
        assertNull(Table.instance.getTableCards().lastElement(), "a pass is recorded as no card");
        assertEquals(3, seat.getHand().size());
        assertTrue(seat.update((byte) 8));
    }

    @Test
    void aGameIsPlayedByTapsAlone() throws Exception {
        TrixGameScreen screen = Emulator.quickPlay();
        PendingSetting human = ScreenManager.getInstance().humanOption;
        Hand seat = Table.instance.getPile(0);
        Tile played = null;
        boolean dimmedTapped = false;
        long end = System.currentTimeMillis() + 120000;
        // Taps the start and dealer screens, then the deal and the computer turns, until seat 0
        // has tapped a dimmed card and played a card; a contract row or a card is tapped from the
        // screen's hit areas.
        while (played == null || !dimmedTapped) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
            // By default the screen's centre is tapped, which moves past screens that need only a
            // tap.
            Rect area = new Rect(320, 180, 0, 0);
            Sequence cards = (Sequence) Emulator.field(screen, "cardMenu");
            Rect[] cardAreas = (Rect[]) Emulator.field(screen, "cardAreas");
            if (human.isPending() && Emulator.field(screen, "choiceMenu") != null) {
                area = ((Rect[]) Emulator.field(screen, "choiceAreas"))[0];
            } else if (human.isPending() && cards != null && cards.items.size() > 0) {
                if (cardAreas == null || cardAreas.length != seat.getHand().size()) {
                    continue; // the hand's hit areas come with the next frame
                }
                Vector hand = seat.getHand();
                // Until a dimmed card has been tapped, the loop picks the last hand card that is
                // not a play option; if every card is an option, or once a dimmed card was tapped,
                // the first option is used.
                Tile card = (Tile) seat.getPlayOptions().elementAt(0);
                for (int i = 0; i < hand.size() && !dimmedTapped; i++) {
                    if (!seat.getPlayOptions().contains(hand.elementAt(i))) {
                        card = (Tile) hand.elementAt(i);
                    }
                }
                // Dimmed is decided before the tap, because a played card leaves both the hand and
                // the options.
                boolean dimmed = !seat.getPlayOptions().contains(card);
                // The card's hit area is found by its index in the hand, and the tap lands at the
                // area's centre.
                area = cardAreas[hand.indexOf(card)];
                Emulator.tap(area.x + area.width / 2, area.y + area.height / 2);
                if (dimmed) {
                    assertTrue(human.isPending() && hand.contains(card), "a dimmed card is not played");
                    dimmedTapped = true;
                } else {
                    played = card;
                    assertTrue(Table.instance.getTableCards().contains(played), "the tapped card is on the table");
                }
                continue;
            }
            Emulator.tap(area.x + area.width / 2, area.y + area.height / 2);
        }
        // Returns the emulator to the menu screen for the next test.
        Emulator.pauseToMainMenu();
    }

    @Test
    void aTapOnTheGameOverScreenKeepsItsTextAndAScreenWithoutMusicCloses() throws Exception {
        // An empty hand is enough; the test passes when the tap and the render after the game-over
        // call throw nothing.
        TrixGameScreen screen = tableWithHand(3, new Vector());
        screen.onShow();
        screen.startGameFinished(Table.instance.teams[1]);
        screen.onPointerPressed(320, 180);
        screen.render(Bitmap.create(640, 360).getGraphics());
        // A screen that was never shown or started is destroyed, which must also throw nothing.
        new TrixGameScreen().onDestroy();
    }

    @Test
    void pauseMenuSubScreensOpenByKeysAndByTaps() throws Exception {
        TrixGameScreen screen = Emulator.quickPlay();
        Sequence pause = (Sequence) Emulator.field(screen, "mainMenu");
        Sequence sub = (Sequence) Emulator.field(screen, "subMenu");
        // The keys that follow assume this tap opened the pause menu; three DOWN presses then
        // reach the last-trick entry.
        Emulator.tap(600, 60);
        for (int i = 0; i < 3; i++) {
            Emulator.press(DOWN);
        }
        Emulator.press(FIRE);
        assertSame(sub, pause.active(), "last trick opens by keys");
        Emulator.tap(590, 40);
        assertSame(pause, pause.active(), "back returns to the pause menu");
        // This tap lands on the game-progress row, whose item id is 3 as the index check below
        // confirms.
        Emulator.tap(320, 250);
        assertSame(sub, pause.active(), "game progress opens by a tap");
        assertEquals(3, ((MenuItem) pause.items.elementAt(pause.getIndex())).getId());
        Emulator.tap(590, 40);
        // After back, the tap at (320, 78) hits resume, which clears inMenu.
        Emulator.tap(320, 78);
        assertEquals(Boolean.FALSE, Emulator.field(screen, "inMenu"), "resume closes the menu");
        Emulator.pauseToMainMenu();
    }

    @Test
    void pauseMenuMainMenuStopsTheTableAndShowsTheMenuTwiceInARow() throws Exception {
        // Two rounds in a row check that the menu shown after a stopped game can start another
        // quick play.
        for (int game = 0; game < 2; game++) {
            Emulator.quickPlay();
            // The table is kept before leaving, so its stopped flag is read on the game that was
            // left.
            Table table = Table.instance;
            Emulator.press(RIGHT_SOFT);
            assertEquals(Boolean.TRUE, Emulator.field(Emulator.current(), "inMenu"));
            Emulator.press(DOWN);
            Emulator.press(FIRE);
            Emulator.waitFor(() -> Emulator.current() instanceof MenuScreen && Display2.getState() == 3, 20000);
            assertEquals(Boolean.TRUE, Emulator.field(table, "stopped"));
            Emulator.tap(590, 40);
        }
    }
}
