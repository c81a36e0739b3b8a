/*
 * Base canvas that maps device key codes to game actions and keeps the shared screen size in step
 * with resize events. normalizeKeyCode turns the platform soft, clear and fire codes from
 * PlatformDetector into fixed negatives, and getGameAction then folds the digit keys into
 * directions. getKeyCode maps those fixed negatives back to platform codes. Painting wraps the
 * Graphics in Graphics2 and hands it to paintFrame, which subclasses supply.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameCanvasBase extends ScreenBase {
    protected GameCanvasBase() {
    }

    /**
     * Works as the reverse of normalizeKeyCode for fire and soft keys: -5, -6 and -7 return the
     * detected platform codes. Other actions go to Canvas.getKeyCode, and an action it rejects
     * yields 0.
     */
    public int getKeyCode(int gameAction) {
        switch (gameAction) {
            case -5:
                return PlatformDetector.fireKey;
            case -6:
                return PlatformDetector.leftSoftKey;
            case -7:
                return PlatformDetector.rightSoftKey;
        }

        try {
            return super.getKeyCode(gameAction);
        } catch (IllegalArgumentException ex) {
            return 0;
        }
    }

    /**
     * Digits 2, 4, 6, 8 and 5 work as directions and fire. For example, 50 ('2') gives UP, the same
     * as up.
     */
    public int getGameAction(int keyCode) {
        // Normalizing first means a device soft key that equals one of -1 to -4 is never read as a
        // direction.
        int normalizedKey = normalizeKeyCode(keyCode);

        switch (normalizedKey) {
            case UP:
            case 50:
                return UP;
            case LEFT:
            case 52:
                return LEFT;
            case RIGHT:
            case 54:
                return RIGHT;
            case DOWN:
            case 56:
                return DOWN;
            case -5:
            case 53:
                return -5;
        }

        // Unmatched codes, including -6, -7, -8 and Integer.MIN_VALUE, are returned as they are.
        return normalizedKey;
    }

    /**
     * Digits, '*' and '#' pass through unchanged. Platform soft, clear and fire keys become -6,
     * -7, -8 and -5. Codes from -1 to -4 become UP, DOWN, LEFT and RIGHT. Other codes from -10 to
     * -1 stay as they are, and anything else becomes Integer.MIN_VALUE.
     */
    public static int normalizeKeyCode(int keyCode) {
        // For example, on Motorola -21 becomes -6, while 42 ('*') is returned unchanged.
        boolean isNumber = ((keyCode >= 48) && (keyCode <= 57));

        if (!isNumber && (keyCode != 35) && (keyCode != 42)) {
            // Platform checks come before the -1 to -4 mapping. On a device where left soft is -1,
            // that code becomes -6 and never UP.
            if (keyCode == PlatformDetector.leftSoftKey) {
                return -6;
            } else if (keyCode == PlatformDetector.rightSoftKey) {
                return -7;
            } else if (keyCode == PlatformDetector.altRightSoftKey) {
                return -7;
            } else if (keyCode == PlatformDetector.clearKey) {
                return -8;
            } else if (keyCode == PlatformDetector.fireKey) {
                return -5;
            } else if ((keyCode < 0) && (keyCode >= -10)) {
                switch (keyCode) {
                    case -1:
                        return UP;
                    case -2:
                        return DOWN;
                    case -3:
                        return LEFT;
                    case -4:
                        return RIGHT;
                }

                return keyCode;
            } else {
                return Integer.MIN_VALUE;
            }
        } else {
            return keyCode;
        }
    }

    protected void showNotify() {
        // Feeds the stored size back through sizeChanged, which takes its default branch and
        // repaints.
        sizeChanged(getScreenWidth(), getScreenHeight());
    }

    protected void hideNotify() {
    }

    protected abstract void paintFrame(Graphics2 graphics2);

    protected void sizeChanged(int width, int height) {
        int oldWidth = screenWidth;
        int oldHeight = screenHeight;

        // Every branch leaves the stored size equal to (width, height). For example, old 320x240
        // and new 240x320 swaps to 240x320, and 240x320 to 800x352 is set directly.
        if ((width == 800) && (oldWidth == 240) && (height == 352) && (oldHeight == 320)) {
            setScreenSize(800, 352);
        } else if (((width == 240) && (oldWidth == 800)) && ((height == 320) && (oldHeight == 352))) {
            setScreenSize(240, 320);
        } else if (((width == 240) && (oldWidth == 320)) && ((height == 320) && (oldHeight == 240))) {
            swapScreenSize();
        } else if (((width == 320) && (oldWidth == 240)) && ((height == 240) && (oldHeight == 320))) {
            swapScreenSize();
        } else {
            setScreenSize(width, height);
        }

        repaint();
    }

    protected final void paint(Graphics graphics) {
        // Each Graphics passed to paint is wrapped before subclasses draw with it.
        Graphics2 graphics2 = Graphics2.getInstance(graphics);
        paintFrame(graphics2);
    }
}
