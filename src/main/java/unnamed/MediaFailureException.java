package unnamed;

import javax.microedition.media.MediaException;

/**
 * MediaException subtype with an optional message.
 */
public final class MediaFailureException extends MediaException {
    public MediaFailureException() {
    }

    public MediaFailureException(String msg) {
        super(msg);
    }
}
