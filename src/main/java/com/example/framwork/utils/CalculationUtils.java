/*
 * Formats numbers as fixed two-decimal text.
 */
package com.example.framwork.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalculationUtils {

    /**
     * Two decimals, half up: 0 gives "0.00", 12.345 gives "12.35".
     */
    public static String popularity2(double n) {
        // BigDecimal.valueOf uses the double's decimal string, so 12.345 rounds up to 12.35.
        return BigDecimal.valueOf(n).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
