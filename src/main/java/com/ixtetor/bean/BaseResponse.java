package com.ixtetor.bean;

import com.ixtetor.util.Util;

/**
 * Common part of the server's JSON answers: {"Result":"0","Desc":"..."}. Subclasses add their own
 * Data field.
 */
public class BaseResponse {

    /** "0" on success, otherwise an error code. */
    public String Result;

    /** The server's message; non-ASCII text arrives as backslash-u escape sequences. */
    public String Desc;

    public boolean isSuccess() {
        return "0".equals(Result);
    }

    /**
     * The server's message, decoded for display.
     */
    public String msg() {
        return Util.unicode2String(Desc);
    }
}
