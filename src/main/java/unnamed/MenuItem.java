/*
 * Carries an id, a label and a Sequence menu, and forwards selection and change events to an
 * owning Listener. getActions offers action 1 only, and onAction turns action 1 into
 * notifySelected; subclasses such as TextEditor widen both.
 */
package unnamed;

import java.util.Vector;

/**
 * Menu entry whose label falls back to the owner's item label.
 */
public class MenuItem {
    protected Sequence menu;
    protected Listener owner;
    private String label;
    private int id;

    public MenuItem() {
    }

    public int getKind() {
        return 0;
    }

    public MenuItem(Listener owner, int id, String label) {
        this.owner = owner;
        // An empty label is stored as null, so getLabel asks the owner instead.
        if (label == null || label.length() == 0) {
            this.label = null;
        } else {
            this.label = label;
        }
        this.id = id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setMenu(Sequence menu) {
        this.menu = menu;
    }

    public final String getLabel() {
        if (label != null) {
            return label;
        } else {
            // With no label and no owner, as after the no-argument constructor, this throws
            // NullPointerException.
            return owner.getItemLabel(this);
        }
    }

    public final int getId() {
        return id;
    }

    public final Sequence getMenu() {
        return menu;
    }

    public void notifySelected() {
        if (owner != null) {
            owner.onItemSelected(this);
        }

    }

    public final void notifyChanged() {
        if (owner != null) {
            owner.onItemChanged(this);
        }

    }

    public Vector getActions() {
        Vector actions = new Vector(0, 1);
        actions.addElement(new IntValue(1));
        return actions;
    }

    public void onAction(IntValue value) {
        int type = value.getValue();

        switch (type) {
            case 1:
                this.notifySelected();
            default:
        }
    }
}
