package unnamed;

/**
 * String store class for localization purposes.
 */
public final class StringTable {
	private StringTable() {
	}

	/**
	 * Loads the specified resource file as a UTF-8 string.
	 */
	private static String load(String fileName) {
		String str = null;
		ResourceLoader.getInstance();
		byte[] bytes = ResourceLoader.readBytes(fileName);
		if (bytes != null && bytes.length > 0) {
			try {
				str = new String(bytes, 0, bytes.length, "UTF-8");
			} catch (Exception e) {
				str = null;
			}
		}
		return str;
	}

	public static void clearCache() {
		StringTable.cache = null;
	}

	/**
	 * Returns the string with the given ID from the specified string bundle.
	 */
	public static String lookup(String key, String lang) {
		if (StringTable.cache == null) {
			StringTable.cache = load("/strings." + lang);
		}
		String re = null;
		if (StringTable.cache != null) {
			String text = StringTable.cache;
			String value = null;
			// entries are stored as <key>value</key>
			String openTag = "<" + key + ">";
			String closeTag = "</" + key + ">";
			StringTable.position = 0;
			int start = text.indexOf(openTag, StringTable.position);
			// Both searches start at 0, so the first occurrence of each tag is used; an unknown
			// key returns the key itself.
			int end = text.indexOf(closeTag, StringTable.position);
			if (text != null && start != -1 && end != -1) {
				value = text.substring(start + openTag.length(), end);
				StringTable.position = end + closeTag.length();
			}
			re = value;
		}
		if (re == null) {
			re = key;
		}
		return re;
	}

	private static String cache = null;

	private static int position = 0;
}
