package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

/** The music follows the sound setting (needs an audio line; see the README). */
class SoundTest {
    static final int DOWN = -2, FIRE = -5, RIGHT_SOFT = -7;

    static Player player(Object screen, String name) throws Exception {
        Object wrapper = Emulator.field(Emulator.field(screen, name), "player");
        return (Player) Emulator.field(wrapper, "player");
    }

    @Test
    void menuMusicStartsWithSoundOnAndStopsWhenSoundIsTurnedOff() throws Exception {
        Emulator.start(true);
        MenuScreen menu = (MenuScreen) Emulator.current();
        Player music = player(menu, "music");
        assertNotEquals(Player.STARTED, music.getState(), "sound starts off on the first run");
        Emulator.press(FIRE);
        Emulator.press(FIRE);
        assertEquals(Player.STARTED, music.getState(), "choosing sound on starts the menu music");
        Emulator.tap(210, 320);
        Emulator.tap(75, 260);
        assertTrue(music.getState() < Player.STARTED, "turning sound off stops it");
        Emulator.tap(75, 260);
        assertEquals(Player.STARTED, music.getState());
        Emulator.tap(590, 40);

        Emulator.tap(89, 278);
        Emulator.waitFor(() -> Emulator.current() instanceof TrixGameScreen && Display2.getState() == 3, 20000);
        TrixGameScreen game = (TrixGameScreen) Emulator.current();
        assertEquals(Player.CLOSED, music.getState(), "leaving the menu releases its music");
        Emulator.waitFor(() -> Emulator.field(game, "table") != null, 20000);
        Player deal = player(game, "screenMusic");
        Emulator.press(FIRE);
        Emulator.waitFor(() -> deal.getState() == Player.STARTED, 20000);
        Emulator.press(RIGHT_SOFT);
        Emulator.press(DOWN);
        Emulator.press(FIRE);
        Emulator.waitFor(() -> Emulator.current() instanceof MenuScreen && Display2.getState() == 3, 20000);
        assertEquals(Player.CLOSED, deal.getState(), "leaving the game releases its music");
        assertEquals(Player.STARTED, player(menu, "music").getState(), "the menu music plays again");
    }
}
