package com.welveto.wt.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;

/**
 * OutputStream implementation that duplicates output information to a file.
 */
public class TraceOutputStream extends OutputStream 
{
  public static final String FILE_NAME = "log";

  private Writer fileOut;
  private PrintStream out;

  private static PrintStream OriginalOut;
  private static PrintStream OriginalErr;

  //-----------------------------------------------------------------------------
    
  public TraceOutputStream(PrintStream out, String fileName) throws IOException 
  {
    super();
    this.out = out;
    // Append mode, so installing again on the same day adds to the existing file. ISO-8859-1
    // writes each byte that write(int) receives unchanged, as the console got it.
    fileOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true), "ISO-8859-1"));
  }
  
  //-----------------------------------------------------------------------------

  public static TraceOutputStream Install() throws IOException
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    // Builds "log.YYYY-MM-DD.txt"; Calendar months start at 0, hence the +1.
    String fileName = FILE_NAME + "." + calendar.get(Calendar.YEAR) + "-" + 
                                        TwoDigits(calendar.get(Calendar.MONTH)+1) + "-" +
                                        TwoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + ".txt";
    return Install(fileName);
  }

  //-----------------------------------------------------------------------------
  
  public static TraceOutputStream Install(String fileName) throws IOException
  {
    // Saves the originals only on the first install, so Uninstall restores the real console
    // streams even after repeated installs.
    if ((OriginalOut == null) && (OriginalErr == null))
    {
      OriginalOut = System.out;
      OriginalErr = System.err;
     }

    // Wraps the current System.out, which after an earlier install is the previous tee, so tees
    // chain.
    TraceOutputStream tos = new TraceOutputStream(System.out, fileName);
    PrintStream out = new PrintStream(tos);

    System.setOut(out);
    // Errors and normal output share one stream and one file.
    System.setErr(out);

    return tos;
  }

  //-----------------------------------------------------------------------------
  
  public static void Uninstall() throws IOException
  {
    // Without an Install there is nothing to restore. The saved streams are forgotten, so a later
    // Install saves the console of that time.
    if (OriginalOut == null) return;
    System.setOut(OriginalOut);
    System.setErr(OriginalErr);
    OriginalOut = OriginalErr = null;
  }
  
   //-----------------------------------------------------------------------------
  
  @Override
  public void write(int b) throws IOException 
  {
    out.write(b);
    // A byte of a byte[] arrives sign-extended; only its low 8 bits are the byte.
    fileOut.write(b & 0xFF);
  }
  
  //-----------------------------------------------------------------------------
  
  @Override
  public void close() throws IOException 
  {
    // Closing the tee also closes the wrapped stream.
    out.close();
    fileOut.close();
    super.close();
  }
  
  //-----------------------------------------------------------------------------
  
  @Override
  public void flush() throws IOException 
  {
    out.flush();
    fileOut.flush();
    super.flush();
  }

  //-----------------------------------------------------------------------------
  
  private static String TwoDigits(int number) 
  {
    // Pads to two digits, e.g. 3 gives "03".
    return number < 10 ? ("0" + number) : String.valueOf(number);
  }
 
}
