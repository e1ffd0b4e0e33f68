/*
 * Static helpers that turn dates into Spanish text, zero-padded day and month strings or
 * pattern-formatted strings, parse text into dates and do calendar arithmetic such as month
 * lengths, end of day and whole-day differences. Spanish names come either from the public arrays,
 * fed into DateFormatSymbols on every call, or from the GetMonthName switch. The GetCurrent
 * helpers start from GetCurrentGMTDate and read fields through a GregorianCalendar in the default
 * time zone. No state is kept beyond the name arrays.
 */
package com.welveto.wt.util;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
*
* Utility class for Date handling
*/
public class DateUtil {

    /**
     * Public and mutable, and read again on each call of the Spanish formatters, so a change made
     * here shows in all later output; index 0 is January, matching Calendar.MONTH.
     */
    public static String[] months = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
        "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    /**
     * Index 0 is empty because DateFormatSymbols indexes weekdays by the Calendar constants, which
     * run from SUNDAY = 1 to SATURDAY = 7.
     */
    public static String[] weekDays =  {"", "Domingo", "Lunes", "Martes", "Miércoles", "Jueves",
      "Viernes", "Sábado"};
    public static String[] shortMonths = {"Ene", "Feb", "Mar", "Abr", "May", "Jun",
        "Jul", "Ago", "Sep", "Oct", "Nov", "Dic"};
    public static String[] shortWeekDays =  {"", "Dom", "Lun", "Mar", "Mie", "Jue",
      "Vie", "Sab"};


  /**
   * MMMMM asks for the full month name, and the pattern keeps a leading space and a double space,
   * so day 5 of month 3 gives " 5  Marzo " followed by the four-digit year.
   */
  public static String formatLongDateInSpanish(Date aDate) {
          return formatDateInSpanish(aDate, " d  MMMMM yyyy");
  }

  /**
   * True only when aDate is strictly later than the current instant; a null date throws
   * NullPointerException.
   */
  public static boolean IsFutureDate(Date aDate) {
          return aDate.compareTo(new Date()) > 0;
  }

  public static String formatDateInSpanish(Date aDate, String pattern) {
      try {
        // US symbols give the base, then the Spanish month and weekday names replace theirs, so
        // am/pm markers and eras stay English.
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);
        symbols.setMonths(months);
        symbols.setWeekdays(weekDays);
        symbols.setShortMonths(shortMonths);
        symbols.setShortWeekdays(shortWeekDays);

        SimpleDateFormat format = new SimpleDateFormat(pattern, symbols);
        return format.format(aDate);
      }
      catch (Exception e) {
        // Any failure, such as a malformed pattern, is printed and turned into an empty string,
        // which callers cannot tell apart from empty output.
        e.printStackTrace();
        return "";
      }
  }

  public static String shortFormatDateInSpanish(Date aDate) {
    try {
      // Short month name with a two-digit year, so day 7 of month 1 gives "7/Ene/" plus the year's
      // last two digits; failures return an empty string without printing.
      String pattern = "d/MMM/yy";
      DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);
      symbols.setMonths(months);
      symbols.setWeekdays(weekDays);
      symbols.setShortMonths(shortMonths);
      symbols.setShortWeekdays(shortWeekDays);

      SimpleDateFormat format = new SimpleDateFormat(pattern, symbols);
      return format.format(aDate);
    }
    catch (Exception e) {
      return "";
    }
  }

  /**
   * Day of month of the current time, padded to two characters, so the 3rd gives "03".
   */
  public static String GetCurrentDay() {
    Date date = GetCurrentGMTDate();
    GregorianCalendar day = new GregorianCalendar();
    day.setTime(date);

    int actualDay = day.get(GregorianCalendar.DATE);
    if (actualDay < 10) {
      return "0"+actualDay;
    }
    return actualDay+"";
  }

  public static String GetDayForDate(Date date) {
    GregorianCalendar day = new GregorianCalendar();
    day.setTime(date);
    int actualDay = day.get(GregorianCalendar.DATE);
    if (actualDay < 10) {
      return "0"+actualDay;
    }
    return actualDay+"";
  }

  public static Date GetCurrentGMTDate() {
    Date date = new Date();
    GregorianCalendar current = new GregorianCalendar();
    current.setTime(date);
    // Zeroing the milliseconds makes two calls within the same second return equal dates.
    current.set(current.MILLISECOND, 0);
    return current.getTime();
  }


  public static String GetMonthForDate(Date date) {
    GregorianCalendar day = new GregorianCalendar();
    day.setTime(date);

    // Calendar.MONTH counts from 0, so the +1 turns January into 1 and then "01".
    int actualMonth = day.get(GregorianCalendar.MONTH)+1;
    if (actualMonth < 10) {
      return "0"+actualMonth;
    }
    return actualMonth+"";
  }

  public static String GetCurrentMonth() {
    Date date = GetCurrentGMTDate();
    GregorianCalendar day = new GregorianCalendar();
    day.setTime(date);

    int actualMonth = day.get(GregorianCalendar.MONTH)+1;
    if (actualMonth < 10) {
      return "0"+actualMonth;
    }
    return actualMonth+"";
  }

  public static String GetCurrentTime() {
    Date date = GetCurrentGMTDate();
    GregorianCalendar now = new GregorianCalendar();
    now.setTime(date);
    // Builds hours and minutes joined by ':' and followed by "hrs."; if StringUtil.FillField
    // throws, the empty catch keeps the unpadded number.
    String hours = now.get(GregorianCalendar.HOUR_OF_DAY)+"";
    try {
            hours = StringUtil.FillField(hours, 2, '0', true);
    }
    catch (Exception se) {
    }


    String minutes = now.get(GregorianCalendar.MINUTE)+"";
    try {
            minutes = StringUtil.FillField(minutes, 2, '0', true);
    }
    catch (Exception se) {
    }
    String time = hours+":"+minutes+"hrs.";
    return time;
  }

  public static String GetYearForDate(Date date) {
    GregorianCalendar year = new GregorianCalendar();
    year.setTime(date);

    // The year is returned unpadded, with as many digits as it has.
    int actualYear = year.get(GregorianCalendar.YEAR);
    return actualYear+"";
  }

  public static String GetCurrentYear() {
    Date date = GetCurrentGMTDate();
    GregorianCalendar year = new GregorianCalendar();
    year.setTime(date);

    int actualYear = year.get(GregorianCalendar.YEAR);
    return actualYear+"";
  }

  public static String GetFormatedDate(Timestamp time, String formatString) {
    String datetime = "";
    // A null timestamp gives an empty string rather than an exception.
    if (time != null) {
      Date date = new Date(time.getTime());
      datetime = GetFormatedDate(date, formatString);
    }
    return datetime;
  }

  public static String GetFormatedDate(Date date, String formatString) {
    if (date != null) {
      // Names follow the default locale; a malformed pattern throws IllegalArgumentException,
      // which is not caught here.
      SimpleDateFormat dateFormatter = new SimpleDateFormat (formatString);
      return dateFormatter.format(date);
    }
    return "";
  }

  public static String GetCurrentDateWithFormat() {
    Date today = DateUtil.GetCurrentGMTDate();
    String dateFormated = GetFormatedDate(today, "dd-MM-yyyy");
    return dateFormated;
  }

    public static String GetDateWithShortFormat(Date aDate) {
      // Two-digit month and year, so month 3 gives "03/" plus the year's last two digits; null
      // gives an empty string.
      String dateFormated = GetFormatedDate(aDate, "MM/yy");
      return dateFormated;
    }

  /**
   * Builds "dd Name yyyy" by hand with GetMonthName, so day 5 of month 3 gives "05 Marzo " plus
   * the year; unlike formatLongDateInSpanish the day is zero-padded and single spaces are used.
   */
  public static String GetCurrentDateWithExtendedFormat() {
    Date today = DateUtil.GetCurrentGMTDate();
    GregorianCalendar gregToday = new GregorianCalendar();
    gregToday.setTime(today);
    int monthNumber = gregToday.get(gregToday.MONTH)+1;
    String monthString = GetMonthName(monthNumber);
    int dateNumber = gregToday.get(gregToday.DATE);
    String dateString = "";
    if (dateNumber < 10) {
            dateString = "0"+dateNumber;
    }
    else {
            dateString = dateNumber+"";
    }
    int yearNumber = gregToday.get(gregToday.YEAR);
    String yearString = yearNumber+"";
    String day = dateString+" "+monthString+" "+yearString;
    return day;
  }

  public static String GetDateWithExtendedFormat(Date aDate) {
    GregorianCalendar gregToday = new GregorianCalendar();
    gregToday.setTime(aDate);
    int monthNumber = gregToday.get(gregToday.MONTH)+1;
    String monthString = GetMonthName(monthNumber);
    int dateNumber = gregToday.get(gregToday.DATE);
    String dateString = "";
    if (dateNumber < 10) {
            dateString = "0"+dateNumber;
    }
    else {
            dateString = dateNumber+"";
    }
    int yearNumber = gregToday.get(gregToday.YEAR);
    String yearString = yearNumber+"";
    String day = dateString+" "+monthString+" "+yearString;
    return day;
  }



  /**
   * Moves aDate to the last millisecond of its day in the default time zone, which fits an
   * inclusive upper bound for a one-day range.
   */
  public static Date GetEndDay(Date aDate) {
    Calendar endDayCal = Calendar.getInstance();
    endDayCal.setTime(aDate);
    endDayCal.set(endDayCal.HOUR_OF_DAY, 23);
    endDayCal.set(endDayCal.MINUTE, 59);
    endDayCal.set(endDayCal.SECOND, 59);
    endDayCal.set(endDayCal.MILLISECOND, 999);
    return endDayCal.getTime();
  }


  /**
   * Takes a 1-based month, unlike Calendar.MONTH; values outside 1 to 12 give "-invalid month-".
   */
  public static String GetMonthName(int month) {
    switch (month) {
      case 1:
        return "Enero";
      case 2:
        return "Febrero";
      case 3:
        return "Marzo";
      case 4:
        return "Abril";
      case 5:
        return "Mayo";
      case 6:
        return "Junio";
      case 7:
        return "Julio";
      case 8:
        return "Agosto";
      case 9:
        return "Septiembre";
      case 10:
        return "Octubre";
      case 11:
        return "Noviembre";
      case 12:
        return "Diciembre";
      default:
        return "-invalid month-";
    }
  }

  public static Date GetDateFromStringFromValue(String dateStr, String format) {
    if (dateStr == null || dateStr.length() == 0) {
      return null;
    }

    SimpleDateFormat formatter = new SimpleDateFormat (format);
    ParsePosition pos = new ParsePosition(0);

    // Parsing with a ParsePosition does not throw, so text that cannot be parsed is reported
    // here. Trailing text after a valid date is ignored. Null or empty input returns null instead.
    Date aDate = formatter.parse(dateStr, pos);
    if (aDate == null) {
      // Unchecked, so callers need no throws clause; the message names the expected pattern.
      throw new NestedRuntimeException("Date not correspond to format: " + format);
    }
    // The java.sql.Date subclass is returned, holding the same milliseconds as the parsed date.
    java.sql.Date sqlDate = new java.sql.Date(aDate.getTime());
    return sqlDate;
  }

  /**
   * Month is 1-based; February follows the Gregorian leap rule, so 1900 gives 28 and 2000 gives
   * 29; months outside 1 to 12 give -1.
   */
  public static int GetDaysOfMonth(int month, int actualYear) {
    switch (month) {
      case 1: return 31;
      case 2: return (actualYear % 4 != 0
              || actualYear % 100 == 0 && actualYear % 400 != 0) ? 28 : 29;
      case 3: return 31;
      case 4: return 30;
      case 5: return 31;
      case 6: return 30;
      case 7: return 31;
      case 8: return 31;
      case 9: return 30;
      case 10: return 31;
      case 11: return 30;
      case 12: return 31;
    }
    return -1;
  }

  public static String GetDayOfWeekName(int dayOfWeek, int month, int year){
    Calendar cal=Calendar.getInstance();
    cal.set(Calendar.MONTH,month);
    cal.set(Calendar.YEAR,year);
     // dayOfWeek must use the Calendar constants, 1 for SUNDAY up to 7 for SATURDAY; anything else
     // gives "Desconocido".
     switch(dayOfWeek){
       case Calendar.SUNDAY:
         return "Domingo";
       case Calendar.MONDAY:
         return "Lunes";
       case Calendar.TUESDAY:
         return "Martes";
       case Calendar.WEDNESDAY:
         return "Miércoles";
       case Calendar.THURSDAY:
         return "Jueves";
       case Calendar.FRIDAY:
         return "Viernes";
       case Calendar.SATURDAY:
        return "Sábado";
       default:
         return "Desconocido";
     }
  }

  public static long GetDaysBetween(Date date1,Date date2){
    return GetDaysBetween(date1.getTime(),date2.getTime());
  }

  /**
   * Divides by milliseconds, seconds and hours per day and truncates toward zero, so 36 hours give
   * 1 and minus 36 hours give -1; the result is positive when the first argument is later.
   */
  public static long GetDaysBetween(long millis1,long millis2){
   return (millis1-millis2)/1000/3600/24;
  }
}
