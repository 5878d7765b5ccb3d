/*
 * Sorts German public holidays into three enum kinds by how their date is found: a fixed month and
 * day, a day offset from Easter Sunday, or a rule of its own. The shared interface lets State hold
 * all three in one collection, and lets HolidayCalculator tell them apart with instanceof.
 */
package com.obmelix.common.germanholidays;

import java.util.Calendar;

public interface Holiday {
    /**
     * month is a Calendar month constant, so it is 0-based, as Calendar.MONTH expects.
     */
    enum FixHoliday implements Holiday {
        NEUJAHR(Calendar.JANUARY, 1),
        HEILIGEDREIKOENIGE(Calendar.JANUARY, 6),
        TAGDERARBEIT(Calendar.MAY, 1),
        MARIAEHIMMELFAHRT(Calendar.AUGUST, 15),
        TAGDERDEUTSCHENEINHEIT(Calendar.OCTOBER, 3),
        REFORMATIONSTAG(Calendar.OCTOBER, 31),
        ALLERHEILIGEN(Calendar.NOVEMBER, 1),
        WEIHNACHTEN1(Calendar.DECEMBER, 25),
        WEIHNACHTEN2(Calendar.DECEMBER, 26);

        private final int month;
        private final int day_in_month;

        private FixHoliday(int month, int day_in_month) {
            this.month = month;
            this.day_in_month = day_in_month;
        }

        public int getMonth() {
            return month;
        }
        public int getDay() {
            return day_in_month;
        }
    }
    /**
     * Offsets are in days, and negative values fall before Easter Sunday: -2 is the Friday before
     * it, and 39 is a Thursday, since 39 is five weeks plus four days.
     */
    enum EasterRelatedHoliday implements Holiday {
        KARFREITAG(-2),
        OSTERMONTAG(1),
        CHRISTIHIMMELFAHRT(39),
        PFINGSTMONTAG(50),
        FRONLEICHNAM(60);

        private final int offsetDaysToEasterSunday;
        private EasterRelatedHoliday(int offsetDaysToEasterSunday) {
            this.offsetDaysToEasterSunday = offsetDaysToEasterSunday;
        }

        public int getOffsetDaysToEasterSunday() {
            return offsetDaysToEasterSunday;
        }
    }
    /**
     * These holidays have neither a fixed date nor an Easter offset, so each constant needs its
     * own case in HolidayCalculator.getDateOfHoliday, or that method throws.
     */
    enum OtherHoliday implements Holiday {
        BUSSUNDBETTAG;
    }
}
