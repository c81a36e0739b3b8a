package unnamed;

/**
 * Plain counter record; the constructor ignores its host.
 */
final class Tally2 {
  public int count;
  public int lastValue = 0;
  public int startValue = 0;

  Tally2(Context host) {
  }
}
