/*
 * Builds a Navigator from a stream and MIME type by creating an MMAPI player and wrapping it.
 * IOException or MediaException becomes MediaFailureException with the same message.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class PlayerFactory {
    private PlayerFactory() {}

    public static Navigator createPlayer(InputStream in, String mime) {
        try {
            return new MediaPlayerWrapper(Manager.createPlayer(in, mime));
        } catch (java.io.IOException | MediaException e) {
            throw new MediaFailureException(e.getMessage());
        }
    }
}
