package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The MIDlet starts in MicroEmulator: splash, then the menu screen. */
class StartTest {
    @Test
    void splashEndsInTheMenuScreen() throws Exception {
        Emulator.start(false);
        // Two 2 s splash states make about 4 s; 3500 leaves room for timing slack.
        assertTrue(Emulator.splashMillis >= 3500, "two splash states of 2 s each");
        assertTrue(Emulator.current() instanceof MenuScreen);
    }
}
