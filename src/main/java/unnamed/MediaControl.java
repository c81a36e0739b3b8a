package unnamed;

/**
 * Marks a control that Navigator.getControl hands out: a VolumeController, a ToneControlWrapper,
 * or none.
 */
public interface MediaControl {
}
