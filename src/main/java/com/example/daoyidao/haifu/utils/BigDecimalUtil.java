/*
 * Does the arithmetic in BigDecimal: div rounds half up to scale digits, e.g. div("150", "100", 2)
 * gives "1.50", and add goes through valueOf so add(0.1, 0.2) returns 0.3.
 */
package com.example.daoyidao.haifu.utils;

import java.math.BigDecimal;

/**
 * 金额计算 (金额以分为单位的字符串)
 */
public class BigDecimalUtil {

    public static String div(String v1, String v2, int scale) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }
}
