package com.ixtetor.model;

import java.io.Serializable;

/**
 * A video part (staff roll or feature) handed to the player as an intent extra.
 */
public class VideoSegment implements Serializable {
    public String mId;
    public String pId;
    public String url;
}
