package unnamed;

/**
 * One part of a cell group: the cell it shows, with its offset starting at 0.
 */
final class Tally
{
  public int cell;
  
  public int offsetX = 0;
  
  public int offsetY = 0;
  
  Tally(TileGrid tileGrid)
  {
  }
}
