package unnamed;

/**
 * Changes the current screen: the old one is destroyed, the next one is shown, and the game loop
 * starts.
 */
final class PlaybackRunner implements Runnable
{
  private final Display2 display;
  
  PlaybackRunner(Display2 display)
  {
    this.display = display;
  }
  
  /**
   * State 4 destroys the current screen and moves to 6, state 6 swaps in the next screen and moves
   * to 1, and state 1 shows it and ends the loop. Any other state spins without waiting.
   */
  public final synchronized void run()
  {
    boolean shown;
    
    for (shown = false; !shown;) {
      switch (Display2.getState())
      {
      case 1: 
        Display2.getCurrentScreen(this.display).onShow();
        shown = true;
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
    // The game loop runs only when the screen reports a positive update interval.
    if (Display2.getCurrentScreen(this.display).getUpdateInterval() > 0L) {
      new Thread(Display2.getLoopTask(this.display)).start();
    }
  }
}
