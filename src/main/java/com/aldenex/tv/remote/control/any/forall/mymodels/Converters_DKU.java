/*
 * Converts nullable epoch-millisecond Long values to Date and back, passing null through in both
 * directions.
 */
package com.aldenex.tv.remote.control.any.forall.mymodels;

import java.util.Date;

public class Converters_DKU {
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long toLong(Date date) {
        return date == null ? null : date.getTime();
    }
}
