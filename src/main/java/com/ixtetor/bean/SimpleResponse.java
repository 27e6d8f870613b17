package com.ixtetor.bean;

/**
 * An answer read only for its Result and Desc.
 */
public class SimpleResponse extends BaseResponse {

    public String getResult() {
        return Result;
    }

    /**
     * The message as sent, still escaped; callers decode it with Util.unicode2String.
     */
    public String getDesc() {
        return Desc;
    }
}
