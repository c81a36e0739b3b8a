package unnamed;

import java.util.Hashtable;

/**
 * Wrapper around a device font.
 */
public final class ScreenFont {
	protected javax.microedition.lcdui.Font font;

	static {
		new Hashtable();
	}

	/**
	 * The face argument is ignored and 0 is always passed; the ClassNotFoundException branch can
	 * never be taken.
	 */
	public static ScreenFont create(int face, int style, int size) {
		try {
			if (false) {
				throw (ClassNotFoundException) null;
			}
			return new ScreenFont(0, style, size);
		} catch (ClassNotFoundException e) {
			return getDefault();
		}
	}

	private static ScreenFont instance;

	/**
	 * Returns the shared default font instance, creating it on first use.
	 */
	public static ScreenFont getDefault() {
		// Lazily built and not synchronized; if construction throws, instance stays null and null
		// is returned.
		if (instance == null) {
			try {
				if (false) {
					throw (ClassNotFoundException) null;
				}
				instance = new ScreenFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM);
			} catch (ClassNotFoundException e) {
			} catch (Exception e) {
			}
		}
		return instance;
	}

	/**
	 * Creates a new <code> ScreenFont </code> instance of the font with the
	 * specified type, style, and size.
	 */
	private ScreenFont(int face, int style, int size) {
		// Height falls back to 12 pixels when the device returns no font.
		this.font = javax.microedition.lcdui.Font.getFont(face, style, size);
		if (this.font == null) {
			this.height = 12;
		} else {
			this.height = this.font.getHeight();
			this.font.getBaselinePosition();
		}
		this.renderer = null;
	}

	/**
	 * Returns the current font height in pixels (including inter-line spacing),
	 * which can be used for spacing, etc.
	 */
	public final int getHeight() {
		return this.height;
	}

	/**
	 * Measures the width in pixels a string would have when rendered in the
	 * given font.
	 */
	public final int measureWidth(String str) {
		// Null input yields -1 rather than a width, so callers must check for a negative result.
		if (str == null) {
			return -1;
		}
		if (str.length() == 0) {
			return 0;
		}
		return this.font.stringWidth(str);
	}

	private final int height;

	TextRenderer renderer;

	protected final boolean isCustom() {
		return false;
	}
}
