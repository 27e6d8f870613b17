package com.ixtetor.boson.common.util;

/**
 * Text helpers for showing server values.
 */
public class StringUtils {

    private static final StringUtils INSTANCE = new StringUtils();

    public static StringUtils getInstance() {
        return INSTANCE;
    }

    /** The text to show for a value: "" for null, the value otherwise. */
    public String setText(String text) {
        return text == null ? "" : text;
    }

    /** True when the text is a whole number greater than zero written with digits only, e.g. "85". */
    public boolean strIsPositiveInteger(String text) {
        if (text == null || !text.matches("[0-9]+")) {
            return false;
        }
        return !text.matches("0+");
    }
}
