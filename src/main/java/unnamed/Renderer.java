package unnamed;

public final class Renderer {
	public static void drawSlot(Graphics2 g, Slot slot, int x, int y, boolean selected) {
		if (selected) {
			// Selection highlight cycles through gradientColors by tick, animating the fill.
			g.setColor(Config.gradientColors[Config.tick % Config.gradientColors.length]);
			g.fillRect(x, y, Config.slotWidth4, 18);
		}
		g.setColor(Colors.WHITE);
		g.setFont(Config.fontMedium);
		g.drawText(Integer.toString(0), x, y, 20);
		g.setFont(Config.fontMedium);
		g.drawText(slot.getLabel(), x + Config.slotWidth4 / 2, y, 17);
		g.setFont(Config.fontMedium);
		g.drawText(slot.owner.getValueLabel(slot), x + Config.slotWidth4, y, 24);
	}

	public static void drawMenu(Graphics2 g, Menu list, int x, int y) {
		String[] labels;
		if ((labels = list.getChoices()) == null) {
			return;
		}
		g.setColor(Colors.WHITE);
		g.setFont(Config.fontMedium);
		for (int i = 0; i < labels.length; i++) {
			g.drawText(labels[i], x + Config.slotWidth5 / 2, y + i * 17, 17);
		}
	}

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
					if (textEdit.editing) {
						g.setColor(638207);
					} else {
						g.setColor(Config.gradientColors[Config.tick % Config.gradientColors.length]);
					}
					g.fillRect(x, y, Config.slotWidth3, 34);
				}
				g.setFont(Config.fontMedium);
				g.setColor(Colors.WHITE);
				g.drawText(item.getLabel(), x + Config.slotWidth3 / 2, y, 17);
				if (textEdit.editing) {
					String contents = textEdit.getContents();
					// Caret x is the right edge of the centred text: (editorWidth + textWidth) / 2,
					// e.g. (100 + 40) / 2 = 70.
					int n = (Config.slotWidth3 + Config.fontMedium.measureWidth(contents)) / 2;
					g.setFont(Config.fontMedium);
					g.setColor(Colors.WHITE);
					g.drawText(contents, x + Config.slotWidth3 / 2, y + 17, 17);
					g.setColor(16765952);
					// blinking caret
					if (Config.tick % 7 < 4) {
						int n2 = y + 17;
						int n3 = y + 34;
						int n4 = x + n;
						g.drawLine(n4, n2, n4, n3);
					}
				} else {
					g.setFont(Config.fontMedium);
					g.drawText(textEdit.getContents(), x + Config.slotWidth3 / 2, y + 17, 17);
				}
				break;
			}
			case 2: {
				ListCursor list = (ListCursor) item;
				if (selected) {
					g.setColor(Config.gradientColors[Config.tick % Config.gradientColors.length]);
					g.fillRect(x, y, Config.slotWidth2, 34);
					int width = Renderer.tileGrid.getCellWidth();
					if (list.getValue() > 0) {
						// Arrow cells are shown only when a move in that direction is possible,
						// and jiggle by tick & 3 pixels.
						Renderer.tileGrid.paintCell(g, x + (Config.tick & 3), y + (34 - Renderer.tileGrid.getCellHeight()) / 2, 0);
					}
					if (list.getValue() < list.getCount() - 1) {
						Renderer.tileGrid.paintCell(g, x - (Config.tick & 3) + Config.slotWidth2 - width, y + (34 - Renderer.tileGrid.getCellHeight()) / 2, 1);
					}
				}
				g.setColor(Colors.WHITE);
				g.setFont(Config.fontMedium);
				g.drawText(list.getLabel(), x + Config.slotWidth2 / 2, y, 17);
				g.setFont(Config.fontMedium);
				g.drawText(list.getValueLabel(), x + Config.slotWidth2 / 2, y + 17, 17);
				break;
			}
			default: {
				if (selected) {
					g.setColor(2659827);
					g.fillRect(x, y, Config.slotWidth1, 18);
				}
				g.setColor(Colors.WHITE);
				g.setFont(Config.fontMedium);
				g.drawText(item.getLabel(), x + Config.slotWidth1 / 2, y, 17);
				break;
			}
		}
	}

	public static void drawPanel(final Graphics2 graphicsContext, final int left, final int top, final int right, final int bottom) {
		drawPanelEx(graphicsContext, left, top, right, bottom, 638207, 202);
	}

	public static void drawPanelEx(final Graphics2 graphicsContext, final int left, final int top, final int right, final int bottom, final int color, final int alpha) {
		Bitmap imageLeft = Renderer.boxLeft;
		int leftSteps = bottom / imageLeft.image.getHeight() + 1;
		Bitmap imageRight = Renderer.boxRight;
		int rightSteps = bottom / imageRight.image.getHeight() + 1;
		Bitmap imageBottom = Renderer.boxBottom;
		int bottomSteps = right / imageBottom.image.getWidth() + 1;
		// Each edge is tiled one piece past its length inside its own clip, which trims the extra.
		graphicsContext.fillRectAlpha(left, top, right, bottom, alpha, color);
		graphicsContext.setClip(left, top + bottom, right, imageBottom.image.getHeight());
		for (int i = 0; i < bottomSteps; i++) {
			graphicsContext.drawImage(imageBottom, left + i * imageBottom.image.getWidth(), top + bottom, 0);
		}
		if (left > 0) {
			graphicsContext.setClip(left - Renderer.boxLeft.image.getWidth(), top, Renderer.boxLeft.image.getWidth(), bottom);
			for (int i = 0; i < leftSteps; i++) {
				graphicsContext.drawImage(imageLeft, left - imageLeft.image.getWidth(), top + i * imageLeft.image.getHeight(), 0);
			}
		}
		if (left + right < Config.screenWidth) {
			graphicsContext.setClip(left + right, top, Renderer.boxRight.image.getWidth(), bottom);
			for (int i = 0; i < rightSteps; i++) {
				graphicsContext.drawImage(imageRight, left + right, top + i * imageRight.image.getHeight(), 0);
			}
		}
		graphicsContext.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}

	public static void drawBanner(final Graphics2 graphicsContext, final String title, final int x, final int y, final int hor_width, final int height, final int clipX, final int clipY, final int clipHeight) {
		// Middle strip height is whatever of the 24-pixel bar remains after the fill and cap
		// images.
		int clipHeight2 = 24 - Renderer.barCap.image.getHeight() - Renderer.barFill.image.getHeight();
		// One extra tile covers the remainder; the clip trims the overflow.
		int n3 = hor_width / Renderer.barFill.image.getWidth() + 1;
		int n4 = hor_width / Renderer.barCap.image.getWidth() + 1;
		int y3 = y - 24;
		graphicsContext.drawImage(Renderer.barStart, x, y3, 24);
		graphicsContext.drawImage(Renderer.barEnd, x + hor_width, y3, 20);
		graphicsContext.setClip(x, y3, hor_width, Renderer.barFill.image.getHeight());
		for (int j = 0; j < n3; j++) {
			graphicsContext.drawImage(Renderer.barFill, x + j * Renderer.barFill.image.getWidth(), y3, 0);
		}
		y3 += Renderer.barFill.image.getHeight();
		graphicsContext.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		graphicsContext.fillRectAlpha(x - Renderer.barStart.image.getWidth(), y3, Renderer.barStart.image.getWidth(), clipHeight2, 255, 5013719);
		graphicsContext.fillRectAlpha(x + hor_width, y3, Renderer.barEnd.image.getWidth(), clipHeight2, 255, 5013719);
		graphicsContext.fillRectAlpha(x, y3, hor_width, clipHeight2, 255, 638207);
		y3 += clipHeight2;
		graphicsContext.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		graphicsContext.drawImage(Renderer.barStart2, x, y3, 24);
		graphicsContext.drawImage(Renderer.barEnd2, x + hor_width, y3, 20);
		graphicsContext.setClip(x, y3, hor_width, Renderer.barCap.image.getHeight());
		for (int k = 0; k < n4; k++) {
			graphicsContext.drawImage(Renderer.barCap, x + k * Renderer.barCap.image.getWidth(), y3, 0);
		}
		graphicsContext.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		int clipHeight5 = y - 24;
		int clipHeight6 = 24 - Config.fontLarge.getHeight();
		int clipHeight7 = clipHeight5 + clipHeight6 / 2;
		graphicsContext.setFont(Config.fontLarge);
		graphicsContext.setColor(Colors.WHITE);
		graphicsContext.drawText(title, x + hor_width / 2, clipHeight7, 17);

		int clipHeight8 = y - 24;
		int clipY3 = 24 - Renderer.arrowLeft.image.getHeight();
		int clipHeight9 = clipHeight8 + clipY3 / 2;
		// Side arrows are drawn only when the bar does not touch that screen edge.
		if (x - Renderer.barStart.image.getWidth() > 0)
		{
			graphicsContext.drawImage(Renderer.arrowLeft, x - Renderer.barStart.image.getWidth(), clipHeight9, 24);
		}
		int hor_width2 = x + hor_width + Renderer.barEnd.image.getWidth();
		if (hor_width2 < Config.screenWidth)
		{
			graphicsContext.drawImage(Renderer.arrowRight, x + hor_width + Renderer.barEnd.image.getWidth(), clipHeight9, 0);
		}
	}

	/**
	 * Row heights must match the rectangles drawn in drawItem: 34 for kinds 2 and 3, 18 otherwise.
	 */
	public static int itemHeight(MenuItem item) {
		int n = 0;
		switch (item.getKind()) {
			case 2: {
				n = 34;
				break;
			}
			case 3: {
				n = 34;
				break;
			}
			case 4: {
				n = 18;
				break;
			}
			default: {
				n = 18;
				break;
			}
		}
		return n;
	}

	public static void drawHeader(Graphics2 g, String title, String subtitle) {
		g.setColor(Colors.BLACK);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
		if (title != null && title.length() > 0) {
			int n = Config.fontLarge.measureWidth(title);
			// The loop runs to i <= n2, one tile past the clip width, so the clip hides the extra.
			int n2 = n / Renderer.titleFill.image.getWidth() + 1;
			int n3 = (Config.screenWidth - n2 * Renderer.titleFill.image.getWidth()) / 2;
			int n4 = 25;
			g.setClip(n3, n4, n2 * Renderer.titleFill.image.getWidth(), Renderer.titleFill.image.getHeight());
			for (int i = 0; i <= n2; i++) {
				g.drawImage(Renderer.titleFill, n3 + i * Renderer.titleFill.image.getWidth(), n4, 0);
			}
			g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
			g.setColor(Colors.WHITE);
			g.setFont(Config.fontLarge);
			int n5 = 50 + Renderer.titleFill.image.getHeight();
			g.drawText(title, Config.screenWidth / 2, n5, 17);
		}
		if (subtitle != null) {
			g.setColor(Colors.WHITE);
			g.setFont(Config.fontLarge);
			// Subtitle blinks: visible 6 of every 8 ticks.
			if (Config.tick % 8 < 6) {
				g.drawText(subtitle, Config.screenWidth / 2, Config.screenHeight, 33);
			}
		}
	}

	static Bitmap cardFrame;

	static Bitmap bidFrame;

	public static TileGrid tileGrid;

	static Bitmap boxBottom;

	static Bitmap boxCorner;

	static Bitmap boxEdge;

	static Bitmap boxLeft;

	static Bitmap boxRight;

	static Bitmap titleFill;

	static Bitmap titleLeft;

	static Bitmap titleRight;

	static Bitmap barFill;

	static Bitmap barCap;

	static Bitmap barStart;

	static Bitmap barStart2;

	static Bitmap barEnd;

	static Bitmap barEnd2;

	static Bitmap arrowLeft;

	static Bitmap arrowRight;
}
