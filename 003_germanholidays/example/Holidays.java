/*
 * Command-line example. It takes a German state's common name and a year, prints each holiday of
 * that state with its weekday and date, and finally prints the holiday that falls on today or a
 * note that there is none.
 */
import com.obmelix.common.germanholidays.Holiday;
import com.obmelix.common.germanholidays.HolidayCalculator;
import com.obmelix.common.germanholidays.State;

import java.text.SimpleDateFormat;

/**
 * Prints the holidays of a German state in a year, then today's holiday.
 * Usage: java -cp 003_germanholidays/target/classes 003_germanholidays/example/Holidays.java Bayern 2025
 */
public class Holidays {
    public static void main(String[] args) {
        State state = State.byCommonName(args[0]);
        // byCommonName returns null for an unknown name, so the program reports the name and exits
        // with status 1 before any date is computed.
        if (state == null) {
            System.err.println("Unknown state: " + args[0]);
            System.exit(1);
        }
        int year = Integer.parseInt(args[1]);
        HolidayCalculator calculator = new HolidayCalculator();
        SimpleDateFormat format = new SimpleDateFormat("EEE dd.MM.yyyy");
        for (Holiday holiday : state.getHolidays()) {
            // getDateOfHoliday returns a Calendar, and getTime converts it to the Date that
            // SimpleDateFormat expects.
            System.out.println(format.format(calculator.getDateOfHoliday(holiday, year).getTime()) + "  " + holiday);
        }
        Holiday today = calculator.getTodaysHoliday();
        System.out.println("Today: " + (today == null ? "no holiday" : today));
    }
}
