package com.ixririo.carclient.comm.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * String helpers: date text, joining lists, and short recent-history lists.
 */
public class StringUtils {

    /**
     * Placeholder item of picture lists (the "add picture" tile).
     */
    private static final String NULL_ITEM = "null";
    /**
     * Length of a city history list: one row of the 4-column history grid.
     */
    private static final int HISTORY_SIZE = 4;
    /**
     * Length of the warehouse history list.
     */
    private static final int LIST_SIZE = 10;
    /**
     * Minutes between two entries of the time wheel.
     */
    private static final int TIME_STEP_MINUTES = 30;

    /**
     * The date as text in the given pattern; a null date means now.
     */
    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date == null ? new Date() : date);
    }

    /**
     * Same as formatDate: the date as text in the given pattern.
     */
    public static String dateToTimestamp(String pattern, Date date) {
        return formatDate(pattern, date);
    }

    /**
     * The items joined with separator, each as String.valueOf (a null item gives "null"). A null
     * or empty list gives "".
     */
    public static String join(List<String> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /**
     * Like join, but leaves out empty items and the "null" placeholder.
     */
    public static String joinValid(List<String> list, String separator) {
        List<String> valid = new ArrayList<>();
        if (list != null) {
            for (String item : list) {
                if (!TextUtils.isEmpty(item) && !NULL_ITEM.equals(item)) {
                    valid.add(item);
                }
            }
        }
        return join(valid, separator);
    }

    /**
     * Each item followed by suffix: ["a","b"] with " " gives "a b ". A null list gives "".
     */
    public static String appendSuffix(List<String> list, String suffix) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String item : list) {
                sb.append(item).append(suffix);
            }
        }
        return sb.toString();
    }

    /**
     * The non-empty items joined with separator: ["a","","b"] with "、" gives "a、b".
     */
    public static String formatWithSeparator(List<String> list, String separator) {
        List<String> items = new ArrayList<>();
        if (list != null) {
            for (String item : list) {
                if (!TextUtils.isEmpty(item)) {
                    items.add(item);
                }
            }
        }
        return join(items, separator);
    }

    /**
     * Puts item first in the history (removing an earlier copy and empty entries) and keeps the
     * newest HISTORY_SIZE entries.
     */
    public static ArrayList<String> addToHistory(String item, ArrayList<String> history) {
        return pushFront(item, history, HISTORY_SIZE);
    }

    /**
     * Puts item first in the list (removing an earlier copy and empty entries) and keeps the
     * newest LIST_SIZE entries.
     */
    public static ArrayList<String> appendToList(String item, ArrayList<String> list) {
        return pushFront(item, list, LIST_SIZE);
    }

    private static ArrayList<String> pushFront(String item, ArrayList<String> list, int max) {
        ArrayList<String> result = new ArrayList<>();
        result.add(item);
        if (list != null) {
            for (String old : list) {
                if (result.size() >= max) {
                    break;
                }
                if (!TextUtils.isEmpty(old) && !old.equals(item)) {
                    result.add(old);
                }
            }
        }
        return result;
    }

    /**
     * The times of the day for the time wheel, "00 : 00", "00 : 30" ... "23 : 30" (a new list on
     * every call).
     */
    public static List<String> getTimeList() {
        List<String> times = new ArrayList<>();
        for (int minutes = 0; minutes < 24 * 60; minutes += TIME_STEP_MINUTES) {
            times.add(String.format(Locale.US, "%02d : %02d", minutes / 60, minutes % 60));
        }
        return times;
    }
}
