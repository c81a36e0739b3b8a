/*
 * Wraps a MIDP Image and hands out one Graphics2 painter for it on request. Each factory makes one
 * attempt, and if that throws OutOfMemoryError it runs System.gc() and tries exactly once more, so
 * a second OutOfMemoryError reaches the caller.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Bitmap {
	private Graphics2 painter;
	public Image image;

	public static Bitmap create(int width, int height) {
		try {
			return new Bitmap(Image.createImage(width, height));
		} catch (OutOfMemoryError ex) {
			System.gc();
		}
		return new Bitmap(Image.createImage(width, height));
	}

	/**
	 * ResourceLoader returns null instead of throwing on any read or decode failure, so a null
	 * image becomes an IOException naming the path; the retry after garbage collection repeats the
	 * same check.
	 */
	public static Bitmap load(String path) throws IOException {
		try {

			Image image = ResourceLoader.getInstance().loadImage(path);
			if (image == null) {
				throw new IOException(new StringBuffer().append(path).append(" image is not exist").toString());
			}

			return new Bitmap(image);
		} catch (OutOfMemoryError ex) {
			System.gc();
		}
		Image image;
		if ((image = ResourceLoader.getInstance().loadImage(path)) == 
				null) {
			throw new IOException(new StringBuffer().append(path).append(" image is not exist").toString());
		}

		return new Bitmap(image);
	}

	/**
	 * Under MIDP, createRGBImage needs rgb to hold at least width times height ARGB values;
	 * hasAlpha false makes every pixel opaque.
	 */
	public static Bitmap createFromRgb(int[] rgb, int width, int height, boolean hasAlpha)
	{
		try {
			Image image = Image.createRGBImage(rgb, width, height, hasAlpha);
			return new Bitmap(image);
		} catch (OutOfMemoryError ex) {
			System.gc();
		}
		Image image = Image.createRGBImage(rgb, width, height, hasAlpha);
		return new Bitmap(image);
	}

	private Bitmap(Image src) {
		if (src == null) {
			throw new IllegalArgumentException("src can not be null");
		}
		this.image = src;
	}

	private Bitmap() {
	}

	public final Graphics2 getGraphics() {
		// Created once and reused. Under MIDP only mutable images, as from create, give a
		// Graphics; immutable ones throw IllegalStateException.
		if (this.painter == null) {
			this.painter = new Graphics2();
			this.painter.graphics  = this.image.getGraphics();
		}
		return this.painter;
	}

	public final String toString() {
		// The reported transform is always 0; only width and height come from the image.
		String msg = new StringBuffer().append("[widht=").append(this.image.getWidth()).append(",height=").append(this.image.getHeight()).append(",transform=").append(0).append("]").toString();
		return new StringBuffer().append(super.getClass().getName()).append(msg).toString();
	}
}
