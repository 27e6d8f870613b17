package com.ixtetor.bean;

import java.util.List;

/**
 * The annual best-book vote campaign ("oscar/querybookactiveinfo"): title, dates, backgrounds
 * for 2x and 3x screens, rules and candidates. isExpired is "Y" once it ended.
 */
public class QueryBookInfo {
    public String activeTitle;
    public String startDt;
    public String endDt;
    public String isExpired;
    public String activeBgi2xUrl;
    public String activeBgi3xUrl;
    public String activeBgi2x2Url;
    public String activeBgi3x2Url;
    public String activeRule;
    public List<ActorOscarActiveData> oscarActorList;
}
