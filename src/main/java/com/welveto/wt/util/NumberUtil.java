/*
 * Parses money-like text into numbers and formats doubles with fixed or built patterns through
 * DecimalFormat and NumberFormat, using the default locale's symbols.
 */
package com.welveto.wt.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 *
 * Utility class for number formatting
 */
public class NumberUtil {

    /**
     * The value passes through StringUtil.Replace for ',' and '$' with empty replacements before
     * parsing; text that still isn't a number makes new Double throw NumberFormatException.
     */
    public static Number ParseNumber(String value) {
      value = StringUtil.Replace(value,",", "");
      value = StringUtil.Replace(value,"$", "");
      return new Double(value);
    }

    public static BigDecimal ParseBigDecimal(String value) {
      value = StringUtil.Replace(value,",", "");
      value = StringUtil.Replace(value,"$", "");
      return new BigDecimal(value);
    }

    /**
     * Currency symbol and number of decimals come from the default locale.
     */
    public static String GetFormatedCurrency(double number) {
      NumberFormat formatter = NumberFormat.getCurrencyInstance();
      String text = formatter.format(number);
      return text;
    }


    public static String GetFormatedNumber(double number, String format) {
      DecimalFormat formatter = (DecimalFormat)DecimalFormat.getNumberInstance();
      formatter.applyPattern(format);
      String text = formatter.format(number);
      return text;
    }

    /**
     * No grouping and two decimals, so 1234.5 gives "1234.50".
     */
    public static String GetFormatedDecimal(double number) {
      DecimalFormat formatter = (DecimalFormat)DecimalFormat.getNumberInstance();
      formatter.applyPattern("#####0.00");
      String text = formatter.format(number);
      return text;
    }


    public static String GetFormatedDecimal(double number, int decimals) {
      DecimalFormat formatter = (DecimalFormat)DecimalFormat.getNumberInstance();
      String format = "#,###,###,###,##";
      // Each pass adds one '0' and the second pass puts a '.' first, so decimals 0 ends the
      // pattern in "##0" and decimals 2 in "##0.00", making 1234.5 print as "1,234.50".
      for ( int i = 0; i <= decimals; i++) {
        if (i == 1) {
          format += ".";
        }
        format += "0";
      }
      formatter.applyPattern(format);
      String text = formatter.format(number);
      return text;
    }


    public static String GetNumberWithoutFormat(String formated) {
      String numberString = StringUtil.Replace(formated, ",", "");
      return numberString;
    }

    public static String GetFormatedNumber(double number, int integerPart, int decimalPart) {
      DecimalFormat formatter = (DecimalFormat)DecimalFormat.getNumberInstance();
      StringBuffer integers = new StringBuffer();
      if (integerPart >= 0) {
        // A negative integerPart leaves the integer digits unlimited; otherwise high-order digits
        // are dropped, so 12345.678 with 3 and 2 gives "345.68".
        formatter.setMaximumIntegerDigits(integerPart);
      }
      formatter.setMaximumFractionDigits(decimalPart);
      formatter.setGroupingUsed(false);
      String text = formatter.format(number);
      return text;
   }
}
