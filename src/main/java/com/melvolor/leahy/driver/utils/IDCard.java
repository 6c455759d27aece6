/*
 * Trims and upper-cases the number, so a lowercase x check character passes, then picks the rule
 * by shape: eighteen digits need a valid birth date and check character, fifteen digits only a
 * valid date; anything else fails.
 */
package com.melvolor.leahy.driver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验：18位（格式、出生日期、校验码）或旧的15位（格式、出生日期）
 */
public class IDCard {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODE = "10X98765432";

    public static boolean IDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.matches("\\d{17}[\\dX]")) {
            if (!isBirthday(id.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Each of the first 17 digits times its weight; sum % 11 indexes CHECK_CODE for
                // the expected last character, so remainder 2 requires X.
                sum += (id.charAt(i) - '0') * WEIGHT[i];
            }
            return CHECK_CODE.charAt(sum % 11) == id.charAt(17);
        } else if (id.matches("\\d{15}")) {
            // 旧号码只有两位年份，均为19xx年
            return isBirthday("19" + id.substring(6, 12));
        }
        return false;
    }

    /**
     * yyyyMMdd 是真实存在的日期，不早于1900年、不晚于今天
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects month 13 or February 30 instead of rolling them into the
        // next year or month.
        sdf.setLenient(false);
        try {
            Date date = sdf.parse(yyyyMMdd);
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
