package com.obmelix.common.germanholidays;

public interface Holiday {
    /**
     * month is 0-based, as Calendar.MONTH expects: TAGDERARBEIT(4,1) is May 1st,
     * WEIHNACHTEN1(11,25) is December 25th.
     */
    enum FixHoliday implements Holiday {
        NEUJAHR(0,1),
        HEILIGEDREIKOENIGE(0,6),
        TAGDERARBEIT(4,1),
        MARIAEHIMMELFAHRT(7,15),
        TAGDERDEUTSCHENEINHEIT(9,3),
        REFORMATIONSTAG(9,31),
        ALLERHEILIGEN(10,1),
        WEIHNACHTEN1(11,25),
        WEIHNACHTEN2(11,26);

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
     * Offset in days from Easter Sunday, negative for days before it.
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
     * Dates come from a case in HolidayCalculator; a constant without one makes getDateOfHoliday
     * throw.
     */
    enum OtherHoliday implements Holiday {
        BUSSUNDBETTAG;
    }
}
