/*
 * Editable text menu item that T9Handler drives through TextInput. onAction runs TableCard's
 * handling first. Then action 4 saves the text and starts editing, 5 ends editing and keeps the
 * text, 6 restores the saved text, and 9 deletes the last character while editing. getActions
 * offers only the actions that fit the current state. While editing, the T9Handler built in the
 * constructor edits the text through appendChar and replaceLastChar.
 */
package unnamed;

import java.util.Vector;

public final class TextEditor extends TableCard implements TextInput {
    private String text;
    private String backup;
    public T9Handler predictor;
    public boolean editing;
    /**
     * Controls whether action 4 is offered when not editing.
     */
    private boolean hasMore;
    /**
     * Starts at 0, which T9Handler treats as all characters. Since canCycleMode returns false, '*'
     * never changes it.
     */
    private byte mode;
    private int capacity;

    public TextEditor(Listener owner, int index, String label, int capacity) {
        super(owner, index, label);
        this.text = "";
        this.capacity = capacity;
        this.predictor = new T9Handler(this);
    }

    public final int getKind() {
        return 3;
    }

    public final void appendChar(char character) {
        StringBuffer buffer = new StringBuffer(text);
        buffer.append(character);
        text = buffer.toString();
    }

    public final void replaceLastChar(char character) {
        if (text.length() == 0) {
            return;
        }

        StringBuffer buffer = new StringBuffer(text);
        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append(character);
        text = buffer.toString();
    }

    public final String getContents() {
        return text;
    }

    private void setEditing(boolean state) {
        // Repeated calls with the same state skip notifyChanged, so the owner hears only real
        // changes.
        if (state == editing) {
            return;
        }

        editing = state;
        notifyChanged();
    }

    public final Vector getActions() {
        Vector actions = new Vector(0, 1);

        if (!editing) {
            actions.addElement(new IntValue(1));
            if (hasMore) {
                actions.addElement(new IntValue(4));
            }
        } else {
            actions.addElement(new IntValue(6));
            actions.addElement(new IntValue(5));
            actions.addElement(new IntValue(9));
        }

        return actions;
    }

    public final void onAction(IntValue value) {
        super.onAction(value);

        switch (value.getValue()) {
            case 4:
                backup = text;
                setEditing(true);
                return;
            case 5:
                setEditing(false);
                return;
            case 6:
                // Restores the text saved when editing began with action 4.
                text = backup;
                setEditing(false);
                return;
            case 9:
                if (editing) {
                    // Deleting from an empty text does nothing.
                    if (text.length() == 0) {
                        return;
                    }

                    StringBuffer buffer = new StringBuffer(text);
                    buffer.deleteCharAt(buffer.length() - 1);
                    text = buffer.toString();
                }
                break;
            default:
                break;
        }
    }

    public final String getText() {
        return text;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final boolean isActive() {
        return editing;
    }

    public final int getInputMode() {
        return mode;
    }

    public final void setInputMode(int t9mode) {
        mode = (byte) t9mode;
    }

    public final boolean canCycleMode() {
        return false;
    }
}
