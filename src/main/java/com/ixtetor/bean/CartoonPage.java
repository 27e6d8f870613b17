package com.ixtetor.bean;

import java.io.Serializable;

/**
 * One page image of a cartoon episode, with its size in source pixels.
 */
public class CartoonPage implements Serializable {
    public String lcpId;
    public String cartoonUrl;
    public int pageNo;
    public int pageWidth;
    public int pageHeight;
}
