/*
 * Multiplies doubles through their decimal text, so 0.1 stays 0.1 instead of its longer binary
 * value.
 */
package com.calsalix.ldxxx.utils;

import java.math.BigDecimal;

public class BigDecimalUtils {

    /**
     * The exact product as plain text without trailing zeros: 0.85 and 10 give "8.5", 0.5 and 10
     * give "5".
     */
    public static String multiply(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).stripTrailingZeros().toPlainString();
    }
}
