/*
 * Moves a cursor along one row of BubbleGrid columns, stacks equal values on it and writes the
 * stack into the grid. Column and row are scaled by subCols and subRows into indices of the
 * BubbleGrid.pixelX and pixelY tables, which give the drawing coordinates. Callers move it with
 * moveLeft and moveRight, call mark for each value, then call place to write the run down one
 * column and reset it.
 */
package PriveVik;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Marker
{
  public int column;
  public int row;
  public int pixelX;
  public int pixelY;
  public int value       = 0;
  public boolean marked  = false;
  public int count;
  public int placedColumn = 0;
  public int placedRow    = 0;
  public static Image spriteImage;
  public static Image bodyImage;
  public static Image idleImage;
  public static Image markedImage;

  public Marker(int column,  int row)
  {
    this.column = column;
    this.row    = row;
    count       = 0;
	  updatePosition();
	}

	public final void draw(Graphics G)
  {
    G.setColor(255, 0, 0);
    // shakeTicks goes up on every draw and drives the shake. (shakeTicks % 6) >= 3 switches
    // the offset index every third draw. Example: 7 % 6 = 1, so index 0 when frameIndex is 0 and
    // index 1 otherwise.
    if(GameScreen.frameIndex == 0)
    {
      GameScreen.shakeTicks++;
      if((GameScreen.shakeTicks % 6) >= 3)
      {
        GameScreen.shakeFrame = 1;
      }
      else
      {
        GameScreen.shakeFrame = 0;
      }
      // clipRect trims the sprite to a 24 by 24 box above the marker; setClip then restores the
      // GameScreen clip so the images drawn after it are not trimmed.
      G.clipRect(BubbleGrid.pixelX[pixelX] - 3, BubbleGrid.pixelY[pixelY] - 24, 24, 24);
      G.drawImage(spriteImage, 
                   (BubbleGrid.pixelX[pixelX] - 3) + GameScreen.shakeOffsets[GameScreen.shakeFrame], 
                   BubbleGrid.pixelY[pixelY] - 24, 
                   Graphics.TOP | Graphics.LEFT);
      G.setClip(GameScreen.clipX,
                 GameScreen.clipY,
                 GameScreen.clipWidth,
                 GameScreen.clipHeight);
    }
    else
    {
      GameScreen.shakeTicks++;
      if((GameScreen.shakeTicks % 6) >= 3)
      {
        GameScreen.shakeFrame = 2;
      }
      else
      {
        GameScreen.shakeFrame = 1;
      }
      G.clipRect(BubbleGrid.pixelX[pixelX] - 3, BubbleGrid.pixelY[pixelY] - 24, 24, 24);
      G.drawImage(spriteImage, 
                   (BubbleGrid.pixelX[pixelX] - 3) + GameScreen.shakeOffsets[GameScreen.shakeFrame], 
                   BubbleGrid.pixelY[pixelY] - 24, 
                   Graphics.TOP | Graphics.LEFT);
      G.setClip(GameScreen.clipX,
                 GameScreen.clipY,
                 GameScreen.clipWidth,
                 GameScreen.clipHeight);
    }
    G.drawImage(bodyImage, 
                 BubbleGrid.pixelX[pixelX], 
                 BubbleGrid.pixelY[pixelY] - 1, 
                 Graphics.TOP | Graphics.LEFT);
    // The marked image sits 5 pixels higher than the idle one.
    if(marked == true)
    {
      G.drawImage(markedImage, 
                   BubbleGrid.pixelX[pixelX] - 4, 
                   BubbleGrid.pixelY[pixelY] - 5, 
                   Graphics.TOP | Graphics.LEFT);

    }
    else
    {
      G.drawImage(idleImage, 
                   BubbleGrid.pixelX[pixelX] - 4, 
                   BubbleGrid.pixelY[pixelY], 
                   Graphics.TOP | Graphics.LEFT);
    }
	}

  public final void moveLeft()
  {
    column--;
    // The column is clamped to firstCol..lastCol and the position refreshed even when the move is
    // refused.
    if(column < BubbleGrid.firstCol)
    {
      column = BubbleGrid.firstCol;
    }
    updatePosition();
	}

	public final void moveRight()
  {
    column++;
    if(column > BubbleGrid.lastCol)
    {
      column = BubbleGrid.lastCol;
    }
    updatePosition();
	}

	public final void updatePosition()
  {
    pixelX = column * BubbleGrid.subCols;
    pixelY = row * BubbleGrid.subRows;
	}

  public final boolean mark(int value)
  {
    // A mark with a different value is refused while marked; equal values stack. Example: mark(4),
    // mark(4), mark(2) leaves count 2, value 4 and returns false on the third.
    if((marked == true) && (this.value != value))
    {
      return false;
    }
    marked = true;
    count++;
    this.value = value;
    return true;
  }

  public final boolean place(int targetRow)
  {
    int index;
	  
    // Only a start row outside 0 to limitRow - 1 fails; with count 0 nothing is written but the
    // marker is still reset and true returned.
    if((targetRow < 0) || (targetRow >= BubbleGrid.limitRow))
    {
      return false;
    }
    else
    {
      for(index = 0; index < count; index++)
      {   
    	  // Rows past the grid are skipped. Example: count 3 from row limitRow - 2 fills two
    	  // cells.
    	  if((targetRow + index) < BubbleGrid.limitRow)
    	  {
          BubbleGrid.cells[column][targetRow + index].initialValue = value;
          BubbleGrid.cells[column][targetRow + index].currentValue = value;
          BubbleGrid.cells[column][targetRow + index].occupied     = true;
    	  }
	  }   
      // value stays as it was; placedColumn and placedRow keep where the run began.
      count              = 0;
      marked             = false;
      placedColumn = column;
      placedRow    = targetRow;
	  return true;
	}
  }
}
