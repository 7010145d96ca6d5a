/*
 * Turns a nullable millisecond Long into a Date and back, and returns null for null input.
 */
package com.aldenex.tv.remote.control.any.forall.myutils;

import java.util.Date;

public class app_Converters {
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long toLong(Date date) {
        return date == null ? null : date.getTime();
    }
}
