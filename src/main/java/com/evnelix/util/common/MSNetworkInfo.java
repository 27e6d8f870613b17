/*
 * Holds a network type and a MAC text, written through setters and never read here.
 */
package com.evnelix.util.common;

public class MSNetworkInfo {

    private String nettype;
    private String mac;

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
