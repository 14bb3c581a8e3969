package com.soldano.wxminpay.utils;

public class StringUtils {

    /**
     * Null-safe equality of two strings.
     */
    public static boolean isEquals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
