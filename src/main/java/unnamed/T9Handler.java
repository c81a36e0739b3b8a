/*
 * Turns keypad digit presses into characters for a TextInput by multi-tap. Pressing the same key
 * again within 750 ms cycles through that key's characters in place, and any other press appends a
 * new character. A static keyMap holds the characters for each digit in the current mode;
 * applyMode rebuilds it from the letters, numbers and alternative tables built once in the static
 * block. handleKey reapplies the mode whenever the input's mode differs from the stored one, and
 * mode, keyMap and uppercase are shared by all handlers.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

// Multi-tap keypad text entry for a TextInput
public final class T9Handler {
    private TextInput input;
    private static boolean uppercase;
    /**
     * Maps a digit string to its characters for the current mode. It stays empty for modes 3 and
     * 4, so handleKey then accepts no digit.
     */
    private static Hashtable keyMap;
    private static Hashtable keyTables;
    private int cycleIndex;
    /**
     * lastKey and lastKeyTime decide whether the next press cycles or appends.
     */
    private String lastKey;
    /**
     * Static: holds the last mode applied by any handler, compared against the input's mode in
     * handleKey.
     */
    private static int mode;
    private static Hashtable modeNames;
    private long lastKeyTime;
    private String currentKey;

    public T9Handler(TextInput input) {
        this.input = input;
        applyMode(input.getInputMode());
    }

    static {
        keyMap = new Hashtable();
        keyTables = new Hashtable();
        modeNames = new Hashtable();

        if (keyTables.isEmpty()) {
            keyTables.clear();

            Hashtable letters = new Hashtable(10);
            letters.put("0", "");
            letters.put("1", "");
            letters.put("2", "ABC");
            letters.put("3", "DEF");
            letters.put("4", "GHI");
            letters.put("5", "JKL");
            letters.put("6", "MNO");
            letters.put("7", "PQRS");
            letters.put("8", "TUV");
            letters.put("9", "WXYZ");
            keyTables.put("letters", letters);

            Hashtable numbers = new Hashtable(10);
            numbers.put("0", "0");
            numbers.put("1", "1");
            numbers.put("2", "2");
            numbers.put("3", "3");
            numbers.put("4", "4");
            numbers.put("5", "5");
            numbers.put("6", "6");
            numbers.put("7", "7");
            numbers.put("8", "8");
            numbers.put("9", "9");
            keyTables.put("numbers", numbers);

            Hashtable alt = new Hashtable(10);
            // Alternative characters exist only for 0 and 1.
            alt.put("0", " ");
            alt.put("1", ".-@");
            keyTables.put("alternative", alt);

            uppercase = false;
        }

        if (modeNames.isEmpty()) {
            // The names map to the numbers that applyMode switches on.
            modeNames.put("all", "0");
            modeNames.put("abc", "1");
            modeNames.put("custom", "4");
            modeNames.put("num", "2");
            modeNames.put("none", "3");
        }
    }

    private void applyMode(int newMode) {
        mode = newMode;
        keyMap.clear();

        if (keyTables.get("letters") != null) {
            Enumeration keyEnum = null;
            Hashtable letters = (Hashtable) keyTables.get("letters");
            Hashtable numbers = (Hashtable) keyTables.get("numbers");
            Hashtable alt = (Hashtable) keyTables.get("alternative");

            String key;
            String value;

            switch (newMode) {
                case 0: // all
                    // Every mode walks the letters keys, which are the digits 0 to 9. In mode 0
                    // key 2 maps to "ABC2", key 0 to "0 " and key 1 to "1.-@".
                    keyEnum = letters.keys();

                    while (keyEnum.hasMoreElements()) {
                        key = (String) keyEnum.nextElement();
                        value = "";

                        if (letters.containsKey(key)) {
                            value = value.concat((String) letters.get(key));
                        }

                        if (numbers.containsKey(key)) {
                            value = value.concat((String) numbers.get(key));
                        }

                        if (alt.containsKey(key)) {
                            value = value.concat((String) alt.get(key));
                        }

                        keyMap.put(key, value);
                    }
                    break;

                case 1: // abc
                    keyEnum = letters.keys();

                    while (keyEnum.hasMoreElements()) {
                        key = (String) keyEnum.nextElement();
                        value = "";

                        if (letters.containsKey(key)) {
                            value = value.concat((String) letters.get(key));
                        }

                        keyMap.put(key, value);
                    }
                    break;

                case 2: // num
                    // The letters keys serve only to list the digits; each digit maps to itself.
                    keyEnum = letters.keys();

                    while (keyEnum.hasMoreElements()) {
                        key = (String) keyEnum.nextElement();
                        value = "";

                        if (numbers.containsKey(key)) {
                            value = value.concat((String) numbers.get(key));
                        }

                        keyMap.put(key, value);
                    }
                    break;

                case 4: // custom
                    keyEnum = letters.keys();

                    while (keyEnum.hasMoreElements()) {
                        // The loop consumes the keys but adds nothing, so keyMap stays empty.
                        keyEnum.nextElement();
                    }
                    break;

                case 3: // none
                default:
                    break;
            }
        }
    }

    public final boolean handleKey(int keyCode) {
        String resolvedKey = null;

        // Re-syncs the map when the input's mode has changed since the last call.
        if (mode != input.getInputMode()) {
            applyMode(input.getInputMode());
        }

        // Only an active input resolves keys; otherwise resolvedKey stays null and the method
        // returns false.
        if (input.isActive()) {
            switch (keyCode) {
                case 35:
                    // The case flag is static, so '#' affects every handler; like '*', it returns
                    // false because resolvedKey stays null.
                    uppercase = !uppercase;
                    break;
                case 42:
                    if (input.canCycleMode()) {
                        // '*' steps the mode through 0, 1 and 2 only, never 3 or 4; the map
                        // follows on the next key.
                        input.setInputMode((input.getInputMode() + 1) % 3);
                    }
                    break;
                case 48:
                    resolvedKey = "0";
                    break;
                case 49:
                    resolvedKey = "1";
                    break;
                case 50:
                    resolvedKey = "2";
                    break;
                case 51:
                    resolvedKey = "3";
                    break;
                case 52:
                    resolvedKey = "4";
                    break;
                case 53:
                    resolvedKey = "5";
                    break;
                case 54:
                    resolvedKey = "6";
                    break;
                case 55:
                    resolvedKey = "7";
                    break;
                case 56:
                    resolvedKey = "8";
                    break;
                case 57:
                    resolvedKey = "9";
                    break;
                default:
                    break;
            }
        }

        currentKey = resolvedKey;

        if (currentKey == null) {
            return false;
        }

        if (keyMap == null || keyMap.isEmpty()) {
            return false;
        }

        if (currentKey != null) {
            String currentText = input.getText();
            String mapped = (String) keyMap.get(currentKey);

            // A digit with no characters, such as 0 or 1 in abc mode, is rejected.
            if (mapped == null || mapped.length() == 0) {
                currentKey = null;
                return false;
            }

            String displayText;

            if (uppercase) {
                displayText = mapped.toUpperCase();
            } else {
                displayText = mapped.toLowerCase();
            }

            // For example, pressing 2 repeatedly within 750 ms in abc mode appends 'a', replaces
            // it with 'b', then 'c', then wraps to 'a'.
            if (currentKey.equals(lastKey) && System.currentTimeMillis() - lastKeyTime <= 750L) {
                if (cycleIndex < displayText.length() - 1) {
                    cycleIndex++;
                } else {
                    cycleIndex = 0;
                }

                // The window restarts on each cycling press, so steady tapping keeps cycling
                // however long it lasts.
                lastKeyTime = System.currentTimeMillis();
                input.replaceLastChar(displayText.charAt(cycleIndex));
            } else {
                // At capacity the new character is dropped, yet the method still returns true.
                if (currentText.length() < input.getCapacity()) {
                    lastKey = currentKey;
                    cycleIndex = 0;
                    lastKeyTime = System.currentTimeMillis();
                    input.appendChar(displayText.charAt(cycleIndex));
                }
            }

            currentKey = null;

            // Single-character keys, such as every digit in num mode, clear lastKey, so each press
            // appends instead of replacing.
            if (displayText.length() <= 1) {
                lastKey = null;
            }
        }

        return true;
    }
}
