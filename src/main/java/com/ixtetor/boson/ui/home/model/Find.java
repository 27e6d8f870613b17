/*
 * Describes one module of the discover page: its id, name, module count and style, ordering, and
 * the lists of items, banners and Type2 entries it shows. It implements MultiItemEntity, and
 * getItemType works out the list view type from moduleType, using moduleCnt as well for the
 * small-window style. The answer is cached in the type field, which setType can also write. A call
 * that matches no case returns whatever that field last held.
 */
package com.ixtetor.boson.ui.home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class Find implements MultiItemEntity{

    /**
     * getItemType only ever assigns TYPE3 through TYPE8, so TYPE1, TYPE2 and EMPTY can reach type
     * only through setType.
     */
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;
    public static final int TYPE6 = 6;
    public static final int TYPE7 = 7;
    public static final int TYPE8 = 8;
    public static final int EMPTY = 0;
    private String fmiId;
    private String moduleName;//模块名称
    /**
     * These two default to "" rather than null, so getItemType's string switches work on a fresh
     * object; storing null through a setter makes the switch throw NullPointerException.
     */
    private String moduleCnt = "";//模块个数
    private String moduleType = "";//模块样式：1--小橱窗 ，2-- 大橱窗，3-  文本宣传栏，4- 图片宣传栏，5-排行榜

    private String orderType;//模块排序方式
    private List<Busi> busiList;//业务列表
    private List<Banner> homeBanners;//橱窗列表
    private List<Type2> homeFindType2;
    /**
     * Holds the last computed or explicitly set view type and is overwritten by getItemType only
     * when a case matches.
     */
    private int type;
    private int divider;

    public int getDivider() {
        return divider;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    public List<Type2> getHomeFindType2() {
        return homeFindType2;
    }

    public void setHomeFindType2(List<Type2> homeFindType2) {
        this.homeFindType2 = homeFindType2;
    }

    public String getFmiId() {
        return fmiId;
    }

    public void setFmiId(String fmiId) {
        this.fmiId = fmiId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleCnt() {
        return moduleCnt;
    }

    public void setModuleCnt(String moduleCnt) {
        this.moduleCnt = moduleCnt;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<Busi> getBusiList() {
        return busiList;
    }

    public void setBusiList(List<Busi> busiList) {
        this.busiList = busiList;
    }

    public List<Banner> getHomeBanners() {
        return homeBanners;
    }

    public void setHomeBanners(List<Banner> homeBanners) {
        this.homeBanners = homeBanners;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        // Example: moduleType "1" with moduleCnt "6" gives TYPE4 (4), and with "4" it gives TYPE3.
        // With moduleType "1" and moduleCnt "5", type is left as it was, for instance 0 on a new
        // object.
        switch (moduleType) {
            case "1":
                switch (moduleCnt) {
                    case "4":
                        type = TYPE3;
                        break;
                    case "6":
                        type = TYPE4;
                        break;
                }
                break;
            case "2":
                type= TYPE5;
                break;
            case "3":
                type= TYPE6;
                break;
            case "4":
                type= TYPE7;
                break;
            case "5":
                type= TYPE8;
                break;
            // Any unrecognised moduleType, including the default "", also keeps the previous type.
            default:
                break;

        }
        return type;
    }
}
