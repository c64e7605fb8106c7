/*
 * Runs the MIDlet lifecycle and wires the game's shared objects into static fields of GameStrings
 * when the constructor runs, before the platform first calls startApp.
 */
package PriveVik;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameZone
  extends MIDlet
{
  public static boolean started      = false;
  public static GameStrings gameHost = null;
  
  public GameZone()
  {
  	  GameZone.gameHost = new GameStrings();
  	  GameStrings.gameZone = this;
  	  GameStrings.display = Display.getDisplay(this);
		  GameStrings.canvas = new GameScreen();
		}
  
  protected final void destroyApp(boolean unconditional)
    throws MIDletStateChangeException
  {
    
		if (GameStrings.canvas != null)
		  GameStrings.canvas.pause();
  }
  
  protected final void startApp()
    throws MIDletStateChangeException
  {
    // Only the first start shows the screen; any later start follows a pause, so the canvas is
    // resumed and flashState set to 1.
    if (started == false)
    { 
      started = true;
      showGame();
			return;
		}
		else
		{
		
		  GameStrings.canvas.resume();
		  GameScreen.flashState = 1;
		  return;
	  }
  }
  
  public static final void showGame()
  { 
    
    GameStrings.display.setCurrent(GameStrings.canvas);
		
		GameStrings.canvas.resume();
  }
  
  protected final void pauseApp()
  {
    GameScreen.soundPlayer.stopAll();
		GameStrings.canvas.pause();
  }
  
  public static final void exitGame()
  {
    try
    { 
			GameScreen.optionsHidden = true;
			GameStrings.canvas.pause();
			GameScreen.backBuffer   = null;
			System.gc();
			// MIDP does not call destroyApp on notifyDestroyed, so it is called here first; an
			// exception stops the remaining steps without notice.
			GameStrings.gameZone.destroyApp(false);
			GameStrings.gameZone.notifyDestroyed();
		}
 		catch (Exception ex)
 		{  
 		  
  	}
  }
  
  public static final void saveHighScores()
  {
    // Record IDs 1 to 5 of the HS store must already exist; each score is stored as text and a
    // failed write is ignored.
    for(int index = 0; index < 5; index++)
    {
      GameStrings.canvas.recordStore.setRecord("HS",  
                                              String.valueOf(GameScreen.highScores[index]),
                                              index + 1,
                                              1);
    }
  }
  
}
