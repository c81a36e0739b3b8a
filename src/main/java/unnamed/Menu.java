/*
 * A MenuItem of kind 5 that holds a fixed array of choices, offers no actions and ignores
 * commands. The kind and title constructor arguments are not stored; the superclass receives
 * Integer.MIN_VALUE and null.
 */
package unnamed;

import java.util.Vector;

public final class Menu extends MenuItem {
    private String[] choices;

    public Menu(Listener listener, int kind, String title, String[] choices) {
        super(listener, Integer.MIN_VALUE, null);
        this.choices = choices;
    }

    public final int getKind() {
        return 5;
    }

    public final String[] getChoices() {
        return this.choices;
    }

    public final Vector getActions() {
        return null;
    }

    public final void onAction(IntValue command) {
    }
}
