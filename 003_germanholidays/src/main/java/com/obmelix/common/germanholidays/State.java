/*
 * Maps each of the sixteen German federal states to the holidays it observes on top of a
 * nationwide set shared by all of them. getHolidays builds a new list on every call, with the
 * common holidays first and the state's own extras after them. States can also be looked up by
 * their German common name. Constants with no arguments, such as BE, observe only the common set.
 */
package com.obmelix.common.germanholidays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum State {
    BW(Holiday.FixHoliday.HEILIGEDREIKOENIGE, Holiday.EasterRelatedHoliday.FRONLEICHNAM, Holiday.FixHoliday.ALLERHEILIGEN),
    BY(Holiday.FixHoliday.HEILIGEDREIKOENIGE, Holiday.EasterRelatedHoliday.FRONLEICHNAM, Holiday.FixHoliday.ALLERHEILIGEN, Holiday.FixHoliday.MARIAEHIMMELFAHRT),
    BE,
    BB(Holiday.FixHoliday.REFORMATIONSTAG),
    HB,
    HH,
    HE(Holiday.EasterRelatedHoliday.FRONLEICHNAM),
    MV(Holiday.FixHoliday.REFORMATIONSTAG),
    NI,
    NW(Holiday.EasterRelatedHoliday.FRONLEICHNAM, Holiday.FixHoliday.ALLERHEILIGEN),
    RP(Holiday.EasterRelatedHoliday.FRONLEICHNAM, Holiday.FixHoliday.ALLERHEILIGEN),
    SL(Holiday.EasterRelatedHoliday.FRONLEICHNAM, Holiday.FixHoliday.MARIAEHIMMELFAHRT, Holiday.FixHoliday.ALLERHEILIGEN),
    SN(Holiday.FixHoliday.REFORMATIONSTAG, Holiday.OtherHoliday.BUSSUNDBETTAG),
    ST(Holiday.FixHoliday.HEILIGEDREIKOENIGE, Holiday.FixHoliday.REFORMATIONSTAG),
    SH,
    TH(Holiday.FixHoliday.REFORMATIONSTAG);

    /**
     * Holds the nine holidays that every state gets. It is wrapped unmodifiable and only ever
     * copied from, never handed out.
     */
    private static Collection<Holiday> commonHolidays;
    private static Map<String, State> statesByName;

    static {
        Holiday[] commonHolidaysArray = {
                Holiday.FixHoliday.NEUJAHR,
                Holiday.EasterRelatedHoliday.KARFREITAG,
                Holiday.EasterRelatedHoliday.OSTERMONTAG,
                Holiday.FixHoliday.TAGDERARBEIT,
                Holiday.EasterRelatedHoliday.CHRISTIHIMMELFAHRT,
                Holiday.EasterRelatedHoliday.PFINGSTMONTAG,
                Holiday.FixHoliday.TAGDERDEUTSCHENEINHEIT,
                Holiday.FixHoliday.WEIHNACHTEN1,
                Holiday.FixHoliday.WEIHNACHTEN2,
        };

        commonHolidays = Collections.unmodifiableCollection(Arrays.asList(commonHolidaysArray));

        Map<String, State> temp = new HashMap<String, State>();
        temp.put("Baden-Württemberg", BW); temp.put("Bayern", BY); temp.put("Berlin", BE); temp.put("Brandenburg", BB);
        temp.put("Bremen", HB); temp.put("Hamburg", HH); temp.put("Hessen", HE); temp.put("Mecklenburg-Vorpommern", MV);
        temp.put("Niedersachsen", NI); temp.put("Nordrhein-Westfalen", NW); temp.put("Rheinland-Pfalz", RP); temp.put("Saarland", SL);
        temp.put("Sachsen", SN); temp.put("Sachsen-Anhalt", ST); temp.put("Schleswig-Holstein", SH); temp.put("Thüringen", TH);
        statesByName = Collections.unmodifiableMap(temp);
    }

    /**
     * The lookup is exact and case-sensitive, umlauts included: "Thüringen" finds TH, while an
     * unknown spelling returns null.
     */
    public static State byCommonName(String commonName) {
        return statesByName.get(commonName);
    }

    private Collection<Holiday> holidays;

    /**
     * Arrays.asList wraps the varargs array as a fixed-size list, and a constant with no arguments
     * gets an empty list.
     */
    private State(Holiday... holidays) {
        this.holidays = Arrays.asList(holidays);
    }

    public Collection<Holiday> getHolidays() {
        // Each call builds a fresh list, so callers may change it without affecting other calls.
        // BY, for example, yields 9 + 4 = 13 entries. A holiday present in both sets would appear
        // twice, but none in the constants above does.
        ArrayList<Holiday> result = new ArrayList<Holiday>(commonHolidays);
        result.addAll(holidays);

        return result;
    }
}
