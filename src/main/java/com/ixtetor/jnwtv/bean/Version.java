/*
 * Holds the values of one configuration reply: version and download fields, feature switches,
 * copywriting texts, lists of reasons and images, and nested config objects such as PageSwitchMap,
 * VipSwitch and RecommendCfg. Every accessor only returns or assigns its field, so the list and
 * map getters hand back the stored reference and every object field stays null until set, while
 * the two int fields start at 0. Unlike the beans beside it, Version does not implement
 * Serializable, so passing one to ObjectOutputStream.writeObject throws NotSerializableException.
 */
package com.ixtetor.jnwtv.bean;

import com.ixtetor.bean.FanTheme;
import com.ixtetor.bean.OscarActiveImg;
import com.ixtetor.bean.VipSwitch;
import com.ixtetor.boson.ui.create.model.ReportCreate;
import com.ixtetor.boson.ui.create.model.UnShelf;
import com.ixtetor.model.CartoonPrvCfg;
import com.ixtetor.model.FansInformImgs;
import com.ixtetor.model.PhoneAreaCodeEntity;

import java.util.List;
import java.util.Map;

/**
 * 最新版本
 */
public class Version {
    /**
     * None of the getters checks for null, so a list that was never set comes back null, not
     * empty.
     */
    private List<PhoneAreaCodeEntity> phoneAreaCodeVOs;// 手机区域码集合
	private String serverName;
    private String versionNo;
    private String versionDesc;
    /**
     * minVO, versionNo and the entries of androidUpdateVersions are strings, so any version
     * comparison needs parsing first; compared as text, "10" sorts before "9" because '1' comes
     * before '9'.
     */
    private String minVO;
    private String androidUrl;
    // 安装包大小 （单位 byte）
    private String packageSize;
    private VipSwitch vipBuySwitchVO; // Vip开关状态
    /**
     * A list of version strings rather than a flag; nothing in this class compares it with
     * versionNo or minVO.
     */
    private List<String> androidUpdateVersions;// 是否强制更新
    private List<FanTheme> fanThemeList;
    /**
     * An int, so it reads 0 rather than null when never set, and code cannot tell an unset limit
     * from a limit of 0.
     */
    private int fanRoleNumLimit;
    private List<String> fanRoleKeyWordList;// 定向广告屏蔽的关键字
    private List<ReportCreate> fanInforms; // 召集令的举报原因
    private String isShowCartoonCircum; // 是否显示人物列表周边、创作点
    private String isShowCartoonVipFreeLabel;//是否显示连载列表VIP免费标识
    private String recommendNewPageSwitch; // 首页推荐切换

    /**
     * As with fanRoleNumLimit, an unset adFrequency reads as 0.
     */
    private int adFrequency;

    private String entryPage; // 应用启动页面

    /**
     * Held as a string, so it must be compared as text; Boolean.parseBoolean turns any value other
     * than a case-insensitive "true", null included, into false.
     */
    private String isShowLookAround;// 首页是否显示看看热点广告的开关，是(true),否(false)

    /**
     * The accessors for fanSoldOutReasons come before the field's declaration; Java allows members
     * in any order, so this has no effect.
     */
    public List<UnShelf> getFanSoldOutReasons() {
        return fanSoldOutReasons;
    }

    public void setFanSoldOutReasons(List<UnShelf> fanSoldOutReasons) {
        this.fanSoldOutReasons = fanSoldOutReasons;
    }

    private List<UnShelf> fanSoldOutReasons;// 下架原因

    private String fansGuideShareCopyWrite; // 粉丝引导分享文案
    private String taskInviteFirendImg; // 邀请好友的图片

    private List<CartoonPrvCfg> cartoonListPreviewPrvCfg; // 连载列表预览提权配置

    private List<FansInformImgs> fansInformImgs; // 私信图片

    /**
     * The getter returns the stored map, which is null if never set, and Map.get returns null for
     * a missing key, so a text lookup has two ways to come back empty.
     */
    private Map<String, String> sysCopyWriteInfos; // 分享等间隙需要的文案

    /**
     * Element type VipPrivilegeVOs is a plain bean of four strings in this package.
     */
    private List<VipPrivilegeVOs> vipPrivilegeVOs;//会员特权集合

    private RecommendCfg recommendCfg; // 新推荐页触屏和刷新的配置
    /**
     * Separate from RecommendCfg.recommendTouchNum; setting one leaves the other unchanged, so a
     * reader has to pick which of the two it uses.
     */
    private String recommendTouchNum;// 换一批刷新间隔数（间隔多少次后换下一批）
    private String refreshTimeCode;// 推荐页面上一次用固定IMG时间戳key
    private String resourceBaseUrl; // 个人中心配置
    /**
     * Null if never set, so reading any switch through getPageSwitchMap() needs a null check on
     * the map object first.
     */
    private PageSwitchMap pageSwitchMap;
    /**
     * Public and also reached through getOscarActiveImg and setOscarActiveImg; a direct write and
     * the setter change the same field.
     */
    public List<OscarActiveImg> oscarActiveImg;

    public String getIsShowCartoonVipFreeLabel() {
        return isShowCartoonVipFreeLabel;
    }

    public void setIsShowCartoonVipFreeLabel(String aIsShowCartoonVipFreeLabel) {
        isShowCartoonVipFreeLabel = aIsShowCartoonVipFreeLabel;
    }

    public String getRecommendNewPageSwitch() {
        return recommendNewPageSwitch;
    }

    public void setRecommendNewPageSwitch(String aRecommendNewPageSwitch) {
        recommendNewPageSwitch = aRecommendNewPageSwitch;
    }

    public RecommendCfg getRecommendCfg() {
        return recommendCfg;
    }

    public void setRecommendCfg(RecommendCfg aRecommendCfg) {
        recommendCfg = aRecommendCfg;
    }

    public String getResourceBaseUrl() {
        return resourceBaseUrl;
    }

    public void setResourceBaseUrl(String aResourceBaseUrl) {
        resourceBaseUrl = aResourceBaseUrl;
    }

    public String getRecommendTouchNum() {
        return recommendTouchNum;
    }

    public void setRecommendTouchNum(String aRecommendTouchNum) {
        recommendTouchNum = aRecommendTouchNum;
    }

    public String getRefreshTimeCode() {
        return refreshTimeCode;
    }

    public void setRefreshTimeCode(String aRefreshTimeCode) {
        refreshTimeCode = aRefreshTimeCode;
    }

    public List<PhoneAreaCodeEntity> getPhoneAreaCodeVOs() {
        return phoneAreaCodeVOs;
    }

    public void setPhoneAreaCodeVOs(List<PhoneAreaCodeEntity> aPhoneAreaCodeVOs) {
        phoneAreaCodeVOs = aPhoneAreaCodeVOs;
    }

    public PageSwitchMap getPageSwitchMap() {
        return pageSwitchMap;
    }

    public void setPageSwitchMap(PageSwitchMap pageSwitchMap) {
        this.pageSwitchMap = pageSwitchMap;
    }

    public List<CartoonPrvCfg> getCartoonListPreviewPrvCfg() {
        return cartoonListPreviewPrvCfg;
    }

    public void setCartoonListPreviewPrvCfg(
        List<CartoonPrvCfg> cartoonListPreviewPrvCfg) {
        this.cartoonListPreviewPrvCfg = cartoonListPreviewPrvCfg;
    }

    public List<OscarActiveImg> getOscarActiveImg() {
        return oscarActiveImg;
    }

    public void setOscarActiveImg(List<OscarActiveImg> aOscarActiveImg) {
        oscarActiveImg = aOscarActiveImg;
    }

    public String getTaskInviteFirendImg() {
        return taskInviteFirendImg;
    }

    public void setTaskInviteFirendImg(String aTaskInviteFirendImg) {
        taskInviteFirendImg = aTaskInviteFirendImg;
    }

    public List<VipPrivilegeVOs> getVipPrivilegeVOs() {
        return vipPrivilegeVOs;
    }

    public void setVipPrivilegeVOs(List<VipPrivilegeVOs> vipPrivilegeVOs) {
        this.vipPrivilegeVOs = vipPrivilegeVOs;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String aServerName) {
        serverName = aServerName;
    }

    public Map<String, String> getSysCopyWriteInfos() {
        return sysCopyWriteInfos;
    }

    public void setSysCopyWriteInfos(Map<String, String> aSysCopyWriteInfos) {
        sysCopyWriteInfos = aSysCopyWriteInfos;
    }

    public List<FansInformImgs> getFansInformImgs() {
        return fansInformImgs;
    }

    public String getFansGuideShareCopyWrite() {
        return fansGuideShareCopyWrite;
    }

    public void setFansGuideShareCopyWrite(String aFansGuideShareCopyWrite) {
        fansGuideShareCopyWrite = aFansGuideShareCopyWrite;
    }

    /**
     * Pairs with getFansInformImgs above even though other members sit between them.
     */
    public void setFansInformImgs(List<FansInformImgs> aFansInformImgs) {
        fansInformImgs = aFansInformImgs;
    }


    public String getEntryPage() {
        return entryPage;
    }

    public void setEntryPage(String entryPage) {
        this.entryPage = entryPage;
    }

    public String getIsShowLookAround() {
        return isShowLookAround;
    }

    public void setIsShowLookAround(String isShowLookAround) {
        this.isShowLookAround = isShowLookAround;
    }

    public int getAdFrequency() {
        return adFrequency;
    }

    public void setAdFrequency(int adFrequency) {
        this.adFrequency = adFrequency;
    }

    public List<ReportCreate> getFanInforms() {
        return fanInforms;
    }

    public void setFanInforms(List<ReportCreate> fanInforms) {
        this.fanInforms = fanInforms;
    }

    public int getFanRoleNumLimit() {
        return fanRoleNumLimit;
    }

    public void setFanRoleNumLimit(int fanRoleNumLimit) {
        this.fanRoleNumLimit = fanRoleNumLimit;
    }

    public List<FanTheme> getFanThemeList() {
        return fanThemeList;
    }

    public void setFanThemeList(List<FanTheme> fanThemeList) {
        this.fanThemeList = fanThemeList;
    }

    public VipSwitch getVipBuySwitchVO() {
        return vipBuySwitchVO;
    }

    public void setVipBuySwitchVO(VipSwitch vipBuySwitchVO) {
        this.vipBuySwitchVO = vipBuySwitchVO;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getMinVO() {
        return minVO;
    }

    public void setMinVO(String minVO) {
        this.minVO = minVO;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public List<String> getAndroidUpdateVersions() {
        return androidUpdateVersions;
    }

    public void setAndroidUpdateVersions(List<String> androidUpdateVersions) {
        this.androidUpdateVersions = androidUpdateVersions;
    }

    public List<String> getFanRoleKeyWordList() {
        return fanRoleKeyWordList;
    }

    public void setFanRoleKeyWordList(List<String> fanRoleKeyWordList) {
        this.fanRoleKeyWordList = fanRoleKeyWordList;
    }

    public String getIsShowCartoonCircum() {
        return isShowCartoonCircum;
    }

    public void setIsShowCartoonCircum(String isShowCartoonCircum) {
        this.isShowCartoonCircum = isShowCartoonCircum;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to an enclosing Version and
     * can only be created through one, as version.new RecommendCfg(). recommendTouchNum has no
     * access modifier, so other code in com.ixtetor.jnwtv.bean can read and write it directly.
     */
    public class RecommendCfg { // (一次接口配置所有)
        String recommendTouchNum;

        public String getRecommendTouchNum() {
            return recommendTouchNum;
        }

        public void setRecommendTouchNum(String aRecommendTouchNum) {
            recommendTouchNum = aRecommendTouchNum;
        }
    }

}
