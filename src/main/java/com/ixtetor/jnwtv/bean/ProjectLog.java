package com.ixtetor.jnwtv.bean;

import android.text.SpannableStringBuilder;

import com.ixtetor.bean.LogReply;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectLog implements Serializable {
    public String account;
    public String content;
    public String lvNo;
    public String piId;
    public String pliId;
    public String userTitleCnt;
    public String isAttention;// "Y"关注 ,"N"未关注
    public String projectName;
    public String praiseNums;
    public String commentNums;
    public String isLike; // Y已点赞N未点
    public String createDate;
    public String userNick;  // 用户昵称
    public int videoDuration;
    public String videoUrl;
    public String mediaType; // "1"text,"2"图片3 "视频'
    public ArrayList<LogReply> replyList;
    /**
     * SpannableStringBuilder does not implement Serializable, so this field is transient and is
     * not kept when a ProjectLog goes through Java serialization.
     */
    public transient SpannableStringBuilder contentSpannable;
    public ArrayList<String> imgUrlList;
    public ArrayList<String> thumbImgUrlList;
    public String videoHeight; // 视频高
    public String videoWidth; // 视频宽
    public String videoCoverUrl; // 视频封面
    public String unShowReplyNums;
    public String userRole; // 用户身份 0 用户 1 演员 2 粉丝 3 机构
    public String questionType ; // 如果为3 主贴是投票问答 = 2 主贴是提问问答
    public String isRecommended;
    public String headImgUrl; // 用户头像
    public String utbiId; // 用户吧 ID
    private String userStatus; // 用户状态 1:有效  2:用户功能受限

    /**
     * True only for the exact text "Y"; null, "N" or lowercase "y" give false. Calling equals on
     * the literal keeps a null field from throwing.
     */
    public boolean isAttention() {
        return "Y".equals(isAttention);
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
