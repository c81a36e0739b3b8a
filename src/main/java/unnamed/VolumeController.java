package unnamed;

/**
 * A MediaControl that sets the volume level.
 */
public abstract interface VolumeController
extends MediaControl {
	public abstract int setVolume(int level);
}
