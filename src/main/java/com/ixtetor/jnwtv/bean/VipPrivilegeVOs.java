/*
 * Holds one member-privilege entry as four strings (icon, title, description and target), each
 * null until set. Version keeps a list of these through getVipPrivilegeVOs; the accessors only
 * return or assign, so no value is checked here.
 */
package com.ixtetor.jnwtv.bean;

public class VipPrivilegeVOs {
    private String icon;
    private String privilegeTitle;
    private String privilegeDesc;
    private String target;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrivilegeTitle() {
        return privilegeTitle;
    }

    public void setPrivilegeTitle(String privilegeTitle) {
        this.privilegeTitle = privilegeTitle;
    }

    public String getPrivilegeDesc() {
        return privilegeDesc;
    }

    public void setPrivilegeDesc(String privilegeDesc) {
        this.privilegeDesc = privilegeDesc;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
