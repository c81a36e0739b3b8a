package unnamed;

/**
 * Unchecked media failure with an optional message.
 */
public final class MediaFailureException extends RuntimeException {
    public MediaFailureException() {
    }

    public MediaFailureException(String msg) {
        super(msg);
    }
}
