/*
 * Checks DateUtil's Spanish formatting, field extraction, parsing and day arithmetic against one
 * fixed local time, 5 March 2008 at 09:07:30. The expected strings show the formats: a long date
 * with a padded day, Spanish month and weekday names, and fallback texts for month and weekday
 * numbers out of range.
 */
package com.welveto.wt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {
    /**
     * Months are zero-based in GregorianCalendar, so Calendar.MARCH is used rather than 3.
     */
    private static final Date MARCH_5 = new GregorianCalendar(2008, Calendar.MARCH, 5, 9, 7, 30).getTime();

    @Test
    public void formatsInSpanish() {
        assertEquals(" 5  Marzo 2008", DateUtil.formatLongDateInSpanish(MARCH_5));
        assertEquals("Miércoles 5/Mar/08", DateUtil.formatDateInSpanish(MARCH_5, "EEEE d/MMM/yy"));
        assertEquals("5/Mar/08", DateUtil.shortFormatDateInSpanish(MARCH_5));
        // A pattern made of a lone quote yields the empty string.
        assertEquals("", DateUtil.formatDateInSpanish(MARCH_5, "'"));
        assertEquals("05 Marzo 2008", DateUtil.GetDateWithExtendedFormat(MARCH_5));
        // Month 13 and weekday 0 fall back to fixed texts instead of failing.
        assertEquals("-invalid month-", DateUtil.GetMonthName(13));
        assertEquals("Sábado", DateUtil.GetDayOfWeekName(Calendar.SATURDAY, 0, 2008));
        assertEquals("Desconocido", DateUtil.GetDayOfWeekName(0, 0, 2008));
    }

    @Test
    public void readsFieldsAndFormats() {
        assertEquals("05", DateUtil.GetDayForDate(MARCH_5));
        assertEquals("03", DateUtil.GetMonthForDate(MARCH_5));
        assertEquals("2008", DateUtil.GetYearForDate(MARCH_5));
        assertEquals("03/08", DateUtil.GetDateWithShortFormat(MARCH_5));
        assertEquals("05-03-2008 09:07", DateUtil.GetFormatedDate(new Timestamp(MARCH_5.getTime()), "dd-MM-yyyy HH:mm"));
        // A null Timestamp formats as the empty string.
        assertEquals("", DateUtil.GetFormatedDate((Timestamp) null, "dd"));
        assertTrue(DateUtil.GetCurrentTime().matches("\\d\\d:\\d\\dhrs\\."));
        assertEquals(DateUtil.GetFormatedDate(new Date(), "dd-MM-yyyy"), DateUtil.GetCurrentDateWithFormat());
        // The current GMT date is cut to whole seconds, so its milliseconds are zero.
        assertEquals(0, DateUtil.GetCurrentGMTDate().getTime() % 1000);
        // End of day is the last millisecond of the same date, 23:59:59.999.
        assertEquals("23:59:59.999", DateUtil.GetFormatedDate(DateUtil.GetEndDay(MARCH_5), "HH:mm:ss.SSS"));
    }

    @Test
    public void parsesAndCounts() {
        Date parsed = DateUtil.GetDateFromStringFromValue("05/03/2008", "dd/MM/yyyy");
        // Parsing returns a java.sql.Date. An empty string gives null, and an unparseable one a
        // NestedRuntimeException naming the pattern.
        assertTrue(parsed instanceof java.sql.Date);
        assertEquals("2008-03-05", parsed.toString());
        assertNull(DateUtil.GetDateFromStringFromValue("", "dd/MM/yyyy"));
        try {
            DateUtil.GetDateFromStringFromValue("5 de marzo", "dd/MM/yyyy");
            fail();
        } catch (NestedRuntimeException e) {
            assertTrue(e.getMessage().contains("dd/MM/yyyy"));
        }
        // 2000 is a leap year because it divides by 400, while 1900 divides by 100 but not 400;
        // month 13 returns -1.
        assertEquals(29, DateUtil.GetDaysOfMonth(2, 2000));
        assertEquals(28, DateUtil.GetDaysOfMonth(2, 1900));
        assertEquals(-1, DateUtil.GetDaysOfMonth(13, 2000));
        assertEquals(-1, DateUtil.GetDaysBetween(0, 36L * 3600 * 1000));
        // A date in 2008 is not in the future.
        assertFalse(DateUtil.IsFutureDate(MARCH_5));
    }
}
