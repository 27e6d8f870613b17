package com.evnelix.proxy;

import java.util.Map;

/**
 * The params of one component's "&lt;compName&gt;_config.dat" file (param name to value).
 */
public class MSConfigData {

    private final Map<String, String> params;
    private String compName;

    public MSConfigData(Map<String, String> params) {
        this.params = params;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }
}
