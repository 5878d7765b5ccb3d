/*
 * Turns a Holiday and a year into a Calendar date at midnight, and finds whether the current day
 * is a holiday. Easter Sundays are computed once in the static initializer for a fixed range of
 * years and cached as (0-based month, day) pairs. Easter-related dates read only that cache, so
 * years outside it fail. getTodaysHoliday resolves each holiday of all three enums through
 * getDateOfHoliday and compares its month and day with today.
 */
package com.obmelix.common.germanholidays;

import com.obmelix.common.generics.Tuple;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HolidayCalculator {
    /**
     * Maps each year to its Easter Sunday as (0-based month, day), filled for 2012 through 2098
     * because the loop stops before 2099. The map is unmodifiable once the class is initialized.
     */
    static Map<Integer, Tuple<Integer, Integer>> easterSundays;

    static {
        Map<Integer, Tuple<Integer, Integer>> temp = new HashMap<Integer, Tuple<Integer, Integer>>();

        for (int i = 2012; i < 2099; i++)
            temp.put(i, getEasterDate(i));

        easterSundays = Collections.unmodifiableMap(temp);
    }

    /**
     * @return A Calendar instance set based on given parameters. Time information
     *         will be set to 00:00.00.000 ms.
     */
    public Calendar getDateOfHoliday(Holiday holiday, int year) {
        // Calendar.getInstance starts from the current moment in the default time zone, so the
        // time fields are cleared and the year is replaced here, while each branch below sets the
        // month and day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.YEAR, year);

        if (holiday instanceof Holiday.FixHoliday) {
            Holiday.FixHoliday fixholiday = (Holiday.FixHoliday) holiday;
            cal.set(Calendar.MONTH, fixholiday.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, fixholiday.getDay());
            return cal;
        }
        else if (holiday instanceof Holiday.EasterRelatedHoliday) {
            Holiday.EasterRelatedHoliday easterRelatedHoliday = (Holiday.EasterRelatedHoliday) holiday;
            // For a year outside the cached range this is null, so unboxing getFirst throws
            // NullPointerException, which is rethrown as a RuntimeException naming the year.
            Tuple<Integer, Integer> monthDayTuple = easterSundays.get(year);
            try {
                cal.set(Calendar.MONTH, monthDayTuple.getFirst());
                cal.set(Calendar.DAY_OF_MONTH, monthDayTuple.getSecond());
            }
            catch (NullPointerException npe) {
                throw new RuntimeException("Easter date unknown for year " + year);
            }

            // Adding days rolls over month ends. For example, Easter on March 31 plus 1 gives
            // Ostermontag on April 1.
            cal.add(Calendar.DAY_OF_MONTH, easterRelatedHoliday.getOffsetDaysToEasterSunday());
            return cal;
        }

        else if (holiday instanceof Holiday.OtherHoliday) {
            Holiday.OtherHoliday otherHoliday = (Holiday.OtherHoliday) holiday;
            switch(otherHoliday) {
                case BUSSUNDBETTAG:
                    // The last Wednesday before Nov 23rd: go back from Nov 23rd
                    // by (dayOfWeek(23rd) - Calendar.WEDNESDAY) days, a full week
                    // if that is zero or negative.
                    cal.set(Calendar.MONTH, Calendar.NOVEMBER);
                    cal.set(Calendar.DAY_OF_MONTH, 23);
                    // With the 23rd on a Sunday, offset -3 becomes 4, giving November 19th.
                    int offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.WEDNESDAY;
                    if (offset <= 0)
                        offset += 7;
                    // Adding to DAY_OF_WEEK moves the date by whole days. When the 23rd is itself
                    // a Wednesday, offset 0 becomes 7 and the 16th is returned, never the 23rd.
                    cal.add(Calendar.DAY_OF_WEEK, -offset);
                    return cal;
            }
        }

        // A null holiday also lands here, because instanceof is false for null.
        throw new RuntimeException("No such holiday known: " + holiday);
    }

    /**
     *
     * @return A Holiday if there is a holiday today, else null.
     */
    public Holiday getTodaysHoliday() {
        // The year is read once, and the Easter-related lookups below throw if it lies outside the
        // cached range.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        // The loops run fixed, then Easter-related, then other holidays, and the first match is
        // returned, so this order decides the result if two holidays ever share a day.
        for (Holiday.FixHoliday holiday : Holiday.FixHoliday.values()) {
            if (doesMonthDayMatchToday(holiday.getMonth(), holiday.getDay()))
                return holiday;
        }
        for (Holiday.EasterRelatedHoliday holiday : Holiday.EasterRelatedHoliday.values()) {
            Calendar loopCal = getDateOfHoliday(holiday, thisYear);
            if (doesMonthDayMatchToday(loopCal.get(Calendar.MONTH), loopCal.get(Calendar.DATE)))
                return holiday;
        }
        for (Holiday.OtherHoliday holiday : Holiday.OtherHoliday.values()) {
            Calendar loopCal = getDateOfHoliday(holiday, thisYear);
            if (doesMonthDayMatchToday(loopCal.get(Calendar.MONTH), loopCal.get(Calendar.DATE)))
                return holiday;
        }
        return null;
    }

    /**
     * The month is 0-based, as in Calendar.MONTH, and the comparison uses the current date in the
     * default time zone.
     */
    private boolean doesMonthDayMatchToday(int month, int day) {
        Calendar cal = Calendar.getInstance();
        int thisMonth = cal.get(Calendar.MONTH);
        int thisDay = cal.get(Calendar.DAY_OF_MONTH);

        return (thisMonth == month && thisDay == day);
    }

    /**
     * Returns the Gregorian Easter Sunday of a year. For 2024: a=10, b=20, c=24, d=5, e=0, f=1,
     * g=6, h=214%30=4, i=6, k=0, l=40%7=5, m=164/451=0, n=123/31=3 and p=123%31=30, which gives
     * (2, 31), that is March 31.
     */
    static Tuple<Integer, Integer> getEasterDate(int year) {
        // Meeus/Jones/Butcher algorithm for the Gregorian Easter Sunday
        int a = year % 19;
        int b = year / 100;
        int c = year % 100;
        int d = b / 4;
        int e = b % 4;
        int f = (b + 8) / 25;
        int g = (b - f + 1) / 3;
        int h = (19 * a + b - d - g + 15) % 30;
        int i = c / 4;
        int k = c % 4;
        int l = (32 + 2 * e + 2 * i - h - k) % 7;
        int m = (a + 11 * h + 22 * l) / 451;
        // n is the 1-based month, which is 3 or 4, and p is the day minus one, so the return line
        // shifts both values.
        int n = (h + l - 7 * m + 114) / 31;
        int p = (h + l - 7 * m + 114) % 31;
        return new Tuple<Integer, Integer>(n - 1, p + 1); // Month is 0-based, as in Calendar.
    }
}
