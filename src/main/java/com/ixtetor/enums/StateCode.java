package com.ixtetor.enums;

/**
 * Result codes returned by the server in "Result".
 */
public enum StateCode {
    SUCC("0");

    private final String code;

    StateCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
