package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

/** The menu music follows the sound setting (needs an audio line; see the README). */
class SoundTest {
    static final int FIRE = -5;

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
    }
}
