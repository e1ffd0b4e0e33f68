/*
 * Static tracing shared by the whole program: one output stream (Out) and one threshold (Level)
 * decide what is printed and where. Each category method (Error, Out, Warning, Debug) prints only
 * when Level is at or above that category's constant. Overloads taking a caller Class or Object
 * add a bracketed class prefix and pass on to the String form, and that form writes one flushed
 * line through GetOut. GetOut sets Out to System.out on first use if Initialize was never called,
 * and Close closes that stream and then has TraceOutputStream restore the console streams.
 */
package com.welveto.wt.util;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;

/**
 * Provides methods to perform general tracing, logging, and debugging of code.
 * 
 */
public class Trace
{
  /**
   * Levels are ordered, so one threshold covers them all: LEVEL_OFF prints nothing, LEVEL_ERROR
   * only errors, LEVEL_DEBUG all four categories.
   */
  public static final int LEVEL_OFF = 0;
  public static final int LEVEL_ERROR = 1;
  public static final int LEVEL_OUT = 2;
  public static final int LEVEL_WARNING = 3;
  public static final int LEVEL_DEBUG = 4;

  //-----------------------------------------------------------------------------
  
  private static PrintStream Out;
  /**
   * Starts at DEBUG, so code that logs before any Initialize call sees every category printed.
   */
  private static int         Level  = LEVEL_DEBUG;
  
  //-----------------------------------------------------------------------------
  
  public static PrintStream GetOut() 
  {
    // Lazy set-up: the first write without a prior Initialize sends output to System.out at the
    // current Level, and if initialization throws, the catch still falls back to System.out.
    if (Out == null) {
      try {
        Initialize();
      } catch (IOException e) {
        e.printStackTrace();
        Out = System.out; 
        //-- Use system default                   
      }
    } 
    return Out;
  }
  
  //-----------------------------------------------------------------------------

  public static int GetLevel()
  {
    return Level;
  }
  
  //-----------------------------------------------------------------------------

  public static String GetLevelName()
  {
    // A level outside 0 to 4, which Initialize(int) accepts unchecked, is reported as its number,
    // e.g. 7 gives "7".
    switch (Level) 
    {
      case LEVEL_OFF:     return "OFF";
      case LEVEL_ERROR:   return "ERROR";
      case LEVEL_OUT:     return "OUT";
      case LEVEL_WARNING: return "WARNING";
      case LEVEL_DEBUG:   return "DEBUG";
      default:            return String.valueOf(Level);
    }  
  }

  //-----------------------------------------------------------------------------

  public static void Initialize() throws IOException 
  {
    // Keeps the current Level but resets Out to System.out, replacing any stream set earlier.
    Initialize(Level);
  }

  //-----------------------------------------------------------------------------

  public static void Initialize(int level) throws IOException 
  {
    Initialize(System.out, level);
  }

  //-----------------------------------------------------------------------------

  public static void Initialize(PrintStream out, int level) throws IOException 
  {
    // No range check: a negative level silences every category, and one above 4 acts like DEBUG.
    Out = out;
    Level = level;
  }

  //-----------------------------------------------------------------------------

  public static void Close() throws IOException 
  {
    // GetOut creates the stream if none exists, so Close always has a stream to close. Uninstall
    // then puts back the System.out and System.err saved by TraceOutputStream.Install, and does
    // nothing if no Install happened.
    Trace.GetOut().close();
    TraceOutputStream.Uninstall();
  }

  //-----------------------------------------------------------------------------

  public static void Error(String message) 
  {
    if (Level >= LEVEL_ERROR) Println(message);
  }
  
  //-----------------------------------------------------------------------------
  
  public static void Error(Class caller, String message) 
  {
    Error(ClassPrefix(caller) + message);
  }
  
  //-----------------------------------------------------------------------------
  
  public static void Error(Object caller, String message) 
  {
    // The caller is used only for its class name, so a null caller throws NullPointerException
    // here.
    Error(caller.getClass(), message);
  }
  
  //-----------------------------------------------------------------------------

  public static void Error(Throwable e) 
  {
    if (Level >= LEVEL_ERROR) {
      // The stack trace goes to the same stream as the messages and is flushed, so it stays in
      // order with the lines printed before and after it.
      e.printStackTrace(Trace.GetOut());
      Trace.GetOut().flush();
    }
  }
  
  //-----------------------------------------------------------------------------

  public static void Error() 
  {
    Error("");
  }
  
  //-----------------------------------------------------------------------------
  
  public static void Out(String message) 
  {
    if (Level >= LEVEL_OUT) Println(message);
  }
  
  //-----------------------------------------------------------------------------
  
  public static void Out(Class caller, String message) 
  {
    Out(ClassPrefix(caller) + message);
  }

  //-----------------------------------------------------------------------------
  
  public static void Out(Object caller, String message) 
  {
    Out(caller.getClass(), message);
  }
  
  //-----------------------------------------------------------------------------

  public static void Out() 
  {
    Out("");
  }
  
  //-----------------------------------------------------------------------------
  
  public static void Warning(String message) 
  {
    if (Level >= LEVEL_WARNING) Println(message);
  }
  
  //-----------------------------------------------------------------------------

  public static void Warning(Class caller, String message) 
  {
    Warning(ClassPrefix(caller) + message);
  }
  
  //-----------------------------------------------------------------------------

  public static void Warning(Object caller, String message) 
  {
    Warning(caller.getClass(), message);
  }
  
  //-----------------------------------------------------------------------------

  public static void Warning() 
  {
    Warning("");
  }
  
  //-----------------------------------------------------------------------------
  
  public static void Debug(String message) 
  {
    if (Level >= LEVEL_DEBUG) Println(message);
  }
  
  //-----------------------------------------------------------------------------

  public static void Debug(Class caller, String message) 
  {
    Debug(ClassPrefix(caller) + message);
  }
  
  //-----------------------------------------------------------------------------

  public static void Debug(Object caller, String message) 
  {
    Debug(caller.getClass(), message);
  }
  
  //-----------------------------------------------------------------------------

  public static void Debug() 
  {
    Debug("");
  }
  
  //-----------------------------------------------------------------------------

  public static void Debug(Object object) 
  {
    Debug(String.valueOf(object)); //-- Will print "null" if object is null  
  }
  
  //-----------------------------------------------------------------------------

  public static void Debug(Object[] array) 
  {
    if (array == null) {
      Debug("Array: null"); 
    } else {
      // For {"a", null} this prints "Array: 2 elements", then "  [0]: a" and "  [1]: null".
      Debug("Array: " + array.length + " elements");
      for (int i=0; i<array.length; i++) {
        Debug("  [" + i + "]: " + array[i]);
      }
    }  
  }

  //-----------------------------------------------------------------------------

  public static void Debug(Map map) 
  {
    if (map == null) {
      Debug("Map: null");
    } else {
      Debug("Map: ");
      // Each value is fetched again with get, and lines follow the map's own key order, which for
      // a HashMap is unspecified.
      Set set = map.keySet();
      for (Iterator iterator = set.iterator(); iterator.hasNext();) {
        Object key = iterator.next();
        Object obj = map.get(key);
        Debug("  " + String.valueOf(key) + " -> " + String.valueOf(obj));
      }
    }
  }

  //-----------------------------------------------------------------------------

  public static void Debug(Collection collection) 
  {
    if (collection == null) {
      Debug("Collection: null");
    } else {
      Debug("Collection:");

      // Every element becomes its own Debug call, so the level check is repeated per element and
      // the header line is still printed for an empty collection.
      for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
        Debug("  " + iterator.next());
      }
    }
  }

  //-----------------------------------------------------------------------------

  public static void Debug(Enumeration enumeration) 
  {
    if (enumeration == null) {
      Debug("Enumeration: null");
    } else {
      Debug("Enumeration: ");

      // Reading consumes the enumeration, so the caller cannot walk it again afterwards; the
      // Iterator overload below behaves the same way.
      while (enumeration.hasMoreElements()) {
        Debug("  " + enumeration.nextElement());
      }
    }
  }

  //-----------------------------------------------------------------------------

  public static void Debug(Iterator iterator) 
  {
    if (iterator == null) {
      Debug("Iterator: null");
    } else {
      Debug("Iterator: ");

      while (iterator.hasNext()) {
        Debug("  " + iterator.next());
      }
    }
  }

  //-----------------------------------------------------------------------------

  public static void DebugWaitForEnter() 
  {
    DebugWaitForEnter("");
  }
  
  //-----------------------------------------------------------------------------
  
  public static void DebugWaitForEnter(String message) 
  {
    // Checked first so that below DEBUG the call never blocks on input. Any read failure is
    // swallowed and execution continues.
    if (Level >= LEVEL_DEBUG) {
      try {
        Debug(message);
        Debug("     >>>> Hit the ENTER key to proceed <<<<");
        // Reads a single byte. On a line-buffered console it returns only after ENTER is pressed.
        System.in.read();
      } catch (Exception e) {}
    }
  }

  //-----------------------------------------------------------------------------

  private static void Println() 
  {
    GetOut().println();
  }
  
  //-----------------------------------------------------------------------------
  
  private static void Println(String message) 
  {
    GetOut().println(message);
    // Flushing after every line makes output appear at once and keeps it in order with anything
    // else written to the same stream.
    GetOut().flush();
  }

  //-----------------------------------------------------------------------------

  private static String ClassPrefix(Class aClass) 
  {
    return "[" + StringUtil.GetShortName(aClass) + "]: ";
  }

  //-----------------------------------------------------------------------------
  
  public static void main(String[] args) throws Exception
  {
    // Demo run: it prints a map three ways, then forces an exception to exercise the Warning and
    // Error paths.
    Trace.Initialize(Trace.LEVEL_DEBUG);

    Trace.Out("Initiating Trace Test");
    Trace.Out();
    
    long time = System.currentTimeMillis();
       
    try 
    {
      HashMap map = new HashMap();
      map.put("1", "one");
      map.put("2", "two");
      map.put("3", "three");
 
      Trace.Debug(map);
      Trace.Debug(map.keySet());
      Trace.Debug(map.entrySet().iterator());
      
      // Nulling the map makes the next call throw NullPointerException on purpose, which the catch
      // routes to Error(Throwable).
      map = null;
      Trace.Warning("Warning! The following code will throw an exception");
      Trace.Debug(map.keySet());
    } catch (Throwable e) {
      Trace.Error("Exception catched during Trace Test");
      Trace.Error(e);
    }
    
    time = System.currentTimeMillis() - time;
    // Milliseconds divided by 1000.0 give fractional seconds, e.g. 1234 ms prints 1.234.
    Trace.Out("Ellapsed time = " + time/1000.0 + " secs.");
    Trace.Out();
    Trace.Out("Closing Trace Test");
    Trace.Close();
  }

  /**
   * The query runs only when asked. With false, rows are read from the view object's current
   * cursor position onward. Rows are fetched even when Level is below DEBUG, because only the
   * per-row Debug call checks the level.
   */
  public static void Debug(ViewObject vo, boolean executeQuery)
  {
    if (executeQuery) vo.executeQuery();
    while (vo.hasNext()) {
      Row row = vo.next();
      String rowDataStr = "";
      int numAttrs = vo.getAttributeCount();
      for (int columnNo = 0; columnNo < numAttrs; columnNo++) 
      {
        Object attrData = row.getAttribute(columnNo);
        // Each attribute is followed by a tab, including the last one, and a null shows as "null",
        // e.g. attributes 1 and "A" give "1\tA\t".
        rowDataStr += attrData + "\t";
      }
      Trace.Debug(rowDataStr);
    }
    
  }
  
}
