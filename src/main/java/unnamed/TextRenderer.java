/*
 * Draws text from a bitmap glyph sheet recoloured to the current graphics colour. Sheets for up to
 * four earlier tints are cached, newest first, so switching back to a recent colour swaps sheets
 * instead of recolouring. drawText passes Arabic text through StringUtil.reverseWords, aligns it
 * horizontally from the measured width, and draws each character by clipping to one glyph cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TextRenderer {
    private int tint;
    private Bitmap glyphSheet;
    private int[] glyphPixels;
    // Sheets of the last tints used, newest first; -1 marks a free place.
    private final int[] cachedTints = { -1, -1, -1, -1 };
    /**
     * Parallel to cachedTints: slot i holds the sheet recoloured to cachedTints[i].
     */
    private final Bitmap[] cachedSheets = new Bitmap[4];

    protected final int measureWidth(String text) {
        // A null or empty string measures 0, and characters not found in the glyph order add
        // nothing.
        if (text != null && text.length() != 0) {
            int width = 0;
            int l = text.length();

            for (int i = 0; i < l; ++i) {
                char c = text.charAt(i);
                // the glyph order and width tables are null references here
                int encoded = ((String) null).indexOf(c);
                width += encoded < 0 ? 0 : ((int[]) null)[encoded];
            }

            return width;
        } else {
            return 0;
        }
    }

    protected final void drawText(Graphics2 g, String raw, int startX, int y, int flags) {
        int col = startX;
        int row = y;
        if (raw != null && raw.length() != 0) {
            if (StringUtil.containsArabic(raw)) {
                raw = StringUtil.reverseWords(raw);
            }

            // The width is used only for horizontal alignment.
            int textWidth = this.measureWidth(raw);
            // HCENTER centres on startX and RIGHT right-aligns; anything else draws from startX.
            if ((flags & Graphics.HCENTER) == Graphics.HCENTER) {
                col = startX - textWidth / 2;
            } else if ((flags & Graphics.RIGHT) == Graphics.RIGHT) {
                col = startX - textWidth;
            }

            // Both BASELINE and BOTTOM leave row at y, so the vertical anchor flags do not move
            // the text.
            if ((flags & Graphics.BASELINE) == Graphics.BASELINE) {
                row = y;
            } else if ((flags & Graphics.BOTTOM) == Graphics.BOTTOM) {
                row = y;
            }

            int length = raw.length();
            int currentTint = g.getColor();
            // The sheet is recoloured only when the graphics colour differs from the tint it
            // already has.
            if (currentTint != this.tint) {
                boolean restoredStored = false;
                // While the display is paused, the cache is neither searched nor updated.
                if (!DisplayManager.getCurrent().isPaused()) {
                    for (int i = 0; i < this.cachedSheets.length; ++i) {
                        // On a hit the two sheets trade places, so the cache still holds four
                        // entries. Drawing blue while the sheet is red leaves a blue sheet in use
                        // and red in that slot.
                        if (this.cachedTints[i] == currentTint) {
                            this.cachedTints[i] = this.tint;
                            this.tint = currentTint;
                            Bitmap cached = this.cachedSheets[i];
                            this.cachedSheets[i] = this.glyphSheet;
                            this.glyphSheet = cached;
                            restoredStored = true;
                            break;
                        }
                    }

                    if (!restoredStored) {
                        // On a miss every entry shifts down one slot, the oldest in slot 3 is
                        // dropped, and the current tint and sheet go into slot 0.
                        for (int i = this.cachedSheets.length - 1; i > 0; --i) {
                            this.cachedTints[i] = this.cachedTints[i - 1];
                            this.cachedSheets[i] = this.cachedSheets[i - 1];
                        }

                        this.cachedTints[0] = this.tint;
                        this.cachedSheets[0] = this.glyphSheet;
                    }
                }

                if (!restoredStored) {
                    // Keeps only the 24 RGB bits of the colour.
                    this.tint = currentTint & 16777215;
                    // The ARGB pixels are read from the sheet once and then reused for later
                    // recolours.
                    if (this.glyphPixels == null) {
                        Bitmap bitmap = this.glyphSheet;
                        int width = bitmap.image.getWidth();
                        int height = bitmap.image.getHeight();
                        int[] rgb = new int[width * height];
                        bitmap.image.getRGB(rgb, 0, width, 0, 0, width, height);
                        this.glyphPixels = rgb;
                    }

                    for (int i = 0; i < this.glyphPixels.length; ++i) {
                        // Only the alpha byte is kept, so any earlier tint can be overwritten. For
                        // example, 0x80FFFFFF with tint 0x00FF00 becomes 0x8000FF00.
                        this.glyphPixels[i] = this.tint | this.glyphPixels[i] & -16777216;
                    }

                    this.glyphSheet = Bitmap.createFromRgb(this.glyphPixels, this.glyphSheet.image.getWidth(),
                            this.glyphSheet.image.getHeight(), true);
                    // While paused, the pixel array is dropped, so the next recolour reads it from
                    // the sheet again.
                    if (DisplayManager.getCurrent().isPaused()) {
                        this.glyphPixels = null;
                    }
                }
            }

            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            boolean visible = true;
            // The whole string is skipped when row falls outside the clip's vertical span. With
            // clipY 100 and height 50, only rows 100 to 150 draw.
            if (clipY > row || clipY + clipHeight < row) {
                visible = false;
            }

            if (visible) {
                for (int idx = 0; idx < length; ++idx) {
                    int glyphIdx = ((String) null).indexOf(raw.charAt(idx));
                    if (glyphIdx >= 0) {
                        // Narrowing the clip to one cell, glyph width by sheet height at col, lets
                        // only that area of the shifted sheet show.
                        g.clipRect(col, row, ((int[]) null)[glyphIdx], this.glyphSheet.image.getHeight());
                        // An empty intersection, such as a glyph wholly outside the clip, draws
                        // nothing.
                        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
                            g.drawImage(this.glyphSheet, col - ((int[]) null)[glyphIdx], row, Graphics.TOP | Graphics.LEFT);
                        }

                        col += ((int[]) null)[glyphIdx];
                        // clipRect can only narrow the clip, so the saved clip is restored after
                        // each glyph. Characters not found do not advance col.
                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                    }
                }
            }

        }
    }
}
