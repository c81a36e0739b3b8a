package unnamed;

/**
 * Marks a control that Navigator.findSprite hands out: a VolumeController, a ToneControlWrapper,
 * or none.
 */
public interface Sprite {
}
