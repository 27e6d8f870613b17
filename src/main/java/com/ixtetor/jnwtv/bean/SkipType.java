/*
 * Lists the jump-target codes as string constants, so code can compare an incoming type string
 * with a named value instead of a bare literal.
 */
package com.ixtetor.jnwtv.bean;

/**
 * Interface fields are implicitly public static final, so the modifiers add nothing; each value is
 * a compile-time constant copied into the classes that use it, so changing one needs those classes
 * rebuilt.
 */
public interface SkipType {
    /**
     * The values are strings, so compare them with equals; == holds only when both sides are the
     * same interned instance, which a string built at run time usually is not.
     */
    public static final String TYPE_MOVIE = "1"; // 剧集信息
    public static final String TYPE_HTML="2";//网页跳转
    public static final String TYPE_RECHARGE = "3"; // 充值
    public static final String TYPE_CARTOON = "4"; // 漫画信息
    public static final String TYPE_TASK = "5"; // 任务列表
    public static final String TYPE_SUMMON = "6"; // 召唤界面
    public static final String TYPE_QUESTION = "7"; // 问答
    public static final String TYPE_QUESTION_VOTE = "8"; // 投票问答
    public static final String TYPE_XIAOMI = "9"; // 小秘召唤
    public static final String TYPE_ACTIVE = "10"; // 急聘召唤
    public static final String  TYPE_RED_PACKET="11";//活动分类红包
    public static final String  TYPE_FILLING_LIST="12";//充值排行榜
    public static final String  TYPE_FILLING_DETAIL="13";//充值详情
    public static final String  TARGET_CALL_FOR_PAGES = "14"; //召集令H5
    public static final String  TARGET_WATERSHED = "15"; //跳转到分水岭页面
    public static final String  TYPE_INVITATION="17";//邀请好友
    public static final String  TYPE_APPLICATION_STORE="18";//应用宝
    public static final String  TYPE_ATTENTION_WX="19";//关注微信公众号界面
    public static final String TYPE_BIND_PHONE = "20";//绑定手机号
    /**
     * TYPE_REPRE and TYPE_SHARE_CARTOON both equal "21", so no comparison can tell them apart and
     * a switch cannot list both as case labels.
     */
    public static final String TYPE_REPRE = "21";//代表作页面
    public static final String TYPE_SHARE_CARTOON="21"; // 分享连载
    public static final String TYPE_SHARE_DAY="22"; // 分享

    public static final String TYPE_NOVEL = "23";//小说详情页面
    public static final String TYPE_COLLECT_ORI = "24"; // 自动跳转至创作页面的收藏页面
    public static final String TYPE_HTML_AND_TOKEN = "26";//网页跳转
    public static final String TYPE_ADVENTURE = "27"; // 奇遇
    public static final String TYPE_WX_CHAT="998"; // 微信跳转到第三方聊天界面
    public static final String TYPE_NO_ACTION="1000";

}
