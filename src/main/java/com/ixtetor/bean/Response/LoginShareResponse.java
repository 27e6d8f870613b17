package com.ixtetor.bean.Response;

import com.ixtetor.bean.BaseResponse;

/**
 * Reply to sharing a cartoon ("projectcartoon/activeshare", "projectcartoon/shareunlock"): the
 * reward text and coupon, and until when a shared episode stays unlocked. The field name is the
 * JSON key "Data".
 */
public class LoginShareResponse extends BaseResponse {
    public Data Data;

    public static class Data {
        public String activeShareReward;
        public String coupon;
        public long shareTimeLimit;
    }
}
