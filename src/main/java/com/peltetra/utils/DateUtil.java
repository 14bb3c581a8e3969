/*
 * Compares two times, given as decimal epoch-millisecond strings, by calendar day in the device's
 * default time zone.
 */
package com.peltetra.utils;

import java.util.Calendar;

public class DateUtil {

    /**
     * Whether two epoch-millisecond times fall on the same local day.
     */
    public static boolean isSameDay(String millis1, String millis2) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(Long.parseLong(millis1));
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(Long.parseLong(millis2));
        // Year is checked with day-of-year because day-of-year alone repeats every year. Text that
        // is not a number makes parseLong throw NumberFormatException.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
