/*
 * Turns server timestamp strings into display text, Date objects or epoch milliseconds. The two
 * parsers share one pattern with milliseconds and a numeric zone offset.
 */
package com.nd.hy.android.exam.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

public class DateUtil {

    public static String formatOne(String time) {
        // Joda parses the ISO text and prints it in the default time zone.
        return new DateTime(time).toString("yyyy-MM-dd HH:mm");
    }

    public static Date format(String serverTime){
        // The Z pattern expects offsets written like +0800; on a parse failure the trace is
        // printed and null is returned.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date=null;
        try {
            date = sdf.parse(serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    public static long formatLong(String serverTime){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date=null;
        try {
            date = sdf.parse(serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns 0 instead of null when parsing fails.
        return date == null ? 0L : date.getTime();
    }
}
