/*
 * Stores one grid cell: its column and row, a starting value with a working copy, an occupied
 * flag, and a position built from column, row and offset.
 */
package PriveVik;

public final class GridEntity
{
  public int initialValue;
  public int currentValue;
  public int frame;
  public int target = -1;
  public int col;
  public int row;
  public int offsetX = 0;
  public int offsetY = 0;
  public int pixelX;
  public int pixelY;
  public boolean occupied;

  public GridEntity(int col, 
                    int row, 
                    int initialValue, 
                    boolean occupied)
  {
    this.occupied    = occupied;
    this.col  = col;
    this.row  = row;
    this.initialValue = initialValue;
    frame             = 0;
    currentValue      = this.initialValue;
    // The offsets are still 0 here; updatePixelPosition must be called after col, row or an offset
    // changes.
    pixelX            = (this.col * BubbleGrid.subCols) + offsetX;
    pixelY            = (this.row * BubbleGrid.subRows) + offsetY;
	}
  
  public final void updatePixelPosition()
  {
    pixelX = col * BubbleGrid.subCols + offsetX;
    pixelY = row * BubbleGrid.subRows + offsetY;
	}
}
