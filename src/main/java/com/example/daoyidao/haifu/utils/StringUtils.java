/*
 * Null-safe checks for empty text and mainland mobile numbers, plus millisecond formatters that
 * use the device's default time zone.
 */
package com.example.daoyidao.haifu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * A 1, then 3 to 9, then nine digits: 13900000000 matches, while 12900000000 and 10-digit
     * input do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 大陆手机号: 1 开头的 11 位数字 */
    public static boolean validateMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 毫秒 → 日期, 如 2019.05.01 */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        // A null Long throws when unboxed for new Date.
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(millisecond));
    }

    /** 毫秒 → 日期时间, 如 2019-05-01 12:00:00 */
    public static String getDateTimeMillisecond(Long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millisecond));
    }
}
