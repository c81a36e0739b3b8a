/*
 * Canvas base that keeps a single width and height in static fields shared by all screens, and
 * reports them through getWidth and getHeight instead of the Canvas values. The constructor seeds
 * the fields from the real canvas size, and setFullScreenMode corrects them when switching to full
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class ScreenBase extends Canvas {
    protected static int screenWidth;
    protected static int screenHeight;
    private boolean pendingResize = false;

    ScreenBase() {
        setScreenSize(super.getWidth(), super.getHeight());
        pendingResize = false;
    }

    protected static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    protected final void swapScreenSize() {
        setScreenSize(screenHeight, screenWidth);
    }

    public void setFullScreenMode(boolean fullscreen) {
        // super is used because getHeight is overridden to return the stored value.
        int heightBefore = super.getHeight();

        super.setFullScreenMode(fullscreen);

        if (!fullscreen) {
            return;
        }

        // When the height reported after the switch is unchanged, known heights map to fixed
        // full-screen heights, for example 144 to 208 and 273 or 278 to 320. Any other unchanged
        // height leaves the stored size as it was.
        boolean noHeightChange = heightBefore == super.getHeight();

        int width;
        int height;

        if (noHeightChange) {
            switch (heightBefore) {
                case 144:
                    height = 208;
                    width = super.getWidth();
                    setScreenSize(width, height);
                    break;
                case 198:
                    height = 240;
                    width = super.getWidth();
                    setScreenSize(width, height);
                    break;
                case 278:
                case 273:
                    height = 320;
                    width = super.getWidth();
                    setScreenSize(width, height);
                    break;
                case 182:
                    height = 204;
                    width = super.getWidth();
                    setScreenSize(width, height);
                    break;
            }
        } else {
            setScreenSize(super.getWidth(), super.getHeight());
        }
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public int getWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }
}
