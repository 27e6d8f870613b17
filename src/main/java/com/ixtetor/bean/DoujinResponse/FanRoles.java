package com.ixtetor.bean.DoujinResponse;

import java.io.Serializable;

/**
 * A role of a fan work. roleType 1 is the main role, 2 the narrator, 3 another role. roleHeadImg
 * holds the uploaded image key, roleHeadImgUrl the URL shown.
 */
public class FanRoles implements Serializable {
    public int roleId;
    public int roleType;
    public String roleName;
    public String roleHeadImg;
    public String roleHeadImgUrl;
}
