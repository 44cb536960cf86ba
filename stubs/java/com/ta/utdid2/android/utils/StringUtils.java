package com.ta.utdid2.android.utils;

/**
 * Stand-in for the string helper of the analytics SDK's utdid library: only what the app calls.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
