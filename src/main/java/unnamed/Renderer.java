/*
 * Draws the menu interface on a Graphics2: panels and title bars built from tiled edge bitmaps, a
 * screen header, and menu items chosen by their getKind code. Every method reads shared static
 * state from Config (screen size, fonts, tick). The drawing methods also use the static bitmaps
 * below. itemHeight gives the row height that drawItem fills for each kind, so callers can stack
 * items.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Renderer {
	/**
	 * Draws a single 18-pixel row within slotWidth: the label centred and the owner's value label
	 * right-aligned at the far edge.
	 */
	public static void drawSlot(Graphics2 g, Slot slot, int x, int y, boolean selected) {
		if (selected) {
			// Selection highlight cycles through gradientColors by tick, animating the fill.
			g.setColor(Config.gradientColors[Config.tick % Config.gradientColors.length]);
			g.fillRect(x, y, Config.slotWidth, 18);
		}
		g.setColor(Colors.WHITE);
		g.setFont(Config.fontMedium);
		g.drawText(Integer.toString(0), x, y, Graphics.TOP | Graphics.LEFT);
		g.setFont(Config.fontMedium);
		g.drawText(slot.getLabel(), x + Config.slotWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
		g.setFont(Config.fontMedium);
		g.drawText(slot.owner.getValueLabel(slot), x + Config.slotWidth, y, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Draws each choice centred in pageWidth, 17 pixels apart, so the third choice lands at y +
	 * 34. A null choice array draws nothing.
	 */
	public static void drawMenu(Graphics2 g, Menu list, int x, int y) {
		String[] labels;
		if ((labels = list.getChoices()) == null) {
			return;
		}
		g.setColor(Colors.WHITE);
		g.setFont(Config.fontMedium);
		for (int i = 0; i < labels.length; i++) {
			g.drawText(labels[i], x + Config.pageWidth / 2, y + i * 17, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Dispatches on getKind: 4 is a slot, 5 a menu, 3 a text editor, 2 a list cursor, and anything
	 * else a plain centred label. Each highlight's height matches itemHeight: 34 for the two-row
	 * kinds and 18 for the one-row ones.
	 */
	public static void drawItem(Graphics2 g, MenuItem item, int x, int y, boolean selected) {
		switch (item.getKind()) {
			case 4: {
				drawSlot(g, (Slot) item, x, y, selected);
				break;
			}
			case 5: {
				drawMenu(g, (Menu) item, x, y);
				break;
			}
			case 3: {
				TextEditor textEdit = (TextEditor) item;
				if (selected) {
					// While editing, the highlight uses a fixed colour instead of the cycling one,
					// and the contents gain a blinking caret.
					if (textEdit.editing) {
						g.setColor(638207);
					} else {
						g.setColor(Config.gradientColors[Config.tick % Config.gradientColors.length]);
					}
					g.fillRect(x, y, Config.editorWidth, 34);
				}
				g.setFont(Config.fontMedium);
				g.setColor(Colors.WHITE);
				g.drawText(item.getLabel(), x + Config.editorWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
				if (textEdit.editing) {
					String contents = textEdit.getContents();
					// Caret x is the right edge of the centred text: (editorWidth + textWidth) / 2,
					// e.g. (100 + 40) / 2 = 70.
					int caretOffset = (Config.editorWidth + Config.fontMedium.measureWidth(contents)) / 2;
					g.setFont(Config.fontMedium);
					g.setColor(Colors.WHITE);
					g.drawText(contents, x + Config.editorWidth / 2, y + 17, Graphics.HCENTER | Graphics.TOP);
					g.setColor(16765952);
					// blinking caret
					if (Config.tick % 7 < 4) {
						// The caret shows on 4 of every 7 ticks (tick % 7 in 0..3) and spans the
						// second 17-pixel row.
						g.drawLine(x + caretOffset, y + 17, x + caretOffset, y + 34);
					}
				} else {
					g.setFont(Config.fontMedium);
					g.drawText(textEdit.getContents(), x + Config.editorWidth / 2, y + 17, Graphics.HCENTER | Graphics.TOP);
				}
				break;
			}
			case 2: {
				ListCursor list = (ListCursor) item;
				if (selected) {
					g.setColor(Config.gradientColors[Config.tick % Config.gradientColors.length]);
					g.fillRect(x, y, Config.listWidth, 34);
					// tick & 3 shifts each arrow 0 to 3 pixels inward (the left one right, the
					// right one left), so they bob. Arrows are centred in the 34-pixel row, so a
					// cell height of 10 gives y + 12.
					int width = Renderer.arrows.getCellWidth();
					// Arrows show only where ListCursor can still move: the left one above index
					// 0, the right one below count - 1.
					if (list.getValue() > 0) {
						Renderer.arrows.paintCell(g, x + (Config.tick & 3), y + (34 - Renderer.arrows.getCellHeight()) / 2, 0);
					}
					if (list.getValue() < list.getCount() - 1) {
						Renderer.arrows.paintCell(g, x - (Config.tick & 3) + Config.listWidth - width, y + (34 - Renderer.arrows.getCellHeight()) / 2, 1);
					}
				}
				g.setColor(Colors.WHITE);
				g.setFont(Config.fontMedium);
				g.drawText(list.getLabel(), x + Config.listWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
				g.setFont(Config.fontMedium);
				g.drawText(list.getValueLabel(), x + Config.listWidth / 2, y + 17, Graphics.HCENTER | Graphics.TOP);
				break;
			}
			default: {
				if (selected) {
					g.setColor(2659827);
					g.fillRect(x, y, Config.itemWidth, 18);
				}
				g.setColor(Colors.WHITE);
				g.setFont(Config.fontMedium);
				g.drawText(item.getLabel(), x + Config.itemWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
				break;
			}
		}
	}

	public static void drawPanel(final Graphics2 graphicsContext, final int left, final int top, final int width, final int height) {
		drawPanelEx(graphicsContext, left, top, width, height, 638207, 202);
	}

	/**
	 * Fills the body with the alpha-blended colour, then tiles the bottom, left and right edge
	 * bitmaps just outside the rectangle. Step counts are length / tile size + 1, so a height of
	 * 50 with 16-pixel tiles draws 4 tiles (64 pixels). The left edge is skipped when left is 0 or
	 * less, and the right edge when the panel reaches the screen's right side.
	 */
	public static void drawPanelEx(final Graphics2 graphicsContext, final int left, final int top, final int width, final int height, final int color, final int alpha) {
		Bitmap imageLeft = Renderer.bodyLeft;
		int leftSteps = height / imageLeft.image.getHeight() + 1;
		Bitmap imageRight = Renderer.bodyRight;
		int rightSteps = height / imageRight.image.getHeight() + 1;
		Bitmap imageBottom = Renderer.bodyBottom;
		int bottomSteps = width / imageBottom.image.getWidth() + 1;
		// Each edge is tiled one piece past its length inside its own clip, which trims the extra.
		graphicsContext.fillRectAlpha(left, top, width, height, alpha, color);
		graphicsContext.setClip(left, top + height, width, imageBottom.image.getHeight());
		for (int i = 0; i < bottomSteps; i++) {
			graphicsContext.drawImage(imageBottom, left + i * imageBottom.image.getWidth(), top + height, 0);
		}
		if (left > 0) {
			graphicsContext.setClip(left - Renderer.bodyLeft.image.getWidth(), top, Renderer.bodyLeft.image.getWidth(), height);
			for (int i = 0; i < leftSteps; i++) {
				graphicsContext.drawImage(imageLeft, left - imageLeft.image.getWidth(), top + i * imageLeft.image.getHeight(), 0);
			}
		}
		if (left + width < Config.screenWidth) {
			graphicsContext.setClip(left + width, top, Renderer.bodyRight.image.getWidth(), height);
			for (int i = 0; i < rightSteps; i++) {
				graphicsContext.drawImage(imageRight, left + width, top + i * imageRight.image.getHeight(), 0);
			}
		}
		// Restores the full-screen clip so later drawing is not trimmed to the last edge strip.
		graphicsContext.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}

	/**
	 * Draws a 24-pixel title bar ending at y: a top cap row, a solid middle whose height is 24
	 * minus both cap heights, and a bottom cap row. Left pieces are anchored TOP | RIGHT at x, so
	 * they sit just left of the bar; right pieces start at x + width. The title is centred
	 * vertically, so a 16-pixel font starts 4 pixels down.
	 */
	public static void drawBanner(final Graphics2 graphicsContext, final String title, final int x, final int y, final int width, final int height, final int clipX, final int clipY, final int clipHeight) {
		int middleHeight = 24 - Renderer.titleMiddleBottom.image.getHeight() - Renderer.titleMiddleTop.image.getHeight();
		int topTiles = width / Renderer.titleMiddleTop.image.getWidth() + 1;
		int bottomTiles = width / Renderer.titleMiddleBottom.image.getWidth() + 1;
		int rowY = y - 24;
		graphicsContext.drawImage(Renderer.titleLeftTop, x, rowY, Graphics.TOP | Graphics.RIGHT);
		graphicsContext.drawImage(Renderer.titleRightTop, x + width, rowY, Graphics.TOP | Graphics.LEFT);
		graphicsContext.setClip(x, rowY, width, Renderer.titleMiddleTop.image.getHeight());
		for (int j = 0; j < topTiles; j++) {
			graphicsContext.drawImage(Renderer.titleMiddleTop, x + j * Renderer.titleMiddleTop.image.getWidth(), rowY, 0);
		}
		rowY += Renderer.titleMiddleTop.image.getHeight();
		graphicsContext.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		graphicsContext.fillRectAlpha(x - Renderer.titleLeftTop.image.getWidth(), rowY, Renderer.titleLeftTop.image.getWidth(), middleHeight, 255, 5013719);
		graphicsContext.fillRectAlpha(x + width, rowY, Renderer.titleRightTop.image.getWidth(), middleHeight, 255, 5013719);
		graphicsContext.fillRectAlpha(x, rowY, width, middleHeight, 255, 638207);
		rowY += middleHeight;
		graphicsContext.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		graphicsContext.drawImage(Renderer.titleLeftBottom, x, rowY, Graphics.TOP | Graphics.RIGHT);
		graphicsContext.drawImage(Renderer.titleRightBottom, x + width, rowY, Graphics.TOP | Graphics.LEFT);
		graphicsContext.setClip(x, rowY, width, Renderer.titleMiddleBottom.image.getHeight());
		for (int k = 0; k < bottomTiles; k++) {
			graphicsContext.drawImage(Renderer.titleMiddleBottom, x + k * Renderer.titleMiddleBottom.image.getWidth(), rowY, 0);
		}
		graphicsContext.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		int barTop = y - 24;
		int titleSpace = 24 - Config.fontLarge.getHeight();
		int titleY = barTop + titleSpace / 2;
		graphicsContext.setFont(Config.fontLarge);
		graphicsContext.setColor(Colors.WHITE);
		graphicsContext.drawText(title, x + width / 2, titleY, Graphics.HCENTER | Graphics.TOP);

		int decoTop = y - 24;
		int decoSpace = 24 - Renderer.titleLeftDeco.image.getHeight();
		int decoY = decoTop + decoSpace / 2;
		// Each decoration is drawn only when its position beside the end caps is inside the
		// screen.
		if (x - Renderer.titleLeftTop.image.getWidth() > 0)
		{
			graphicsContext.drawImage(Renderer.titleLeftDeco, x - Renderer.titleLeftTop.image.getWidth(), decoY, Graphics.TOP | Graphics.RIGHT);
		}
		int rightEdge = x + width + Renderer.titleRightTop.image.getWidth();
		if (rightEdge < Config.screenWidth)
		{
			graphicsContext.drawImage(Renderer.titleRightDeco, x + width + Renderer.titleRightTop.image.getWidth(), decoY, 0);
		}
	}

	/**
	 * Row height per kind: 34 for list cursors (2) and text editors (3), which draw a label row
	 * and a value row 17 pixels lower; 18 for everything else.
	 */
	public static int itemHeight(MenuItem item) {
		int height = 0;
		switch (item.getKind()) {
			case 2: {
				height = 34;
				break;
			}
			case 3: {
				height = 34;
				break;
			}
			case 4: {
				height = 18;
				break;
			}
			default: {
				height = 18;
				break;
			}
		}
		return height;
	}

	/**
	 * Clears the screen to black. It then draws the title over a horizontally centred strip of
	 * bodyTop tiles at y 25, with the text placed at 50 plus the tile height, and draws the
	 * subtitle at the bottom edge, where it blinks.
	 */
	public static void drawHeader(Graphics2 g, String title, String subtitle) {
		g.setColor(Colors.BLACK);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		if (title != null && title.length() > 0) {
			int titleWidth = Config.fontLarge.measureWidth(title);
			// The loop runs to i <= tiles, one tile past the clip width, so the clip hides the
			// extra.
			int tiles = titleWidth / Renderer.bodyTop.image.getWidth() + 1;
			// Centres the strip: a 240-pixel screen, a 90-pixel title and 20-pixel tiles give 5
			// tiles, a 100-pixel strip and fillX 70.
			int fillX = (Config.screenWidth - tiles * Renderer.bodyTop.image.getWidth()) / 2;
			int fillY = 25;
			g.setClip(fillX, fillY, tiles * Renderer.bodyTop.image.getWidth(), Renderer.bodyTop.image.getHeight());
			for (int i = 0; i <= tiles; i++) {
				g.drawImage(Renderer.bodyTop, fillX + i * Renderer.bodyTop.image.getWidth(), fillY, 0);
			}
			g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
			g.setColor(Colors.WHITE);
			g.setFont(Config.fontLarge);
			int titleY = 50 + Renderer.bodyTop.image.getHeight();
			g.drawText(title, Config.screenWidth / 2, titleY, Graphics.HCENTER | Graphics.TOP);
		}
		if (subtitle != null) {
			g.setColor(Colors.WHITE);
			g.setFont(Config.fontLarge);
			// The subtitle shows on 6 of every 8 ticks.
			if (Config.tick % 8 < 6) {
				g.drawText(subtitle, Config.screenWidth / 2, Config.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
	}

	/**
	 * The drawing methods read the sizes of the bitmaps they use directly, so those must be loaded
	 * before any draw call.
	 */
	static Bitmap menuBackground;

	static Bitmap splashTitle;

	/**
	 * A strip of two cells: cell 0 is painted as the left arrow and cell 1 as the right arrow.
	 */
	public static TileGrid arrows;

	static Bitmap bodyBottom;

	static Bitmap bodyBottomLeft;

	static Bitmap bodyBottomRight;

	static Bitmap bodyLeft;

	static Bitmap bodyRight;

	static Bitmap bodyTop;

	static Bitmap bodyTopLeft;

	static Bitmap bodyTopRight;

	static Bitmap titleMiddleTop;

	static Bitmap titleMiddleBottom;

	static Bitmap titleLeftTop;

	static Bitmap titleLeftBottom;

	static Bitmap titleRightTop;

	static Bitmap titleRightBottom;

	static Bitmap titleLeftDeco;

	static Bitmap titleRightDeco;
}
