package com.ixtetor.bean.DoujinResponse;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * The roles of a fan work ("fan/roleinfolist").
 */
public class FanRoleResponse extends BaseResponse {
    /**
     * Gson maps the capitalised JSON key "Data" onto this field; without the annotation it would
     * look for "data".
     */
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<FanRoles> fanRoleList;
    }
}
