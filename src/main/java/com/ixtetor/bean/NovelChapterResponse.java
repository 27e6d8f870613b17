package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One chapter of a novel ("novel/chapterreading").
 */
public class NovelChapterResponse extends BaseResponse {
    @SerializedName("Data")
    public NovelCapter data;
}
