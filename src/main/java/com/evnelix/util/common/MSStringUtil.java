/*
 * Formats numbers for display: div divides to one decimal place, and freqToString and memToString
 * pick a unit and scale the value through div.
 */
package com.evnelix.util.common;

import java.math.BigDecimal;

public class MSStringUtil
{
    /**
     * Goes through Double.toString so BigDecimal sees the short decimal form rather than the exact
     * binary value, then rounds half up to one place: div(1536, 1024) gives 1.5. Division by zero
     * throws inside the try and returns 0.0.
     */
    public static double div(double v1, double v2)
    {
        int scale = 1;
        double re = 0.0;
        BigDecimal b1 = null;
        BigDecimal b2 = null;

        try
        {
            b1 = new BigDecimal(Double.toString(v1));
            b2 = new BigDecimal(Double.toString(v2));
            re = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        catch (Exception ex)
        {

        }

        return re;
    }

    /**
     * Input is in kHz: "1800000" gives "1.8GHz" and "1500" gives "1.5MHz"; values of 1000 or less
     * return an empty string, and unparsable text is echoed with a KHz suffix.
     */
    public static String freqToString(String freqKHz)
    {
        String result = "";
        long f = 0;

        try
        {
            f = Long.parseLong(freqKHz);
            if (f > 1000000)
            {
                result = div(f, 1000000) + "GHz";
            }
            else if (f > 1000)
            {
                result = div(f, 1000) + "MHz";
            }
        }
        catch (NumberFormatException ex)
        {
            result = freqKHz + "KHz";
        }

        return result;

    }

    /**
     * Thresholds are strict, so exactly 1024 bytes prints "1024B" while 1536 prints "1.5KB".
     */
    public static String memToString(long mem)
    {
        String result;

        if (mem > 1024 * 1024 * 1024)
        {
            result = div(mem, 1024 * 1024 * 1024) + "GB";
        }
        else if (mem > 1024 * 1024)
        {
            result = div(mem, 1024 * 1024) + "MB";
        }
        else if (mem > 1024)
        {
            result = div(mem, 1024) + "KB";
        }
        else
        {
            result = mem + "B";
        }

        return result;
    }

}
