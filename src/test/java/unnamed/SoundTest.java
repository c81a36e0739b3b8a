/*
 * Follows the menu's and the game screen's Player through the first-run choices, the options
 * toggle, a quick play and a return to the menu, reading each Player by reflection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.Emulator.FIRE;

import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

/** The music follows the sound setting (needs an audio line; see the README). */
class SoundTest {
    static Player player(Object screen, String name) throws Exception {
        // Two hops: the screen's named field holds an object whose player field is a wrapper, and
        // the wrapper's own player field holds the Player.
        Object wrapper = Emulator.field(Emulator.field(screen, name), "player");
        return (Player) Emulator.field(wrapper, "player");
    }

    @Test
    void menuMusicStartsWithSoundOnAndStopsWhenSoundIsTurnedOff() throws Exception {
        Emulator.start(true);
        MenuScreen menu = (MenuScreen) Emulator.current();
        Player music = player(menu, "music");
        assertNotEquals(Player.STARTED, music.getState(), "sound starts off on the first run");
        // FIRE takes the first language, then FIRE takes the first sound entry, which turns sound
        // on.
        Emulator.press(FIRE);
        Emulator.press(FIRE);
        assertEquals(Player.STARTED, music.getState(), "choosing sound on starts the menu music");
        Emulator.tap(210, 320);
        Emulator.tap(75, 260);
        assertTrue(music.getState() < Player.STARTED, "turning sound off stops it");
        Emulator.tap(75, 260);
        assertEquals(Player.STARTED, music.getState());
        Emulator.tap(590, 40);

        TrixGameScreen game = Emulator.quickPlay();
        assertEquals(Player.CLOSED, music.getState(), "leaving the menu releases its music");
        Player deal = player(game, "screenMusic");
        Emulator.press(FIRE);
        Emulator.waitFor(() -> deal.getState() == Player.STARTED, 20000);
        Emulator.pauseToMainMenu();
        assertEquals(Player.CLOSED, deal.getState(), "leaving the game releases its music");
        // The menu's field is read again, since a closed Player cannot restart, so the music
        // playing now comes from a new Player.
        assertEquals(Player.STARTED, player(menu, "music").getState(), "the menu music plays again");
    }
}
