/*
 * Wraps an MMAPI Player behind Navigator and rethrows each MediaException as MediaFailureException
 * with the same message. It keeps its own state code: 0 at first and after close, 300 after
 * prefetch or stop, and 400 after start. getControl adapts volume and tone controls and returns
 * null for anything else.
 */
package unnamed;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Adapts a MMAPI Player to Navigator; getState reports 0, 300 or 400 set here.
 */
final class MediaPlayerWrapper implements Navigator {
    private Player player;
    private int state;

    public MediaPlayerWrapper(Player player) {
        this.player = player;
    }

    /**
     * Leaves player null. Of the methods, only close checks for that.
     */
    public MediaPlayerWrapper() {
    }

    public final void realize() {
        try {
            // realize leaves the state code unchanged.
            this.player.realize();
        } catch (MediaException e) {
            throw new MediaFailureException(e.getMessage());
        }
    }

    public final void prefetch() {
        try {
            this.player.prefetch();
        } catch (MediaException e) {
            throw new MediaFailureException(e.getMessage());
        }

        this.state = 300;
    }

    public final void start() {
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

    public final void close() {
        if (this.player != null) {
            this.player.close();
        }

        // The state returns to 0 even when there was no player to close.
        this.state = 0;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * State itself is not changed.
     */
    public final void setLoopCount(int count) {
        this.player.setLoopCount(count);
    }

    public final MediaControl getControl(String type) {
        // A control of any other kind, or none at all, falls through both checks and gives null.
        Control control = this.player.getControl(type);
        if (control instanceof VolumeControl) {
            return VolumeAdapter.create((VolumeControl) control);
        } else {
            return control instanceof ToneControl ? ToneControlWrapper.wrap((ToneControl) control) : null;
        }
    }
}
