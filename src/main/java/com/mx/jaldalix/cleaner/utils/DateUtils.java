package com.mx.jaldalix.cleaner.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Period prefixes for the per-period preference keys.
 */
public class DateUtils {

    public enum PeriodType {
        /**
         * 按天
         */
        ONLY_DAY
    }

    /**
     * The current period as a key prefix, e.g. "20261217" for ONLY_DAY.
     */
    public static String getPeriodPrefix(PeriodType type) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }
}
