package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The MIDlet starts in MicroEmulator: splash, then the menu screen. */
class StartTest {
    @Test
    void splashEndsInTheMenuScreen() throws Exception {
        long start = System.currentTimeMillis();
        Emulator.start(false);
        assertTrue(System.currentTimeMillis() - start >= 3500, "two splash states of 2 s each");
        assertTrue(Emulator.current() instanceof MenuScreen);
    }
}
