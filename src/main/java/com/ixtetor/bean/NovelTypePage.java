package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A novel in a category list. updateState 1 means still being written.
 */
public class NovelTypePage implements Serializable {
    public int niId;
    public String novelName;
    public String novelDesc;
    public String novelCoverImg;
    public String novelType;
    public int updateState;
    public String supportRate;
    public String haveUpdateTips;
}
