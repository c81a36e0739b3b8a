package unnamed;

/**
 * Drives the player state machine until playback has been started.
 */
final class PlaybackRunner implements Runnable
{
  private final Display2 display;
  
  PlaybackRunner(Display2 display)
  {
    this.display = display;
  }
  
  /**
   * State 4 closes the player and moves to 6, state 6 swaps in the queued item and moves to 1, and
   * state 1 plays and ends the loop. Any other state spins without waiting.
   */
  public final synchronized void run()
  {
    boolean isPaused;
    
    for (isPaused = false; !isPaused;) {
      switch (Display2.getState())
      {
      case 1: 
        Display2.getCurrentScreen(this.display).onShow();
        isPaused = true;
        break;
      case 4: 
        Display2.getCurrentScreen(this.display).onDestroy();
        Display2.setState((byte)6);
        break;
      case 6: 
        Display2.setCurrentScreen(this.display, Display2.getNextScreen(this.display));
        Display2.clearNextScreen(this.display, null);
        Display2.setState((byte)1);
      }
    }
    Display2.setState((byte)3);
    // The next task runs only when the player reports a positive duration.
    if (Display2.getCurrentScreen(this.display).getRoundDelay() > 0L) {
      new Thread(Display2.getLoopTask(this.display)).start();
    }
  }
}
