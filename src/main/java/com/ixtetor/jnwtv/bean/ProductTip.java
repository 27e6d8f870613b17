package com.ixtetor.jnwtv.bean;

import java.io.Serializable;

/**
 * One line of the charge page's notes ("productTips").
 */
public class ProductTip implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
