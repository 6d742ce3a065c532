package com.welvaren.sdk.base.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on amounts given as text.
 */
public class ArithUtil {

    /**
     * a - b, computed in decimal so that e.g. "0.3" - "0.1" is exactly 0.2.
     */
    public static double subtract(String a, String b) {
        return new BigDecimal(a.trim()).subtract(new BigDecimal(b.trim())).doubleValue();
    }
}
