/*
 * Keeps a fixed number of sound slots, each holding a Mobile Media API Player and a type code that
 * picks its file prefix and how it is played and stopped. load builds a slot's player from a
 * packaged resource, play stops every slot and starts one, and volume and stopAll walk all slots.
 * volume and isPlaying are static, so every instance shares them.
 */
package PriveVik;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer
{
  public static int volume                   = 99;
  public static final String[] filePrefixes = {
                                                "ott_sfx_",
                                                "wav_sfx_",
                                                "mmf_sfx_",
                                                "mid_sfx_",
                                                "imy_sfx_"
                                              };
  private int capacity             = 0;
  public  String appPath           = null;
  public  Object[] collection        = null;
  /**
   * Type code for each slot, an index into filePrefixes; slots start at 0, and load sets -1 when
   * it empties a slot.
   */
  public  int[]    collType          = null;
  public static boolean isPlaying = false;

  public SoundPlayer(String appPath, int capacity)
  {
    this.capacity    = capacity;
    this.appPath     = appPath;
    this.collection  = new Object[this.capacity];
    this.collType    = new int[this.capacity];
	}

  public final synchronized boolean load(int index, int type)
  {
    boolean isLoaded = false;
    Player newSound  = null;
    InputStream is = null;

    // An index at or past capacity, or a type outside filePrefixes, returns false and leaves the
    // slot as it was.
    if((collection == null) || 
	       (collType == null) || 
	       (index >= collection.length) || 
	       (type < 0) || 
		     (type >= filePrefixes.length))
    {
  	  System.out.println("getting error here");
      return isLoaded;
    }

    // The old slot is closed and emptied first, so a failed load leaves it null with type -1.
    if(collection[index] != null)
    {
      ((Player)collection[index]).close();
      collection[index] = null;
      collType[index]   = -1;
    }
    // Only type 3 (MIDI) and type 1 (WAV) create a player; example: type 3 and index 2 name the
    // resource appPath + "mid_sfx_2.png". For any other valid type newSound stays null, yet load
    // returns true and stores null with that type.
    try
    {
      // Sound resources are packaged with a .png extension
      if(type == 3)
      {
        is = this.getClass().getResourceAsStream(appPath + filePrefixes[type] + index + ".png");
        System.out.println("create mid player");
        newSound = Manager.createPlayer(is, "audio/midi");
        newSound.realize();
      }
      else
      {
        if(type == 1)
  	    {
  	      System.out.println("create wav player");
          is = this.getClass().getResourceAsStream(appPath + filePrefixes[type] + index + ".png");
          newSound = Manager.createPlayer(is, "audio/x-wav");
          newSound.realize();
        }
      }
      isLoaded = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      isLoaded = false;
    }

    if(isLoaded == true)
    {
      collection[index] = newSound;
      collType[index]   = type;
    }
    System.gc();
    return isLoaded;
  }

  public final void volume(int vol)
  {
    // vol is scaled by 20 onto the VolumeControl range of 0 to 100. Example: 5 gives 100. The
    // static volume is shared by all instances. Slots without a player are skipped.
    volume = vol * 20;
    for(int index = 0; index < capacity; index++)
    {
      Player player = (Player)collection[index];
      if(player == null)
      {
        continue;
      }
      VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
      vc.setLevel(volume);
    }
	}

  public final boolean play(int index, int count)
  {
    Player newSound = null;
    int       type   = 0;
    // isPlaying is true only while this call runs, so a call that overlaps it returns true without
    // playing; both paths return true.
    if(isPlaying == false)
    {
      isPlaying = true;
      System.out.println("msound play!!!!!!");
      // Stopping every slot first means a new sound cuts off whatever was playing.
      stopAll();
      newSound = (Player)collection[index];
      try
      {
        // An index collType cannot read gives type 99, which no case handles, so nothing plays.
        type = collType[index];
      }
      catch(Exception e)
      {
        type = 99;
      }
      try
      { 
        switch(type)
        {
          case 1:
          {
             // count 0 loops without end (loop count -1); otherwise count is the number of plays.
             // Example: count 2 plays the sound twice.
             if(count == 0)
             {
               newSound.setLoopCount(-1);
             }
             else
             {
               newSound.setLoopCount(count);
             }
        	 System.out.println("play wav sound");
             newSound.start();
             System.out.println("play wav sound ok");
            break;
          }
          case 3:
          {
            if(count == 0)
            {
              newSound.setLoopCount( -1);
            }
            else
            {
              newSound.setLoopCount(count);
            }
            System.out.println("play mid sound");
            newSound.start();
            System.out.println("play mid sound ok");
            break;
          }
        }
      }
      catch(Exception e3)
      {
        // Errors such as an empty slot or a failed start are only printed; isPlaying is cleared
        // either way.
        e3.printStackTrace();
      }
	    isPlaying = false;
	    return true;
	  }
    else
    {
      return true; 
	  }
	}

  public final boolean stopAll()
  {
    int count = 0;
    Player player = null;
    int       type     = 0;
    for(count = 0; count < collection.length; count++)
    {
      // A slot beyond collType is skipped, and an exception from one player is printed so the loop
      // still reaches the rest.
      if(count < collType.length)
      {
        if(collection[count] != null)
        {
          try
          {
            player = (Player)collection[count];
            type   = collType[count];
            
            switch(type)
            {
              case 1:
                System.out.println("Stop wav sound");
                // WAV players are only stopped and keep their resources for the next start.
                player.stop();
                System.out.println("Stop wav sound");
                break;
              case 3:
              {
                // Release MIDI players that are started or prefetched
                if(player.getState()==Player.STARTED)
                {
                	player.stop();
                	player.deallocate();
				  }
                else if(player.getState()==Player.CLOSED)
                {
                }
                else if(player.getState()==Player.PREFETCHED)
                {
                	// A prefetched MIDI player is not running, so it is only deallocated back to
                	// REALIZED.
                	player.deallocate();
				  }
                else if(player.getState()==Player.REALIZED)
                {
				  }
                break;
              }
            }
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    return true;
	}
}
