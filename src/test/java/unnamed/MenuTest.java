/*
 * Runs on one emulator in the order set by @Order, so each test starts on the screen and with the
 * saved preferences the previous one left. The order is first-run choices, options, a restart, a
 * save round trip, help pages and exit. Preferences are checked by overwriting Prefs' static
 * fields and then calling Prefs.load, so a match shows the value came from the record store.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.Emulator.*;

import java.lang.reflect.Method;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import cards.trix.midlet.Main;

/**
 * The menu screen of a new user in MicroEmulator: first run, options, preferences, help and
 * exit. The methods run in order on one emulator.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {
    static MenuScreen menu;

    @BeforeAll
    static void startAsNewUser() throws Exception {
        Emulator.start(true);
        // The right soft key pressed by Emulator.start must end the splash well under the 3.5 s
        // that StartTest measures without it.
        assertTrue(Emulator.splashMillis < 3000, "the right soft key skips the splash");
        menu = (MenuScreen) Emulator.current();
    }

    static Sequence root(MenuScreen screen) throws Exception {
        return ((Sequence) Emulator.field(screen, "rootStack")).active();
    }

    static String label(MenuScreen screen, int id) {
        // Labels are read through a new MenuItem built for the id, so they follow the current
        // language.
        return screen.getItemLabel(new MenuItem(screen, id, null));
    }

    @Test
    @Order(1)
    void firstRunAsksLanguageThenSoundAndSavesBoth() throws Exception {
        assertSame(Emulator.field(menu, "languageMenu"), root(menu));
        // DOWN and FIRE take language 1, whose labels are Arabic.
        Emulator.press(DOWN);
        Emulator.press(FIRE);
        assertEquals(1, Prefs.language);
        assertEquals("لعب سريع", label(menu, 0), "labels reload in Arabic at once");
        assertSame(Emulator.field(menu, "soundMenu"), root(menu));
        // DOWN and FIRE on the sound menu leave sound off; the options test shows this is
        // soundLevel 1.
        Emulator.press(DOWN);
        Emulator.press(FIRE);
        assertSame(Emulator.field(menu, "mainMenu"), root(menu));
        assertFalse(SoundPlayer.isAudible());

        Prefs.language = 0;
        Prefs.soundLevel = 0;
        Prefs.load();
        assertEquals(1, Prefs.language);
        assertEquals(1, Prefs.soundLevel);
        assertFalse(Prefs.isFirstRun());
    }

    @Test
    @Order(2)
    void optionsChangeSoundAndLanguageAtOnceAndSaveThem() throws Exception {
        Emulator.tap(210, 320);
        assertSame(Emulator.field(menu, "optionsMenu"), root(menu));
        ListCursor sound = (ListCursor) Emulator.field(menu, "soundItem");
        ListCursor language = (ListCursor) Emulator.field(menu, "languageItem");
        assertEquals("إيقاف", menu.getValueLabel(sound));
        assertEquals(1, language.getValue(), "the first-run pick shows as Arabic");

        // LEFT sets the focused sound entry to level 0, which makes sound audible.
        Emulator.press(LEFT);
        assertEquals(0, Prefs.soundLevel);
        assertTrue(SoundPlayer.isAudible());
        // DOWN moves to the language entry, and LEFT sets language 0, so labels switch to English
        // at once.
        Emulator.press(DOWN);
        Emulator.press(LEFT);
        assertEquals("QUICK PLAY", label(menu, 0));
        assertEquals("ON", menu.getValueLabel(sound));
        Emulator.tap(75, 260);
        assertEquals(1, sound.getValue(), "a tap toggles the value");
        assertFalse(SoundPlayer.isAudible());

        // Load shows both changes were saved as they were made, without leaving the options.
        Prefs.load();
        assertEquals(0, Prefs.language);
        assertEquals(1, Prefs.soundLevel);
        Emulator.tap(590, 40);
        assertSame(Emulator.field(menu, "mainMenu"), root(menu), "back returns to the main menu");
    }

    @Test
    @Order(3)
    void nextStartOpensOnTheMainMenuInTheSavedLanguage() throws Exception {
        // Setting language 1 before load checks that the restarted screen uses the saved language
        // 0.
        Prefs.language = 1;
        Prefs.load();
        // A new MenuScreen stands in for a restart; as it is no longer the first run, it opens on
        // the main menu.
        MenuScreen restarted = new MenuScreen();
        Display2.getInstance().changeScreen(restarted);
        Emulator.waitFor(() -> Emulator.current() == restarted && Display2.getState() == 3, 10000);
        assertSame(Emulator.field(restarted, "mainMenu"), root(restarted));
        assertEquals("QUICK PLAY", label(restarted, 0));
        // Later tests drive the screen now shown.
        menu = restarted;
    }

    @Test
    @Order(4)
    void prefsSaveAndLoadRoundTrip() {
        Prefs.language = 1;
        Prefs.soundLevel = 0;
        Prefs.save();
        Prefs.language = 0;
        Prefs.soundLevel = 1;
        Prefs.load();
        assertEquals(1, Prefs.language);
        assertEquals(0, Prefs.soundLevel);
        // Language 0 is saved again, so the help texts checked later are in English.
        Prefs.language = 0;
        Prefs.save();
    }

    static String[] page(Sequence pages, int i) {
        return ((Menu) pages.items.elementAt(i)).getChoices();
    }

    @Test
    @Order(5)
    void helpTextIsSplitIntoPagesAtTheMarkerAndTheLineBudget() throws Exception {
        Method fill = MenuScreen.class.getDeclaredMethod("fillPages", Sequence.class, String.class);
        fill.setAccessible(true);
        Sequence pages = new Sequence();
        StringBuffer text = new StringBuffer("first");
        // Twenty lines in all: with a budget of 240 / 17 = 14 lines a page, they split into pages
        // of 14 and 6.
        for (int i = 2; i <= 20; i++) {
            text.append("\nline ").append(i);
        }
        fill.invoke(menu, pages, text.toString());
        assertEquals(2, pages.items.size());
        assertEquals(240 / 17, page(pages, 0).length, "14 lines of 17 px fill a page");
        assertEquals(6, page(pages, 1).length);

        // The same Sequence is filled again, and its 3 pages replace the earlier 2: markers match
        // in either case, and the empty page between two markers is dropped.
        fill.invoke(menu, pages, "one\n<page>\ntwo\n<PAGE>\n<page>\nthree");
        assertEquals(3, pages.items.size(), "markers end a page; an empty page is dropped");
        assertArrayEquals(new String[] { "two" }, page(pages, 1));
    }

    @Test
    @Order(6)
    void aSecondHelpTopicReplacesTheFirst() throws Exception {
        Emulator.tap(350, 330);
        Sequence help = (Sequence) Emulator.field(menu, "helpMenu");
        Sequence text = (Sequence) Emulator.field(menu, "textScreen");
        assertSame(help, root(menu));
        Emulator.press(FIRE);
        assertSame(text, root(menu));
        // The first topic gives two pages; RIGHT turns to page 1.
        assertEquals(2, text.items.size());
        assertTrue(page(text, 0)[0].startsWith("Trix is played by four players"));
        Emulator.press(RIGHT);
        assertEquals(1, text.getIndex());
        Emulator.tap(590, 40);
        Emulator.press(DOWN);
        Emulator.press(FIRE);
        // The second topic refills the same text screen and resets its page index to 0.
        assertEquals(2, text.items.size());
        assertTrue(page(text, 0)[0].startsWith("In the negative contracts"));
        assertEquals(0, text.getIndex());
        Emulator.tap(590, 40);
        Emulator.tap(590, 40);
        Emulator.tap(477, 265);
        Sequence about = (Sequence) Emulator.field(menu, "aboutScreen");
        assertSame(about, root(menu));
        assertEquals("Trix", page(about, 0)[0]);
        Emulator.tap(590, 40);
    }

    @Test
    @Order(7)
    void exitEndsTheMidlet() throws Exception {
        assertSame(Emulator.field(menu, "mainMenu"), root(menu));
        // The tap on the main menu's exit row stops the display; the wait then lets the emulator
        // drop the MIDlet.
        Emulator.tap(590, 220);
        assertTrue(Display2.isStopped());
        Emulator.waitFor(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != Main.instance, 10000);
    }
}
