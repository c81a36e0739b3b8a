/*
 * Holds a public array of Tally cells; the constructor ignores its TileGrid argument.
 */
package unnamed;

final class CellTable
{
  public Tally[] cells;
  
  CellTable(TileGrid tileGrid)
  {
  }
}
