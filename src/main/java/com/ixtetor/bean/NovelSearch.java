package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A novel found by the search. updateState "1" means still being written.
 */
public class NovelSearch implements Serializable {
    public int niId;
    public String novelName;
    public String novelDesc;
    public String novelCoverImg;
    public String novelType;
    public String updateState;
}
