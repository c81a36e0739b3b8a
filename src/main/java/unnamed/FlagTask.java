/*
 * Holds a volatile running flag for subclasses that implement step; start and stop set it under
 * the instance lock, and isRunning reads it without taking the lock.
 */
package unnamed;

public abstract class FlagTask {
    protected volatile boolean running;

    protected abstract void step();

    public final synchronized void start() {
        this.running = true;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final synchronized void stop() {
        this.running = false;
    }
}
