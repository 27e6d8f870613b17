package com.ixtetor.bean.DoujinResponse;

import java.io.Serializable;

/**
 * A role of a fan work template; copied into a FanRoles when the template is used.
 */
public class FanModelItem implements Serializable {
    public int roleId;
    public int roleType;
    public String roleName;
    public String roleHeadImgUrl;
}
