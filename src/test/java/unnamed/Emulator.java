package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Test helper: starts the real MIDlet in MicroEmulator's Swing window (the README's start command,
 * in this JVM, under Xvfb), with a fresh record store, and drives its canvas.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    private Emulator() {
    }

    /** How long the splash showed, from the display's creation to the menu. */
    static long splashMillis;

    static Display2 start(boolean skipSplash) throws Exception {
        File home = Files.createTempDirectory("trix-home").toFile();
        // Each start points user.home at a new temp directory, so stored preferences begin empty
        // and the menu sees a first run.
        System.setProperty("user.home", home.getPath());
        org.microemu.app.Main.main(new String[] { "--usesystemclassloader", "--device",
                "org/microemu/device/resizable/device.xml", "--resizableDevice", "640", "360",
                "cards.trix.midlet.Main" });
        waitFor(() -> Display2.getInstance() != null, 20000);
        long shown = System.currentTimeMillis();
        if (skipSplash) {
            // press always returns false, so the soft key is pressed again every 50 ms until the
            // state leaves -1.
            waitFor(() -> Display2.getState() != -1 || press(-7), 20000);
        }
        waitFor(() -> Display2.getState() == 3 && current() instanceof MenuScreen, 20000);
        // Measured from the display's creation to the menu, not from process start.
        splashMillis = System.currentTimeMillis() - shown;
        return Display2.getInstance();
    }

    /** Taps Quick play on the main menu and waits until the game screen has its table. */
    static TrixGameScreen quickPlay() throws Exception {
        // Coordinates assume the 640x360 resizable device requested in start.
        tap(89, 278);
        waitFor(() -> current() instanceof TrixGameScreen && Display2.getState() == 3, 20000);
        TrixGameScreen screen = (TrixGameScreen) current();
        waitFor(() -> field(screen, "table") != null, 20000);
        return screen;
    }

    /** Opens the pause menu, picks Main menu and waits for the menu screen. */
    static void pauseToMainMenu() throws Exception {
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        waitFor(() -> current() instanceof MenuScreen && Display2.getState() == 3, 20000);
    }

    static BaseScreen current() {
        return Display2.getCurrentScreen(Display2.getInstance());
    }

    static boolean press(int keyCode) {
        Display2.getInstance().keyPressed(keyCode);
        return false;
    }

    static void tap(int x, int y) {
        Display2.getInstance().pointerPressed(x, y);
    }

    /**
     * getDeclaredField sees only fields declared on the runtime class. An inherited field throws
     * NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Class type = owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * The condition is checked before the deadline, so one that already holds passes even with
     * millis 0.
     */
    static void waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }
}
