/*
 * A labelled item whose text is the label followed by the Config string for its kind, in
 * parentheses. The three-argument constructor ignores id and kind and always stores kind 2.
 */
package unnamed;

import java.util.Vector;

public final class Tag {
    public static int defaultId = -1;
    public String label;
    public int kind;

    public Tag() {
        new Vector();
    }

    public Tag(int id, String name, int kind) {
        new Vector();
        this.label = name;
        this.kind = 2;
    }

    public final String toString() {
        // For label "Ace" and kind 2 the result is "Ace (" + Config.getString(2) + ")".
        String s = " (" + Config.getString(this.kind) + ")";
        return this.label + s;
    }
}
