package unnamed;

import java.util.Vector;

/**
 * Menu entry whose label falls back to the owner's title.
 */
public class MenuItem {
    protected Sequence listener;
    protected Listener owner;
    private String label;
    private int index;

    public MenuItem() {
    }

    public int getKind() {
        return 0;
    }

    public MenuItem(Listener owner, int index, String label) {
        this.owner = owner;
        if (label == null || label.length() == 0) {
            this.label = null;
        } else {
            this.label = label;
        }
        this.index = index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setListener(Sequence listener) {
        this.listener = listener;
    }

    public final String getLabel() {
        if (label != null) {
            return label;
        } else {
            return owner.getTitle(this);
        }
    }

    public final int getIndex() {
        return index;
    }

    public final Sequence getListener() {
        return listener;
    }

    public void notifyChanged() {
        if (owner != null) {
            owner.onShow(this);
        }

    }

    public final void notifyOwner() {
        if (owner != null) {
            owner.onHide(this);
        }

    }

    public Vector getActions() {
        Vector actions = new Vector(0, 1);
        actions.addElement(new IntValue(1));
        return actions;
    }

    public void onAction(IntValue value) {
        int type = value.getValue();

        // Action 1 notifies the owner.
        switch (type) {
            case 1:
                this.notifyChanged();
            default:
        }
    }
}
