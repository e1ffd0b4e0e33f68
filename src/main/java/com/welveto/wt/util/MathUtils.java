/*
 * Rounds doubles to 2, 4, 6 or 8 decimals and writes a long in binary padded to a minimum length.
 */
package com.welveto.wt.util;

public class MathUtils {

   public MathUtils() {
   }

   public static double DoubleWith8Decimal(double doubleValue) {

      doubleValue *= 100000000;
      doubleValue = Math.rint(doubleValue);
      doubleValue /= 100000000;
      return doubleValue;
    }

   public static double DoubleWith6Decimal(double doubleValue) {

      doubleValue *= 1000000;
      doubleValue = Math.rint(doubleValue);
      doubleValue /= 1000000;
      return doubleValue;
    }

  public static double DoubleWith4Decimal(double doubleValue) {

       doubleValue *= 10000;
       doubleValue = Math.rint(doubleValue);
       doubleValue /= 10000;
       return doubleValue;
     }

   /**
    * Scales up, rounds with Math.rint, whose ties go to the even integer, and scales back: 0.125
    * becomes 12.5, then 12, then 0.12.
    */
   public static double DoubleWith2Decimal(double doubleValue) {

      doubleValue *= 100;
      doubleValue = Math.rint(doubleValue);
      doubleValue /= 100;
      return doubleValue;
    }

    /**
     * Digits are prepended from the least significant, so 5 with minLength 8 gives "00000101";
     * zero or less yields no digits, leaving only minLength zeros.
     */
    public static String BinaryValue(long value, int minLength) {
      String binaryValue = "";

      while (value > 0) {
        binaryValue = value % 2+binaryValue;
        value /= 2;
      }

      while (binaryValue.length() < minLength) {
        binaryValue = "0"+binaryValue;
      }

      return binaryValue;
    }
 }
