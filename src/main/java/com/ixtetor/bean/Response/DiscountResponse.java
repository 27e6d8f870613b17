/*
 * Gson wrapper whose single field takes the "Data" JSON object as a DiscountData.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.DiscountData;

/*
* 获取折扣券信息
* */
public class DiscountResponse extends BaseResponse {
    @SerializedName("Data")
    public DiscountData data;
}
