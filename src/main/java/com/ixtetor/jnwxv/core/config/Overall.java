/*
 * String constants that serve as keys for shared configuration and cached data, such as channel
 * config, service domain, medal ids, gift backgrounds, delisted episodes, the last selected home
 * tab, phone area codes, VIP privilege data and an overseas switch. Most values are prefixed with
 * a package path, but a few are bare names. Anything that stores or reads by these keys matches on
 * the exact string, so changing a value makes lookups under the new string miss data saved under
 * the old one.
 */
package com.ixtetor.jnwxv.core.config;

/**
 * Note: 全局Key值配置
 */
public class Overall {
    
    /** 卡通频道配置 */
    public static final String CARTOON_PRV_CFG = "com.ixtetor.jnwxv.core.util.CARTOON_PRV_CFG";
    /** 共享服务域名 */
    public static final String SERVICE_NAME = "com.ixtetor.jnwxv.core.util.SERVICE_NAME";
    
    /** 配置信息 */
    public static final String FANS_INFORM_IMGS_KEY = "com.ixtetor.jnwxv.core.util.FANS_INFORM_IMGS_KEY";
    
    /**
     * The value ends in sysCopyWriteInfos and does not repeat the constant name, so renaming the
     * constant must leave the string as it is.
     */
    public static final String FANS_GUIDE_SHARE_COPY_WRITE = "com.ixtetor.jnwxv.core.util.sysCopyWriteInfos";
    
    /** 偶像牌本id */
    public static final String MEDAL_KEY = "com.ixtetor.jnwxv.core.util.MEDAL_KEY";
    
    /** 礼物背景信息 */
    public static final String GIFT_BG_KEY = "com.ixtetor.jnwxv.core.util.GIFT_BG_KEY";
    
    /**
     * 喜欢列表KEY
     */
    public static String LIKE_LIST = "com.ixtetor.jnwxv.core.util.LIKE_LIST";
    
    /**
     * 下架剧集列表 KEY
     */
    public static final String UN_SHELF_KEY = "com.ixtetor.jnwxv.core.util.UN_SHELF_KEY";
    
    /**
     * 首页四个fragment选中id，记住上次选中的，下次进入首页默认选中上次的fragment
     */
    public static final String FIRST_FRAGMENT_SELECTED_KEY = "FIRST_FRAGMENT_SELECTED_KEY";
    
    /** 获取电话号码区域码 */
    public static final String PHONE_AREA_CODE = "phoneAreaCodeVOs";
    
    /**
     * 是否加载过今日必看数据
     */
    public static final String TODAY_LOAD_LIKE_DATA = "com.ixtetor.jnwxv.core.util.TODAY_LOAD_LIKE_DATA";
    
    // 供应链出口切换开关
    public static final String ZRMH_DETAIL_MERCHANDISE_SWITCH
            = "ZRMH_DETAIL_MERCHANDISE_SWITCH";

    //VIP特权数据
    public static final String VIPPRIVILEGEVOS = "com.ixtetor.jnwxv.core.util.VIP_PRIVILEGE_VOS";

    public static final String LINE_KEY="YOUR_APP_KEY";

    /**
     * 海外开关
     */
    public static final String OVERSEAS_SWITCH = "com.ixtetor.jnwxv.core.util.OVERSEAS_SWITCH";

}
