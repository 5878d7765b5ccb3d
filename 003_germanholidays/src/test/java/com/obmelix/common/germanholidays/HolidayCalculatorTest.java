/*
 * Tests the holiday calculator and the state lookup. It checks dates for each of the three holiday
 * kinds, the failure for an Easter year beyond the supported range, today's holiday, and the
 * case-sensitive state lookup with its ordered holiday list.
 */
package com.obmelix.common.germanholidays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class HolidayCalculatorTest {
    private final HolidayCalculator calculator = new HolidayCalculator();

    /**
     * Formats in the default zone as year-month-day, so whole dates compare as text.
     */
    private String dateOf(Holiday holiday, int year) {
        return new SimpleDateFormat("yyyy-MM-dd").format(calculator.getDateOfHoliday(holiday, year).getTime());
    }

    @Test
    void datesOfFixedEasterRelatedAndOtherHolidays() {
        // Covers one fixed holiday, three Easter-based ones across two years, and the other kind
        // in two consecutive years, where its day of the month differs.
        assertEquals("2024-10-03", dateOf(Holiday.FixHoliday.TAGDERDEUTSCHENEINHEIT, 2024));
        assertEquals("2024-03-29", dateOf(Holiday.EasterRelatedHoliday.KARFREITAG, 2024));
        assertEquals("2024-05-20", dateOf(Holiday.EasterRelatedHoliday.PFINGSTMONTAG, 2024));
        assertEquals("2025-05-29", dateOf(Holiday.EasterRelatedHoliday.CHRISTIHIMMELFAHRT, 2025));
        assertEquals("2024-11-20", dateOf(Holiday.OtherHoliday.BUSSUNDBETTAG, 2024));
        assertEquals("2025-11-19", dateOf(Holiday.OtherHoliday.BUSSUNDBETTAG, 2025));
    }

    @Test
    void easterDateOutsideTheTableThrows() {
        // Easter-based dates for 2099 throw a RuntimeException, so callers must expect it for
        // years outside the supported range.
        assertThrows(RuntimeException.class, () -> calculator.getDateOfHoliday(Holiday.EasterRelatedHoliday.OSTERMONTAG, 2099));
    }

    @Test
    void todaysHolidayIsTheOneFallingOnToday() {
        // Builds the expected value independently. It walks all holidays in the order fixed,
        // Easter-related, other and keeps the first that falls on today's day of the year. The
        // calculator must therefore pick the same holiday when two coincide, and return null when
        // none matches.
        Calendar today = Calendar.getInstance();
        Holiday expected = null;
        ArrayList<Holiday> all = new ArrayList<Holiday>(Arrays.asList(Holiday.FixHoliday.values()));
        all.addAll(Arrays.asList(Holiday.EasterRelatedHoliday.values()));
        all.addAll(Arrays.asList(Holiday.OtherHoliday.values()));
        for (Holiday holiday : all) {
            Calendar date = calculator.getDateOfHoliday(holiday, today.get(Calendar.YEAR));
            // Comparing the day of the year is enough because every date is computed for today's
            // year.
            if (date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && expected == null) {
                expected = holiday;
            }
        }
        assertEquals(expected, calculator.getTodaysHoliday());
    }

    @Test
    void statesByNameWithCommonHolidaysFirst() {
        // Lookup is by exact common name, so a lowercase name returns null. getHolidays lists the
        // holidays shared by states first and the state's own ones last.
        assertEquals(State.SN, State.byCommonName("Sachsen"));
        assertNull(State.byCommonName("sachsen"));
        assertEquals(Arrays.asList(Holiday.FixHoliday.NEUJAHR, Holiday.EasterRelatedHoliday.KARFREITAG,
                Holiday.EasterRelatedHoliday.OSTERMONTAG, Holiday.FixHoliday.TAGDERARBEIT,
                Holiday.EasterRelatedHoliday.CHRISTIHIMMELFAHRT, Holiday.EasterRelatedHoliday.PFINGSTMONTAG,
                Holiday.FixHoliday.TAGDERDEUTSCHENEINHEIT, Holiday.FixHoliday.WEIHNACHTEN1, Holiday.FixHoliday.WEIHNACHTEN2,
                Holiday.FixHoliday.REFORMATIONSTAG, Holiday.OtherHoliday.BUSSUNDBETTAG), new ArrayList<>(State.SN.getHolidays()));
    }
}
