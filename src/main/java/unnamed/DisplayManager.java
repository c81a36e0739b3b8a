/*
 * Keeps one DisplayManager per MIDlet in a static table and records the one most recently fetched
 * as current. getInstance looks up the MIDlet under a shared lock and, on first use, builds a
 * manager bound to that MIDlet's Display. setCurrent then shows screens on that Display.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;

import jo.mrd.microedition.midlet.MIDlet;

public final class DisplayManager {
    private Display display;
    private static Object lock = new Object();
    private static Hashtable displays = new Hashtable();
    private static DisplayManager current;

    private DisplayManager(MIDlet midlet) {
        // Runs platform detection for each new manager; detectPlatform caches its result after the
        // first call.
        PlatformDetector.detectPlatform();
    }

    public static DisplayManager getInstance(MIDlet midlet) {
        DisplayManager manager;

        synchronized (lock) {
            manager = (DisplayManager) displays.get(midlet);

            if (manager == null) {
                manager = new DisplayManager(midlet);
                manager.display = Display.getDisplay(midlet);
                displays.put(midlet, manager);
            }

            current = manager;
        }

        return manager;
    }

    public static DisplayManager getCurrent() {
        return current;
    }

    public final void setCurrent(ScreenBase screen) {
        display.setCurrent(screen);
    }

    public final boolean isPaused() {
        return false;
    }
}
