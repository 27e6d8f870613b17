package com.ixtetor.jnwtv.bean;

import java.io.Serializable;

/**
 * Introduction of a project handed to its play page as the "introduce" argument.
 * isChased is "C" when collected, "N" otherwise; isShowPapa is "Y" to show the papa area.
 */
public class ProjectIntroduce implements Serializable {
    public String projectName;
    public String projectOwnerHeadImgUrl;
    public String isChased;
    public String isShowPapa;
}
