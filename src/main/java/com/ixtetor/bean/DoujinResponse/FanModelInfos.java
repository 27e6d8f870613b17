package com.ixtetor.bean.DoujinResponse;

import java.io.Serializable;

/**
 * A template a fan work can be started from.
 */
public class FanModelInfos implements Serializable {
    public String fmiId;
    public String modelName;
    public String modelDesc;
    public String coverUrl;
}
