/*
 * Holds default date, time, integer and decimal patterns and formats numbers and money through
 * DecimalFormat, creating a new formatter on each call. String inputs are parsed with
 * Double.parseDouble, which throws NumberFormatException on text it cannot read.
 */
package com.welveto.wt.util;

import java.text.DecimalFormat;

/**
 *
 *  Utility class for date and number formats
 */
public class Formats {

  public static String HOUR_FORMAT = "HH:mm";
  /**
   * Private and reachable only through the getters, unlike the public patterns, which any caller
   * may reassign.
   */
  private static String DATE_FORMAT = "dd/MM/yyyy";
  private static String TIME_FORMAT = "dd/MMM/yyyy HH:mm";

  public static String INT_FORMAT = "#0";
  /**
   * Always two decimals, so 3.456 gives "3.46"; the decimal mark follows the default locale.
   */
  public static String DOUBLE_FORMAT = "#0.00";

  public static String GetDefaultDateFormat() {
    return DATE_FORMAT;
  }

  public static String GetDefaultTimeFormat() {
    return TIME_FORMAT;
  }

  public static String GetFormatedInt(int value) {
    return GetFormatedInt(value, INT_FORMAT);
  }

  public static String GetFormatedInt(int value, String formatString) {

    DecimalFormat format = new DecimalFormat(formatString);
    return format.format(value);
  }

  public static String GetFormatedDouble(String value) {
    return GetFormatedDouble(value, DOUBLE_FORMAT);
  }

  public static String GetFormatedDouble(double value) {
    return GetFormatedDouble(value, DOUBLE_FORMAT);
  }

  public static String GetFormatedDouble(double value, String formatString) {
    DecimalFormat format = new DecimalFormat(formatString);
    return format.format(value);
  }

  public static String GetFormatedDouble(String valueStr, String formatString) {
    double value = Double.parseDouble(valueStr);
    return GetFormatedDouble(value, formatString);
  }

  public static String GetFormatedMoney(String valueStr) {
    // Null or empty gives an empty string instead of a parse error.
    if (valueStr == null || valueStr.equals("")) {
      return "";
    }
    double value = Double.parseDouble(valueStr);
    return GetFormatedMoney(value);
  }

  public static String GetFormatedMoney(double value) {
    // Groups by threes with two fixed decimals, so 394802394 gives "$394,802,394.00" and .099
    // rounds to "$0.10".
    DecimalFormat format = new DecimalFormat("$##,###,##0.00");
    return format.format(value);
  }

  public static void main(String[] args) {
    System.out.println(Formats.GetFormatedMoney("900.939"));
    System.out.println(Formats.GetFormatedMoney("394802394"));
    System.out.println(Formats.GetFormatedMoney(".099"));
    System.out.println(Formats.GetFormatedMoney("0"));
  }
}
