package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to changing one answer of a questionnaire: the question with its new answer.
 */
public class ChangeanswerResponse extends BaseResponse {
    @SerializedName("Data")
    public QuestionsInfo data;
}
