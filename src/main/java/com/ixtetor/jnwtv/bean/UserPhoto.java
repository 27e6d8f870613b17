package com.ixtetor.jnwtv.bean;

import java.io.Serializable;

/**
 * A photo of the user's album; imgQiniukey is the image address.
 */
public class UserPhoto implements Serializable {
    private String imgQiniukey;

    public String getImgQiniukey() {
        return imgQiniukey;
    }
}
