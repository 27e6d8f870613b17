package com.ixtetor.util;

import java.math.BigDecimal;

/**
 * Writes large counts with a Chinese unit: 12345 becomes "1.2万", 123456789 becomes "1.2亿".
 */
public class CompanyUtil {

    private static final BigDecimal WAN = new BigDecimal(10000);
    private static final BigDecimal YI = new BigDecimal(100000000);

    /** The count with a unit from ten thousand on; text that is not a number is returned as is. */
    public static String Companynum(String num) {
        return Companynum(num, false);
    }

    /**
     * Same as {@link #Companynum(String)}; with {@code shortUnit} the ten-thousand unit is written
     * "w" (e.g. "1.2w") for tight places.
     */
    public static String Companynum(String num, boolean shortUnit) {
        if (num == null) {
            return "";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(num.trim());
        } catch (NumberFormatException e) {
            return num;
        }
        if (value.compareTo(YI) >= 0) {
            return oneDecimal(value.divide(YI)) + "亿";
        }
        if (value.compareTo(WAN) >= 0) {
            return oneDecimal(value.divide(WAN)) + (shortUnit ? "w" : "万");
        }
        return num.trim();
    }

    /** One decimal, rounded down, with a trailing ".0" dropped: 1.25 gives "1.2", 3.0 gives "3". */
    private static String oneDecimal(BigDecimal value) {
        BigDecimal scaled = value.setScale(1, BigDecimal.ROUND_DOWN);
        if (scaled.signum() == 0 || scaled.compareTo(scaled.setScale(0, BigDecimal.ROUND_DOWN)) == 0) {
            return scaled.setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
        }
        return scaled.toPlainString();
    }
}
