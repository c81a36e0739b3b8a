/*
 * Single instance that reads raw bytes or decodes images through PakInputStream, returning null on
 * any failure.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
	private static ResourceLoader instance;

	public static ResourceLoader getInstance() {
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}

	private ResourceLoader() {
	}

	public static byte[] readBytes(String path) {
		byte[] bytes = null;
		try {
			PakInputStream is;
			bytes = new byte[(is = PakInputStream.open(path)).available()];
			is.read(bytes);
			is.close();
		} catch (Exception ex) {
			bytes = null;
		}
		return bytes;
	}

	/**
	 * Returns null on any exception, which Bitmap.load turns into an IOException.
	 */
	public final Image loadImage(String path)
	{
		Image img = null;
		try {
			PakInputStream in = PakInputStream.open(path);
			img = Image.createImage(in);
			in.close();
		} catch (Exception ex) {
		}
		return img;
	}
}
