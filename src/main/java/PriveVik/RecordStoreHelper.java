/*
 * Stores and reads strings in named RMS record stores, turning text into bytes with the platform
 * default encoding for type 1 and with Big5 for any other type. Failures come back as false, -1 or
 * an empty string rather than as exceptions, so callers must check the returned value.
 */
package PriveVik;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.microedition.rms.RecordStore;

/**
 * Each call opens and closes the store itself; the store field only keeps the last handle.
 * A call that fails after opening the store closes it too.
 */
public final class RecordStoreHelper
{
  RecordStore store;
	
	public final boolean createStore(String name)
  {
    try
    {
      // Opening with true creates the store when absent; it is closed at once, so this only makes
      // sure the store exists.
      store = RecordStore.openRecordStore(name, true);
      store.closeRecordStore();
      return true;
	  }
    catch(Exception e)
    {
      return false;
	  }
	}

	public final boolean storeExists(String name)
	{
	  try
    {
      // Opening with false throws when the store is absent, which becomes false.
      store = RecordStore.openRecordStore(name, false);
      store.closeRecordStore();
      return true;
	  }
	  catch(Exception e)
	  {
      return false;
	  }
  }

	public final int addRecord(String name, String strRecord, int type)
	{
	  try
    {
      store = RecordStore.openRecordStore(name, false);
      byte[] record;
	    if(type == 1)
	    {
	      // Type 1 bytes use the platform default encoding, so only readRecord with type 1 decodes
	      // them the same way.
	      record = strRecord.getBytes();
	    }
	    else
	    { 
        ByteArrayOutputStream   baos = new ByteArrayOutputStream();
        OutputStreamWriter      out  = new OutputStreamWriter(baos, "Big5");
        
        out.write(strRecord);
        // The writer is flushed before toByteArray so no buffered characters are left out of the
        // record.
        out.flush();

        record = baos.toByteArray();
        out.close();
        baos.close();
	    }
      
      int result = store.addRecord(record, 0, record.length);
      store.closeRecordStore();
      return result;
	  }
    catch(Exception e)
    {
      // If the open itself failed, store holds an earlier handle or null; the resulting close
      // error is swallowed.
      try { store.closeRecordStore(); } catch(Exception notOpen) { }
      return -1;
    }
  }
  
  public final boolean setRecord(String name, String strRecord, int index, int type)
  {
    try
    { 
      store = RecordStore.openRecordStore(name, false);
      byte[] record;
      
      if(type == 1)
      {
        record = strRecord.getBytes();
      }
      else
      {
        ByteArrayOutputStream   baos = new ByteArrayOutputStream();
        OutputStreamWriter      out  = new OutputStreamWriter(baos, "Big5");
        
        out.write(strRecord);
        out.flush();

        record = baos.toByteArray();
        out.close();
        baos.close();
      }

      // index is an RMS record ID, counting from 1; an unknown ID throws and the method returns
      // false.
      store.setRecord(index, record, 0, record.length);
      store.closeRecordStore();
      return true;
	  }
    catch(Exception Exp1)
    {
      try { store.closeRecordStore(); } catch(Exception notOpen) { }
      return false;
    }
  }

  public final String readRecord(String name, int index, int type)
  {
    try
    {
      store = RecordStore.openRecordStore(name, false );
      // The buffer is sized from the stored record, so one getRecord call reads all of it.
      byte[] record = new byte[store.getRecordSize(index)];
      // Big5 text is decoded into this buffer; each byte gives at most one character, so one
      // slot is always left and the loop below ends at the end of the stream.
      char[] bt     = new char[record.length + 1];  

      store.getRecord(index, record, 0);
      
      String strFromStore = null;
      if(type == 1)
      {
        strFromStore = new String(record);
	    }
      else
      {
        ByteArrayInputStream   bais = new ByteArrayInputStream(record);
        InputStreamReader       in     = new InputStreamReader(bais, "Big5");
        int                     readen = 0;
        int                     nRead  = 0;
        
        while((readen = in.read(bt, nRead, bt.length - nRead)) != -1)
        {
          nRead += readen;
        }
        
        strFromStore = String.valueOf(bt, 0, nRead);
        in.close();
        bais.close();
      }
      
      store.closeRecordStore();
      return strFromStore;
	  }
    catch(Exception e)
    {
      try { store.closeRecordStore(); } catch(Exception notOpen) { }
      // A missing store or record ID gives an empty string, not null.
      return "";
	  }
	}
}
