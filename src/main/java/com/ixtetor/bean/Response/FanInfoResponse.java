package com.ixtetor.bean.Response;

import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.DoujinResponse.FanInfos;

/**
 * A fan work ("fan/info"), or the reply to saving one ("fan/editfaninfo",
 * "fan/commitnewchapter/"): the work and, for a short work, its single chapter (fcId, addState)
 * and its essay campaign (feiId). The field name is the JSON key "Data".
 */
public class FanInfoResponse extends BaseResponse {
    public Data Data;

    public static class Data {
        public FanInfos fanInfo;
        private String feiId;
        private String fcId;
        private String addState;

        public String getFeiId() {
            return feiId;
        }

        public String getFcId() {
            return fcId;
        }

        public String getAddState() {
            return addState;
        }
    }
}
