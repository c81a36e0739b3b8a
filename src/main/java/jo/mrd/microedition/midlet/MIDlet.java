/*
 * Base MIDlet that creates one DisplayManager for the instance when it is constructed and exposes
 * it through a final getter, with an empty pauseApp default.
 */
package jo.mrd.microedition.midlet;

import unnamed.DisplayManager;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet {
    private final DisplayManager displayManager = DisplayManager.getInstance(this);

    protected void pauseApp() {
    }

    public final DisplayManager getDisplayManager() {
        return this.displayManager;
    }
}
