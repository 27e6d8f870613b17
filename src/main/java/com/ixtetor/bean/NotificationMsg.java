/*
 * Holds one notification message as public string fields filled from outside, plus one span used
 * only for display.
 */
package com.ixtetor.bean;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class NotificationMsg implements Serializable {

    public String mnId;
    /**
     * 通知类型：私聊为1，论坛为2，评论为3，动态3.1为评论，3.2为回复，3.3为打赏，3.4为赞，3.5恭喜获奖，3.6召唤兽，存钱罐等等，4为票权
     */
    public String notifyType;
    /**
     * 通知模块类型: 假如为3.6，就表现为2.1，或者2.2......3.1，3.2......
     */
    public String notifyModuleId;
    public String notifyAccount;
    public String headImgUrl;
    public String userNick;
    /**
     * 操作人 就是 评论人等
     */
    public String oprAccount;
    public String notifyMsg;
    public String content;

    /**      评论内容U
     * 歪楼了U让朕看到你 [不开心]打卡
     * 未给你点赞U快摸摸[惊喜]
     * [尴尬]U将臣留你不住~
     */
    public String key4;
    public String piId;
    /**
     * 活动的ID
     */
    public String fciId;
    public String questionType;
    public String replyMsg;
    public String createDate;
    /**
     * 是否已读，Y、N，默认N
     */
    public String isReaded;
    /**
     * 无语，加油
     */
    public String contentReplyMsg;
    /**
     * 點過3個讚
     */
    public String likingVol;
    public String likingVolMsg;
    public String userReplyMsg;
    public String sendGiftUserHeadImgUrl;
    public String sendGiftUserOprMsg;
    public String growth;
    /**
     * Transient, so serialization skips it and a deserialized copy holds null here. Code that
     * shows the span must rebuild it in that case.
     */
    public transient SpannableStringBuilder contentSpan;
}
