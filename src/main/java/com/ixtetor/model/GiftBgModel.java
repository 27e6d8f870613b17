/*
 * Response whose Data holds gift background images, each with minimum and maximum amounts and an
 * image URL, all strings.
 */
package com.ixtetor.model;

import com.ixtetor.bean.BaseResponse;

import java.util.List;

public class GiftBgModel extends BaseResponse {
    public GiftBg Data;

    public class GiftBg {
        public List<GiftBgEntity> giftBackgroundImgs;
    }

    public class GiftBgEntity {
        public String minAmt;
        public String maxAmt;
        public String imgUrl;
    }
}
