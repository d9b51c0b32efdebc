/*
 * Builds short status labels for practices and exams, and formats scores and durations. Both tip
 * builders parse the start and end ISO strings and compare them with a server time in
 * milliseconds. They place the target into today, tomorrow or N days ahead, and enlarge the number
 * in the N-day case. Practice tips count down to the end once started, while exam tips only say
 * started or ended.
 */
package com.nd.hy.android.exam.data.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class TextUtil {
    private static final String WRAP = "\n";

    private TextUtil() {
    }

    /**
     * @param startDate     开始时间
     * @param endDate       结束时间
     * @param serverTime    服务器时间
     */
    public static SpannableStringBuilder formatPracticeTip(String startDate, String endDate, long serverTime) {
        SpannableStringBuilder ssbTip;
        // Built in the default time zone, so "today" and "tomorrow" follow the device's zone.
        DateTime dateTimeCurrent = new DateTime(serverTime);// now time
        // Limits are the last millisecond of the server day and of the next day.
        DateTime dateTimeLimitToday = dateTimeCurrent.millisOfDay().withMaximumValue();// end of today
        DateTime dateTimeLimitTomorrow = dateTimeCurrent.plusDays(1).millisOfDay().withMaximumValue();// end of tomorrow

        DateTime dateTimeStart = new DateTime(startDate);
        // Strict comparison: a server time equal to the start still counts as not started.
        boolean isStart = dateTimeCurrent.getMillis() > dateTimeStart.getMillis();

        DateTime dateTimeEnd = new DateTime(endDate);
        boolean isEnd = dateTimeCurrent.getMillis() > dateTimeEnd.getMillis();

        String tip;
        if (!isStart) {
            // Start is not before now here, so being under today's limit means later today.
            if (dateTimeStart.getMillis() < dateTimeLimitToday.getMillis()) {
                tip = "今天" + WRAP + "开始";
                ssbTip = new SpannableStringBuilder(tip);
            } else if (dateTimeStart.getMillis() < dateTimeLimitTomorrow.getMillis()) {
                tip = "明天" + WRAP + "开始";
                ssbTip = new SpannableStringBuilder(tip);
            } else {
                // Counts whole 24-hour spans, e.g. now at 10:00 on day 1 and start at 09:00 on day
                // 4 is 71 hours, giving 2.
                int daysBetween = Days.daysBetween(dateTimeCurrent, dateTimeStart).getDays();
                tip = daysBetween + "天" + WRAP + "后" + "开始";
                ssbTip = new SpannableStringBuilder(tip);
                // Size 16 in dip (second argument true); the span covers only the digits, e.g.
                // indexes 0 to 2 for 12.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
                ssbTip.setSpan(absoluteSizeSpan, 0, String.valueOf(daysBetween).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (!isEnd) {
                // Started but not ended: the same today/tomorrow/N-days buckets, measured to the
                // end time.
                if (dateTimeEnd.getMillis() < dateTimeLimitToday.getMillis()) {
                    tip = "今天" + WRAP + "结束";
                    ssbTip = new SpannableStringBuilder(tip);
                } else if (dateTimeEnd.getMillis() < dateTimeLimitTomorrow.getMillis()) {
                    tip = "明天" + WRAP + "结束";
                    ssbTip = new SpannableStringBuilder(tip);
                } else {
                    int daysBetween = Days.daysBetween(dateTimeCurrent, dateTimeEnd).getDays();
                    tip = daysBetween + "天" + WRAP + "后" + "结束";
                    ssbTip = new SpannableStringBuilder(tip);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
                    ssbTip.setSpan(absoluteSizeSpan, 0, String.valueOf(daysBetween).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Reached only when the server time is strictly after the end.
                tip = "已结束";
                ssbTip = new SpannableStringBuilder(tip);
            }
        }
        return ssbTip;
    }

    /**
     * @param startDate     开始时间
     * @param endDate       结束时间
     * @param serverTime    服务器时间
     */
    public static SpannableStringBuilder formatExamTip(String startDate, String endDate, long serverTime) {
        SpannableStringBuilder ssbTip;
        DateTime dateTimeCurrent = new DateTime(serverTime);// now time
        DateTime dateTimeLimitToday = dateTimeCurrent.millisOfDay().withMaximumValue();// end of today
        DateTime dateTimeLimitTomorrow = dateTimeCurrent.plusDays(1).millisOfDay().withMaximumValue();// end of tomorrow

        DateTime dateTimeStart = new DateTime(startDate);
        boolean isStart = dateTimeCurrent.getMillis() > dateTimeStart.getMillis();

        DateTime dateTimeEnd = new DateTime(endDate);
        boolean isEnd = dateTimeCurrent.getMillis() > dateTimeEnd.getMillis();

        String tip;
        if (!isStart) {
            if (dateTimeStart.getMillis() < dateTimeLimitToday.getMillis()) {
                tip = "今天" + WRAP + "开始";
                ssbTip = new SpannableStringBuilder(tip);
            } else if (dateTimeStart.getMillis() < dateTimeLimitTomorrow.getMillis()) {
                tip = "明天" + WRAP + "开始";
                ssbTip = new SpannableStringBuilder(tip);
            } else {
                int daysBetween = Days.daysBetween(dateTimeCurrent, dateTimeStart).getDays();
                tip = daysBetween + "天" + WRAP + "后" + "开始";
                ssbTip = new SpannableStringBuilder(tip);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
                ssbTip.setSpan(absoluteSizeSpan, 0, String.valueOf(daysBetween).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (!isEnd) {
                // Unlike the practice tip, a running exam gets no countdown to its end.
                tip = "已开始";
                ssbTip = new SpannableStringBuilder(tip);
            } else {
                tip = "已结束";
                ssbTip = new SpannableStringBuilder(tip);
            }
        }
        return ssbTip;
    }

    /**
     * 格式化分数
     */
    public static String formatScore(String score) {
        if (score.contains(".")) {
            int index = score.indexOf(".");
            if (index + 1 == score.length()) {
                score = score.substring(0, index);
            } else {
                // Keeps the point and one digit after it.
                score = score.substring(0, index + 2);
                if (score.substring(index + 1, index + 2).equals("0")) { // 保留一位小数，且为零
                    score = score.substring(0, index);
                }
            }
        }
        return score;
    }

    /**
     * Formats as hours:minutes:seconds, e.g. 3723000 gives "01:02:03". Leftover milliseconds are
     * dropped, hours may exceed two digits, and negative input shows zeros.
     */
    public static String formatMillis(long millis) {
        if (millis < 0) {
            return "00:00:00";
        } else {
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            millis -= TimeUnit.HOURS.toMillis(hours);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            millis -= TimeUnit.MINUTES.toMillis(minutes);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }
}
