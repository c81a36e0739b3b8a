/*
 * Builds a TextEditor, starts editing through action 4, then feeds keys to its predictor and
 * checks the text after each step.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Multi-tap entry into a TextEditor through its own T9Handler and edit actions. */
class TextEditorTest {

    static TextEditor editing(int capacity) {
        TextEditor editor = new TextEditor(null, 0, "NAME", capacity);
        editor.onAction(new IntValue(4));
        assertTrue(editor.editing);
        return editor;
    }

    @Test
    void keysCycleWithinOnePressAndAppendOnANewKey() {
        TextEditor editor = editing(10);
        // Two quick presses of 2 cycle from a to b; a different key keeps b and starts d.
        assertTrue(editor.predictor.handleKey('2'));
        editor.predictor.handleKey('2');
        assertEquals("b", editor.getContents());
        editor.predictor.handleKey('3');
        assertEquals("bd", editor.getContents());
        editor.predictor.handleKey('0');
        assertEquals("bd0", editor.getContents());
        editor.predictor.handleKey('0');
        assertEquals("bd ", editor.getContents(), "a second quick 0 gives a space");
        // After #, key 4 gives G; the # that follows leaves the text unchanged.
        editor.predictor.handleKey('#');
        editor.predictor.handleKey('4');
        editor.predictor.handleKey('#');
        assertEquals("bd G", editor.getContents(), "# switches case");
    }

    @Test
    void clearDeletesCancelRestoresAndCapacityStopsNewCharacters() {
        TextEditor editor = editing(2);
        editor.predictor.handleKey('2');
        editor.predictor.handleKey('3');
        // With capacity 2, a and d fill the text, so key 4 adds nothing.
        editor.predictor.handleKey('4');
        assertEquals("ad", editor.getContents(), "a key past the capacity adds nothing");
        // Action 9 deletes the last character; action 6 then cancels, restoring the empty text
        // from before editing and leaving edit mode.
        editor.onAction(new IntValue(9));
        assertEquals("a", editor.getContents());
        editor.onAction(new IntValue(6));
        assertEquals("", editor.getContents(), "cancel restores the text from before editing");
        assertFalse(editor.editing);
        assertFalse(editor.predictor.handleKey('2'), "keys are ignored when not editing");
    }
}
