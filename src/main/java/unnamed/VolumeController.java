package unnamed;

/**
 * A Sprite that also gives a volume for any elapsed time.
 */
public abstract interface VolumeController
extends Sprite {
	public abstract int setVolume(int level);
}
