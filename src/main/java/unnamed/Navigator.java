package unnamed;

/**
 * A media player: realize, prefetch, start, stop and close it, set its loop count and look up
 * its controls.
 */
public interface Navigator {
    public MediaControl getControl(String type);

    public void realize();

    public void prefetch();

    public void start();

    public void stop();

    public void close();

    public int getState();

    public void setLoopCount(int count);
}
