package com.evnelix.component;

/**
 * One module entry of the SDK config: value is the class name of the component, compName the
 * name of its "&lt;compName&gt;_config.dat" params file (may be null).
 */
public class MSComponentInfo {

    private final String value;
    private final String compName;

    public MSComponentInfo(String value, String compName) {
        this.value = value;
        this.compName = compName;
    }

    public String getValue() {
        return value;
    }
}
