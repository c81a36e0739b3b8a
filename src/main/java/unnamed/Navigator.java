package unnamed;

/**
 * Control surface for starting, pausing and stopping a sequence.
 */
public interface Navigator {
    public Sprite findSprite(String label);

    public void start();

    public void pause();

    public void resume();

    public void stop();

    public void restart();

    public int getState();

    public void setState(int state);
}
