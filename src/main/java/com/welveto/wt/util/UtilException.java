/*
 * Passes each constructor's message and nested Throwable unchanged to the NestedException
 * constructor of the same shape.
 */
package com.welveto.wt.util;

public class UtilException extends NestedException
{
  public UtilException(String message) 
  {
    super(message);
  }
  
  //-----------------------------------------------------------------------------

  public UtilException(String message, Throwable nested) 
  {
    super(message, nested);
  }

  //-----------------------------------------------------------------------------

  public UtilException(Throwable nested) 
  {
    super(nested);
  }
  
}
