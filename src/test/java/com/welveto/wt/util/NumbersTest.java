/*
 * Checks parsing of signed and currency-marked numbers, currency and decimal formatting with fixed
 * digit counts, and rounding to fixed decimal places. The default locale is forced to US once
 * before all tests, so separators and the currency sign in the expected strings are fixed.
 */
package com.welveto.wt.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * NumberUtil, Formats and MathUtils.
 */
public class NumbersTest {
    @BeforeClass
    public static void usLocale() {
        // The default locale is process-wide, so this also holds for anything running later in the
        // same JVM.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void numberUtilParsesAndFormats() {
        // A leading minus before the currency sign still parses as negative, and grouping commas
        // are dropped.
        assertEquals(-1234.5, NumberUtil.ParseNumber("-$1,234.50").doubleValue(), 0);
        assertEquals(new BigDecimal("1234.50"), NumberUtil.ParseBigDecimal("$1,234.50"));
        assertEquals(new BigDecimal("-1234.50"), NumberUtil.ParseBigDecimal("-1,234.50"));
        assertEquals("$1,234.50", NumberUtil.GetFormatedCurrency(1234.5));
        assertEquals("1234.50", NumberUtil.GetFormatedDecimal(1234.5));
        assertEquals("1,234,567.89", NumberUtil.GetFormatedDecimal(1234567.891, 2));
        // Zero decimals round 1234.5 down to 1,234.
        assertEquals("1,234", NumberUtil.GetFormatedDecimal(1234.5, 0));
        assertEquals("007", NumberUtil.GetFormatedNumber(7, "000"));
        assertEquals("345", NumberUtil.GetFormatedNumber(12345, 3, 2));
        assertEquals("2.5", NumberUtil.GetFormatedNumber(2.5, -1, 2));
        assertEquals("1234", NumberUtil.GetNumberWithoutFormat("1,234"));
    }

    @Test
    public void formatsFormatsMoneyAndNumbers() throws Exception {
        // Formats.main prints four fixed amounts, one currency line each.
        assertEquals("$900.94\n$394,802,394.00\n$0.10\n$0.00\n", Console.capture(() -> Formats.main(new String[0])));
        assertEquals("", Formats.GetFormatedMoney(""));
        assertEquals("0.50", Formats.GetFormatedDouble(0.5));
        // A string input is parsed first, then 3.456 rounds to 3.46.
        assertEquals("3.46", Formats.GetFormatedDouble("3.456"));
        assertEquals("12", Formats.GetFormatedInt(12));
        assertEquals("dd/MM/yyyy", Formats.GetDefaultDateFormat());
        assertEquals("dd/MMM/yyyy HH:mm", Formats.GetDefaultTimeFormat());
    }

    @Test
    public void mathUtilsRoundsHalfToEvenAndWritesBinary() {
        // Half-to-even: 0.125 becomes 0.12, not 0.13, because the kept digit 2 is even.
        assertEquals(0.12, MathUtils.DoubleWith2Decimal(0.125), 0);
        assertEquals(0.1235, MathUtils.DoubleWith4Decimal(0.12346), 0);
        assertEquals(0.123457, MathUtils.DoubleWith6Decimal(0.1234567), 0);
        assertEquals(0.12345679, MathUtils.DoubleWith8Decimal(0.123456789), 0);
        // 5 is 101 in binary, padded with leading zeros to 6 digits; 0 in 3 digits is 000.
        assertEquals("000101", MathUtils.BinaryValue(5, 6));
        assertEquals("000", MathUtils.BinaryValue(0, 3));
    }
}
