package unnamed;

/**
 * Per-row counters, with bonus and penalty starting at 0.
 */
final class Tally
{
  public int rowCount;
  
  public int bonus = 0;
  
  public int penalty = 0;
  
  Tally(TileGrid tileGrid)
  {
  }
}
