/*
 * Plain holder pairing a name and resource path with offset and size.
 */
package unnamed;

final class PakEntry {
	public String name;
	public int offset;
	public int size;
	public String resourcePath;
}
