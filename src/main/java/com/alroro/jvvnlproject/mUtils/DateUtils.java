package com.alroro.jvvnlproject.mUtils;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the screens write them, and the request token (_V) sent with every call.
 */
public class DateUtils {

    /** The form the date pickers of NoCurrentListActivity write, e.g. 5/3/2024. */
    private static final String DAY_FORMAT = "d/M/yyyy";
    /** The form of a date of birth, e.g. 03/05/2001. */
    private static final String DOB_FORMAT = "MM/dd/yyyy";
    private static final String TOKEN_FORMAT = "dd/MM/yyyy HH:mm:ss";

    /**
     * The _V value of a request, built exactly as MappedKNo builds it.
     */
    public static String getTokenKey() {
        return URLEncoder.encode(convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
    }

    /**
     * The given time as dd/MM/yyyy HH:mm:ss, Base64 encoded (DEFAULT flags, so the text ends with
     * a line break that callers strip).
     */
    public static String convertLongDateTimeToString(long time) {
        String dateTime = new SimpleDateFormat(TOKEN_FORMAT, Locale.ENGLISH).format(new Date(time));
        return Base64.encodeToString(dateTime.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /** Today as d/M/yyyy. */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DAY_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Whole days from fromDate to toDate (both d/M/yyyy): positive when toDate is later, 0 on the
     * same day, negative when earlier or when either date cannot be read.
     */
    public static long daysBetween(String fromDate, String toDate) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.ENGLISH);
        format.setLenient(false);
        try {
            Date from = format.parse(fromDate.trim());
            Date to = format.parse(toDate.trim());
            // Round to whole days so a change of daylight saving time does not cut a day off.
            return Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Age in full years today of someone born on dob (MM/dd/yyyy); -1 when dob cannot be read.
     */
    public static int getAge(String dob) {
        SimpleDateFormat format = new SimpleDateFormat(DOB_FORMAT, Locale.ENGLISH);
        format.setLenient(false);
        Date birth;
        try {
            birth = format.parse(dob.trim());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return -1;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
