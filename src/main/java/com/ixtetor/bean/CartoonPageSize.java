package com.ixtetor.bean;

/**
 * Layout of one cartoon page in the reader, built locally from a CartoonPage: its size and
 * vertical span in source pixels (src*) and on screen (dest*), and its play window in
 * milliseconds for auto play.
 */
public class CartoonPageSize {
    public String lcpId;
    public String url;
    public int pageNo;
    public int srcWidth;
    public int srcHeight;
    public int srcStartY;
    public int srcEndY;
    public int destWidth;
    public int destHeight;
    public int destStartY;
    public int destEndY;
    /**
     * destWidth / srcWidth.
     */
    public float destToSrcRatio;
    public long startTime;
    public long endTime;
}
