package com.ixtetor.model;

/**
 * Lock-tag icon of the episode list for one unlock status, from the version config.
 */
public class CartoonPrvCfg {
    private String status;
    private String iconUrl;

    public String getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
