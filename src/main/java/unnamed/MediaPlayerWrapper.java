package unnamed;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Adapts a MMAPI Player to Navigator. The method names do not match the Player calls they make,
 * and getState reports 0, 300 or 400 set here.
 */
final class MediaPlayerWrapper implements Navigator {
    private Player player;
    private int state;

    public MediaPlayerWrapper(Player player) {
        this.player = player;
    }

    public MediaPlayerWrapper() {
    }

    public final void start() {
        try {
            // start only realizes the player; resume is what begins playback.
            this.player.realize();
        } catch (MediaException e) {
            throw new MediaFailureException(e.getMessage());
        }
    }

    public final void pause() {
        try {
            this.player.prefetch();
        } catch (MediaException e) {
            throw new MediaFailureException(e.getMessage());
        }

        this.state = 300;
    }

    public final void resume() {
        try {
            this.player.start();
        } catch (MediaException e) {
            throw new MediaFailureException(e.getMessage());
        }

        this.state = 400;
    }

    public final void stop() {
        try {
            this.player.stop();
        } catch (MediaException e) {
            throw new MediaFailureException(e.getMessage());
        }

        this.state = 300;
    }

    /**
     * Closes the player, which cannot be used again afterwards; state returns to 0.
     */
    public final void restart() {
        if (this.player != null) {
            this.player.close();
        }

        this.state = 0;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * The argument is passed as the loop count, and state itself is not changed.
     */
    public final void setState(int state) {
        this.player.setLoopCount(state);
    }

    /**
     * Only volume and tone controls are wrapped; any other control, or none, gives null.
     */
    public final Sprite findSprite(String key) {
        Control control = this.player.getControl(key);
        if (control instanceof VolumeControl) {
            return VolumeAdapter.create((VolumeControl) control);
        } else {
            return control instanceof ToneControl ? ToneControlWrapper.wrap((ToneControl) control) : null;
        }
    }
}
