/*
 * Checked exception that keeps a nested Throwable in its own field and also writes that
 * Throwable's text into the message. hasNestedException and getNestedException read that field
 * rather than Exception's cause.
 */
package com.welveto.wt.util;

public class WTException extends Exception
{
  /**
   * Set only by the two constructors that take a Throwable, and never through Exception's cause.
   */
  private Throwable nested = null;

  //-----------------------------------------------------------------------------

  public WTException(String message) 
  {
    super(message);
  }
  
  //-----------------------------------------------------------------------------
  
  public WTException(String message, Throwable nested) 
  {
    // For example "load failed" with an IOException gives "load failed - Nested exception is:
    // java.io.IOException: ...". A null nested prints "null" and leaves hasNestedException false.
    super(message + " - Nested exception is: " + nested);
    this.nested = nested;
  }
  
  //-----------------------------------------------------------------------------

  public WTException(Throwable nested) 
  {
    // With no message of its own, the text starts with the separator, e.g. " - Nested exception
    // is: java.io.IOException: ...".
    super(" - Nested exception is: " + nested);
    this.nested = nested;
  }
  
  //-----------------------------------------------------------------------------

  public boolean hasNestedException() 
  {
    return nested != null;
  }
  
  //-----------------------------------------------------------------------------

  public Throwable getNestedException() 
  {
    return nested;
  }

}
