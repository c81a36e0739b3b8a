package unnamed;

/**
 * One part of a frame: the cell it shows, with its offset starting at 0; the constructor ignores
 * its host.
 */
final class Tally2 {
  public int cell;
  public int offsetX = 0;
  public int offsetY = 0;

  Tally2(Context host) {
  }
}
