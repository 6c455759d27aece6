/*
 * Turns server time values into display text: an epoch-seconds string into a date-time in the
 * device's default time zone, and a duration in seconds into days, hours and minutes.
 */
package com.melvolor.leahy.driver.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 时间戳（秒）转 "yyyy-MM-dd HH:mm"
     */
    public static String timet(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Seconds are scaled to the milliseconds Date expects; a non-numeric string makes
        // parseLong throw NumberFormatException.
        return sdf.format(new Date(Long.parseLong(time) * 1000L));
    }

    /**
     * 时长（秒）转可读文字，如 "1天2小时"、"1小时5分钟"、"5分钟"。
     * 不足一分钟按一分钟算。
     */
    public static String formatDateTime(long seconds) {
        // Rounds up, so 3700 s gives 62 minutes, then 0 days, 1 hour and 2 minutes, printed as
        // "1小时2分钟"; parts that are zero are left out.
        long minutes = (seconds + 59) / 60;
        if (minutes < 1) {
            minutes = 1;
        }
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        minutes = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分钟");
        }
        return sb.toString();
    }
}
