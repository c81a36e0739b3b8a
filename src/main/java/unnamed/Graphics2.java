/*
 * Wraps a MIDP Graphics with helpers for drawing one region of an image, translucent rectangle
 * fills and text through a custom renderer or the native font. Every call goes straight to the
 * wrapped graphics, so it must be set before drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Graphics2 {

	private static Graphics2 instance;

	protected Graphics graphics;

	private ScreenFont font;

	/**
	 * Only the first call's Graphics is wrapped; later calls return that instance and ignore their
	 * argument.
	 */
	public static Graphics2 getInstance(Graphics graphics) {
		if (instance == null) {
			instance = new Graphics2(graphics);
		}
		return instance;
	}

	private Graphics2(Graphics g) {
		this.graphics = g;

		this.font = ScreenFont.getDefault();
		setFont(this.font);
	}

	protected Graphics2() {
		// graphics is still null here; setFont swallows any exception, and Bitmap.getGraphics
		// assigns graphics afterwards.
		this.font = ScreenFont.getDefault();
		setFont(this.font);
	}


	public final void drawImage(Bitmap img, int x, int y, int anchor)
	{
		if (img == null) {
			throw new IllegalArgumentException("img might not be null");
		}
		this.graphics.drawImage(img.image, x, y, anchor);
	}

	/**
	 * Draws the w by h region at (x1, y1) of img with its corner at (x2, y2): the clip is narrowed
	 * to the destination inside the current clip, the whole image is drawn shifted by (x2 - x1, y2
	 * - y1), and the old clip is restored.
	 */
	public final void drawImageClipped(Bitmap img, int x1, int y1, int w, int h, int x2, int y2)
	{
		if ((x2 + w < 0) || (x2 > this.graphics.getClipX() + this.graphics.getClipWidth()) || 
				(y2 + h < 0) || (y2 > this.graphics.getClipY() + this.graphics.getClipHeight())) {
			return;
		}


		boolean visible = false;


		int ox = this.graphics.getClipX();
		int oy = this.graphics.getClipY();
		int ow = this.graphics.getClipWidth();
		int oh = this.graphics.getClipHeight();

		int cx = x2 > ox ? x2 : ox;
		int cy = y2 > oy ? y2 : oy;
		int cw = x2 + w > ox + ow ? ox + ow - x2 : w;
		int ch = y2 + h > oy + oh ? oy + oh - y2 : h;

		// With clip 0,0,240,320, x2 = -10 and w = 32: cx is 0 and cw drops from 32 to 22, the
		// visible part.
		if (x2 < ox) {
			cw -= ox - x2;
		}
		if (y2 < oy) {
			ch -= oy - y2;
		}

		if ((cw > 0) && (ch > 0)) {
			this.graphics.setClip(cx, cy, cw, ch);
			visible = true;
		}


		if (visible) {
			drawImage(img, x2 - x1, y2 - y1, Graphics.TOP | Graphics.LEFT);
		}


		this.graphics.setClip(ox, oy, ow, oh);
	}

	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		this.graphics.drawLine(x1, y1, x2, y2);
	}

	public final void drawText(String text, int x, int y, int anchor)
	{
		if (text == null) {
			return;
		}
		String drawText = text;
		if (this.font.isCustom()) {
			this.font.renderer.drawText(this, drawText, x, y, anchor);
		} else {
			// On platforms flagged 32 or 16 only the native-font path reverses word order before
			// drawing.
			if ((PlatformDetector.isPlatform(32)) || (PlatformDetector.isPlatform(16))) {
				drawText = StringUtil.reverseWords(drawText);
			}
			this.graphics.drawString(drawText, x, y, anchor);
		}
	}

	public final void fillRect(int x, int y, int w, int h)
	{
		this.graphics.fillRect(x, y, w, h);
	}

	public final void fillRectAlpha(int x, int y, int w, int h, int alpha, int color)
	{
		if (alpha == 255) {
			setColor(color);
			fillRect(x, y, w, h);
			return;
		}
		if (alpha == 0) {
			return;
		}


		// One ARGB row is reused for every line; alpha 128 on colour 0x000000 gives 0x80000000.
		int[] rgb = new int[w];
		for (int i = rgb.length - 1; i >= 0; i--) {
			rgb[i] = (color | alpha << 24);
		}
		// Negative x or y is moved to 0 by shrinking the size; nothing is drawn if no width or
		// height is left.
		if ((x < 0) && (w > 0))
		{
			w += x;
			x = 0;
		}
		if (w <= 0) {
			return;
		}
		if ((y < 0) && (h > 0))
		{
			h += y;
			y = 0;
		}
		if (h <= 0) {
			return;
		}
		// A scan length of 0 repeats the single row for every line
		this.graphics.drawRGB(rgb, 0, 0, x, y, w, h, true);
	}

	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
	{
		this.graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	public final void setFont(ScreenFont font)
	{
		// Only a non-custom font with a native font object reaches the wrapped graphics.
		this.font = (font == null ? ScreenFont.getDefault() : font);
		if ((this.font != null) && (!this.font.isCustom()) && (this.font.font != null)) {
			try {
				this.graphics.setFont(this.font.font);
			} catch (Exception ex) {
			}
		}
	}

	public final void setColor(int color)
	{
		this.graphics.setColor(color);
	}

	public final int getColor() {
		return this.graphics.getColor();
	}

	public final int getClipX()
	{
		return this.graphics.getClipX();
	}

	public final int getClipY() {
		return this.graphics.getClipY();
	}

	public final int getClipWidth() {
		return this.graphics.getClipWidth();
	}

	public final int getClipHeight() {
		return this.graphics.getClipHeight();
	}

	public final void setClip(int x, int y, int width, int height) {
		this.graphics.setClip(x, y, width, height);
	}

	public final void clipRect(int x, int y, int width, int height) {
		this.graphics.clipRect(x, y, width, height);
	}
}
