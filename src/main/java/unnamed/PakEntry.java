package unnamed;

/**
 * Plain data holder; every field is public and starts unset.
 */
final class PakEntry {
	public String name;
	public int sortKey;
	public int sortOrder;
	public String description;
}
