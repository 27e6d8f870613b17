/*
 * Stores app settings and cached server data in shared preferences, mostly as JSON strings written
 * through PreferencesUtil and read back with Gson. Entries are spread over the default preference
 * file, a file named "LIKE_LIST_DATA_SP_NAME" and a file named "IsAutoUnlock", and several keys
 * are prefixed with the current account so each user has separate data. A static "guess you like"
 * entry and a display counter rotate through the first item of the cached like list, removing each
 * item locally and on the server after it has been shown a set number of times. Medal data is read
 * from the cache first; when it is missing it is fetched from the server under a lock, cached, and
 * then matched by id to set an image or notify a listener.
 */
package com.ixtetor.jnwxv.core.config;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.bean.DoujinResponse.FanChapterItemInfos;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.gson.GsonUtil;
import com.ixtetor.boson.ui.create.model.UnShelf;
import com.ixtetor.boson.ui.my.model.HistoryRecord;
import com.ixtetor.cache.ACache;
import com.ixtetor.events.FindLikeEvent;
import com.ixtetor.jnwtv.bean.PageSwitchMap;
import com.ixtetor.jnwtv.bean.VipPrivilegeVOs;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.core.util.VersionInfoEnum;
import com.ixtetor.model.CartoonPrvCfg;
import com.ixtetor.model.FansInformImgs;
import com.ixtetor.model.FindLikeListModel;
import com.ixtetor.model.GiftBgModel;
import com.ixtetor.model.MedalModel;
import com.ixtetor.model.PhoneAreaCodeEntity;
import com.ixtetor.model.RecommendProsEntity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.videoModel.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings({"ConstantConditions"})
public class AppSetting {
    // Key for the raw medal list response, kept in the "LIKE_LIST_DATA_SP_NAME" file and parsed
    // again on each read by obtainMedalImages.
    private static final String MEDAL_KEY = "com.ixtetor.jnwxv.core.util.MEDAL_KEY";
    private static final String SERVICE_NAME = "com.ixtetor.jnwxv.core.util.SERVICE_NAME";
    // Key for the serialized PageSwitchMap in the default preference file.
    private static final String OVERSEAS_SWITCH = "com.ixtetor.jnwxv.core.util.OVERSEAS_SWITCH";
    private static final String GIFT_BG_KEY = "com.ixtetor.jnwxv.core.util.GIFT_BG_KEY";
    public static final String READ_DOUJIN = "2";//漫画阅读
    public static final String PROJECT_DETAILS = "1";//详情
    public static final String INTERACTIVE_READ = "3";//互动阅读
    // Suffix appended to the account name to form the per-user key for the recommended works list.
    static final String READ_HIS = "READ_HIS";
    // Counts how many times the current guess-like entry has been counted as shown; it is reset to
    // 0 whenever an entry is rotated out, removed or cleared.
    private static int INDEX = 0;
    // Display limit for one guess-like entry; with 3, the third counted display in isBeyondIndex
    // rotates the entry out.
    private static int SHOW_NUMBER = 3;
    // Guess-like entry currently on display; null makes the next showLikeData call reload the
    // first item from the cached list.
    private static FindLikeListModel.GuessLikeEntity sGuessLikeEntity = null;
    static final String NEW_REFRESH_TIME_CODE = "REFRESH_TIME_CODE";
    static final String OLD_REFRESH_TIME_CODE = "OLD_REFRESH_TIME_CODE";
    static final String RESOURCE_BASE_URL = "RESOURCE_BASE_URL";
    static final String NIGHT_MODE = "NightMode";
    static final String RECOMMEND_TOUCH_NUM = "RECOMMEND_TOUCH_NUM";
    // Serializes medal list downloads so that concurrent requests for uncached medals do not each
    // start their own download.
    private static volatile ReentrantLock mReentrantLock = new ReentrantLock();

    // Always returns false and does not read the stored flag; isApplicationNightMode reads the
    // saved preference.
    public static boolean isNightMode(){
        return false;
    }

    /**
     * 列表类型的信息采用这种方法保存
     */
    public static void saveFansInformImgs(List<FansInformImgs> aFansInformImgs) {
        // A null or empty list returns early, so the previously cached list stays in place instead
        // of being wiped.
        if (aFansInformImgs == null || aFansInformImgs.size() == 0) {
            return;
        }

        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        String info = GsonUtil.objectToJson(aFansInformImgs);
        // Writes only when the new JSON differs from the stored string, which skips a preference
        // write when the server sends the same list again.
        if (!info.equals(mPreferencesUtil.getString("com.ixtetor.jnwxv.core.util.FANS_INFORM_IMGS_KEY", null))){
            mPreferencesUtil.putString("com.ixtetor.jnwxv.core.util.FANS_INFORM_IMGS_KEY", info);
        }
    }

    /**
     * 获取信息
     */
    public static List<FansInformImgs> obtainFansInformImgs() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        String info = mPreferencesUtil.getString("com.ixtetor.jnwxv.core.util.FANS_INFORM_IMGS_KEY", null);
        // Returns null, not an empty list, when nothing is cached, so callers must check for null.
        return !TextUtils.isEmpty(info)? GsonUtil.jsonToArrayList(info, FansInformImgs.class):null;
    }

    /**
     * 保存用户等级漫画阅读限制状态
     */
    public static void saveCartoonPrvCfg(List<CartoonPrvCfg> mList) {
        // Same rule as the other list savers: an empty input keeps the old value, and the value is
        // rewritten only when its JSON changes.
        if (mList == null || mList.size() == 0) {
            return;
        }

        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        String info = GsonUtil.objectToJson(mList);
        if (!info.equals(mPreferencesUtil.getString("com.ixtetor.jnwxv.core.util.CARTOON_PRV_CFG", null))){
            mPreferencesUtil.putString("com.ixtetor.jnwxv.core.util.CARTOON_PRV_CFG", info);
        }
    }

    public static void saveUnShelf(List<UnShelf> mList) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);

        String info = GsonUtil.objectToJson(mList);
        // The write is skipped if serialization yields null; otherwise it follows the same
        // compare-then-write rule as the other list savers.
        if (info != null){
            String vo = mPreferencesUtil.getString("com.ixtetor.jnwxv.core.util.UN_SHELF_KEY", null);
            if (!info.equals(vo)) {
                mPreferencesUtil.putString("com.ixtetor.jnwxv.core.util.UN_SHELF_KEY", info);
            }
        }
    }

    /**
     * Map类型的信息采用这种方法保存，序列化反序列化
     */
    public static void saveFansGuideShareCopyWrite(Map<String, String> aList) {
        if (aList == null || aList.size() == 0) {
            return;
        }

        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        // Unlike the list savers, this writes every time without comparing to the stored value;
        // the same key is read back by obtainFansGuideShareCopyWrite and obtainVersionInfo.
        mPreferencesUtil.putString("com.ixtetor.jnwxv.core.util.sysCopyWriteInfos", new Gson().toJson(aList));
    }

    /**
     * 获取某一条信息
     */
    public static String obtainVersionInfo(VersionInfoEnum aEnum) {
        // Looks up one entry of the stored string map, using the enum's getVersionInfo value as
        // the key; returns null when no map is cached or the key is absent.
        Map<String, String> aList = obtainFansGuideShareCopyWrite();
        if (aList == null || aList.size() == 0) {
            return null;
        }

        return aList.get(aEnum.getVersionInfo());
    }

    /**
     * 获取所有的信息
     */
    public static Map<String, String> obtainFansGuideShareCopyWrite() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        String info = mPreferencesUtil.getString("com.ixtetor.jnwxv.core.util.sysCopyWriteInfos", null);
        Map<String, String> aMap = null;
        if (!TextUtils.isEmpty(info)) {
            // The anonymous TypeToken subclass keeps the generic Map<String, String> type, which
            // Gson needs to rebuild the map at runtime.
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Gson gson = new Gson();
            aMap = gson.fromJson(info, type);
        }

        return aMap;
    }

    public static void saveFirstFragmentSelected(String key){
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        mPreferencesUtil.putString("FIRST_FRAGMENT_SELECTED_KEY", key);
    }

    public static String obtainFirstFragmentSelected(){
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        return mPreferencesUtil.getString("FIRST_FRAGMENT_SELECTED_KEY");
    }

    public static void saveInviteImage(String aTaskInviteFirendImg){
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        mPreferencesUtil.putString("aTaskInviteFirendImg", aTaskInviteFirendImg);
    }
    public static String getInviteImage(){
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        // Falls back to an empty string when no invite image has been saved.
        return mPreferencesUtil.getString("aTaskInviteFirendImg", "");
    }

    public static void saveServiceName(String aServerName){
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        mPreferencesUtil.putString(SERVICE_NAME, aServerName);
    }

    public static String obtainServiceName(){
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        return mPreferencesUtil.getString(SERVICE_NAME);
    }

    // 保存VipPrivilegeVOs
    public static void saveVipPrivilegeVOs(List<VipPrivilegeVOs> vipPrivilegeVOs) {
        if (vipPrivilegeVOs == null || vipPrivilegeVOs.size() == 0) {
            return;
        }
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);

        String info = GsonUtil.objectToJson(vipPrivilegeVOs);
        if (!info.equals(mPreferencesUtil.getString("com.ixtetor.jnwxv.core.util.VIP_PRIVILEGE_VOS", null))) {
            mPreferencesUtil.putString("com.ixtetor.jnwxv.core.util.VIP_PRIVILEGE_VOS", info);
        }
    }

    // 返回VipPrivilegeVOs
    public static List<VipPrivilegeVOs> obtainVipPrivilegeVOs() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        String info = mPreferencesUtil.getString("com.ixtetor.jnwxv.core.util.VIP_PRIVILEGE_VOS", null);
        return !TextUtils.isEmpty(info) ? GsonUtil.jsonToArrayList(info,VipPrivilegeVOs.class) : null;
    }

    public static void saveMerchandiseKey(String key){
        // Null or empty keys are ignored, so the previously stored switch value survives.
        if (TextUtils.isEmpty(key)) return;

        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        mPreferencesUtil.putString("ZRMH_DETAIL_MERCHANDISE_SWITCH", key);
    }

    public static String obtainMerchandiseKey(){
        String key = PreferencesUtil.getInstance(App.context).getString("ZRMH_DETAIL_MERCHANDISE_SWITCH",null);
        return key;
    }

    // Overwrites the whole like list under the key account + Overall.LIKE_LIST in the
    // "LIKE_LIST_DATA_SP_NAME" file; every removal path below rewrites the list through this
    // method.
    public static void saveLikeList(FindLikeListModel aFindLikeListModel) {
        String message = GsonUtil.objectToJson(aFindLikeListModel);

        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
        mPreferencesUtil.putString(App.getUserInfo().getAccount()+Overall.LIKE_LIST, message);
    }

    public static FindLikeListModel obtainLikeList() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");

        // Reads with the same account-prefixed key that saveLikeList uses, so switching accounts
        // switches lists; an empty value gives null.
        String message = mPreferencesUtil.getString(App.getUserInfo().getAccount()+Overall.LIKE_LIST);
        if (TextUtils.isEmpty(message)) {
            return null;
        } else {
            return new Gson().fromJson(message, FindLikeListModel.class);
        }
    }

    // Each call counts one display. If no entry is current, it loads the first cached item and
    // resets INDEX. When isBeyondIndex reports the limit, the entry is removed on the server and
    // locally and the next first item is taken. Example with SHOW_NUMBER 3: call 1 loads A and
    // INDEX becomes 1; call 2 sets it to 2; call 3 reaches 3, resets to 0, removes A and returns
    // B.
    public static synchronized FindLikeListModel.GuessLikeEntity showLikeData() {
        if (sGuessLikeEntity == null) {
            FindLikeListModel aFindLikeListModel = obtainLikeList();
            if (aFindLikeListModel == null || aFindLikeListModel.guessYouLikeList == null || aFindLikeListModel.guessYouLikeList.size() == 0) {
                sGuessLikeEntity = null;
            } else {
                INDEX = 0;
                sGuessLikeEntity = obtainLikeEntity(aFindLikeListModel);
            }
        }

        // Runs even on the call that just loaded a new entry, so that load already counts as its
        // first display.
        if (isBeyondIndex()) {
            // 接口删除
            postRemoveLikeEntity(sGuessLikeEntity);
            // 移除本地
            removeLocalLikeList(sGuessLikeEntity);

            // Re-reads the stored list because removeLocalLikeList has just saved it without the
            // removed item, so the new first item is the next candidate.
            sGuessLikeEntity = obtainLikeEntity(obtainLikeList());
        }

        return sGuessLikeEntity;
    }

    // Returns early only when both the argument and the current entry are non-null and differ in
    // busiType or busiId. Otherwise it resets INDEX, deletes the stored items that match the
    // current entry, and clears the current entry. A null argument still clears the current entry.
    // When no entry is current, nothing is removed from the list.
    public static synchronized void removeLocalLikeList(FindLikeListModel.GuessLikeEntity aGuessLikeEntity) {
        if (aGuessLikeEntity != null && sGuessLikeEntity != null && (!aGuessLikeEntity.busiType.equals(sGuessLikeEntity.busiType) || !aGuessLikeEntity.busiId.equals(sGuessLikeEntity.busiId))) {
            return;
        }

        INDEX = 0;

        FindLikeListModel aFindLikeListModel = obtainLikeList();
        if (aFindLikeListModel == null || aFindLikeListModel.guessYouLikeList == null || aFindLikeListModel.guessYouLikeList.size() == 0) {
            sGuessLikeEntity = null;
        } else {
            // Each item whose busiId and busiType both equal the current entry's is removed, and
            // the list is saved right after each removal; items with an empty id or type are never
            // matched.
            for (int i = 0; i < aFindLikeListModel.guessYouLikeList.size(); i++) {
                if (sGuessLikeEntity != null && !TextUtils.isEmpty(aFindLikeListModel.guessYouLikeList.get(i).getBusiId()) && !TextUtils.isEmpty(aFindLikeListModel.guessYouLikeList.get(i).getBusiType())) {
                    if (aFindLikeListModel.guessYouLikeList.get(i).getBusiId().equals(sGuessLikeEntity.busiId) && aFindLikeListModel.guessYouLikeList.get(i).getBusiType().equals(sGuessLikeEntity.busiType)) {
                        aFindLikeListModel.guessYouLikeList.remove(i);
                        saveLikeList(aFindLikeListModel);
                    }
                }
            }
        }

        // 清除当前展示的数据
        sGuessLikeEntity = null;
    }

    // Counts a display only while an entry is current. For example, with INDEX at 2, the call
    // raises it to 3, which is at least SHOW_NUMBER, so INDEX goes back to 0 and the method
    // returns true.
    public static boolean isBeyondIndex() {
        if (sGuessLikeEntity != null) {
            INDEX++;
            if (INDEX >= SHOW_NUMBER) {
                INDEX = 0;
                return true;
            }
        }
        return false;
    }

    // Only reads state: it is true when no entry is current or INDEX is already at SHOW_NUMBER - 1
    // (2 by default), meaning the next counted display will rotate the entry.
    public static boolean isChangeLikeData() {
        return (sGuessLikeEntity == null || INDEX >= SHOW_NUMBER - 1);
    }

    // Increments without checking the limit, so INDEX can pass SHOW_NUMBER; isBeyondIndex compares
    // with >=, so its next call still rotates and resets.
    public static void addIndexLikeData() {
        INDEX++;
    }

    // Returns the first item without removing it, or null for a missing or empty list.
    private static FindLikeListModel.GuessLikeEntity obtainLikeEntity(FindLikeListModel aFindLikeListModel) {
        return (aFindLikeListModel != null && aFindLikeListModel.guessYouLikeList != null && aFindLikeListModel.guessYouLikeList.size() > 0) ? aFindLikeListModel.guessYouLikeList.get(0) : null;
    }

    // Fire-and-forget server request with no listener and reason "1". It dereferences the entry,
    // so the entry must be non-null; showLikeData only calls it after isBeyondIndex returned true,
    // which requires a current entry.
    private static void postRemoveLikeEntity(FindLikeListModel.GuessLikeEntity aGuessLikeEntity) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "homepage/removefindguessyoulike")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("busiId", aGuessLikeEntity.getBusiId())
                .addParam("busiType", aGuessLikeEntity.getBusiType())
                .addParam("reason", "1")
                .build()
                .execute();
    }

    /**
     * 获取天天赠送背景
     *
     * @param aINetworkListener 回调处理
     */
    public static void loadGiftBg(INetworkListener aINetworkListener) {
        // Sends no parameters; the raw response goes to the listener, and saveGiftBg stores that
        // string for obtainGiftBg to parse.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "gift/backgroundimgs")
                .listen(aINetworkListener)
                .build()
                .execute();
    }

    /**
     * 判断是否加载喜欢列表数据
     */
    public static boolean isLoadLikeList() {
        // The key is the account followed by today's date in "yyyy-MM-dd" form. The first call of
        // a day for an account finds no value, returns true and stores false; every later call
        // that day returns false. A new day or another account starts again with true.
        String today = App.getUserInfo().getAccount() + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        boolean isLoad =  mPreferencesUtil.getBoolean(today, true);
        if (isLoad) {
            mPreferencesUtil.putBoolean(today, false);
        }

        return isLoad;
    }

    // Stores the response string unparsed; validation happens only when obtainGiftBg reads it.
    public static void saveGiftBg(String aResponse) {
        PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").putString(GIFT_BG_KEY, aResponse);
    }

    public static List<GiftBgModel.GiftBgEntity> obtainGiftBg() {
        String message = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").getString(GIFT_BG_KEY, null);
        if (!TextUtils.isEmpty(message)) {
            // A parse failure and a missing Data or image list both yield null, so callers cannot
            // tell a corrupt cache from an empty one.
            try {
                GiftBgModel aGiftBgModel = new Gson().fromJson(message, GiftBgModel.class);
                if (aGiftBgModel != null && aGiftBgModel.Data != null && aGiftBgModel.Data.giftBackgroundImgs != null) {
                    return aGiftBgModel.Data.giftBackgroundImgs;
                } else {
                    return null;
                }
            } catch (Exception aE) {
                aE.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static void savePhoneAreaCodeVOs(List<PhoneAreaCodeEntity> aPhoneAreaCodeVOs) {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
        // Writes unconditionally, so saving a null or empty list replaces the stored area codes.
        mPreferencesUtil.putString("phoneAreaCodeVOs", new Gson().toJson(aPhoneAreaCodeVOs));
    }

    @SuppressWarnings("unchecked")
    public static List<PhoneAreaCodeEntity> getAllPhoneAreaCode() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
        if (mPreferencesUtil != null) {
            String phoneArea = mPreferencesUtil.getString("phoneAreaCodeVOs");
            if (!TextUtils.isEmpty(phoneArea)) {
                return (List<PhoneAreaCodeEntity>) GsonUtil.jsonToArrayList(phoneArea, PhoneAreaCodeEntity.class);
            }
        }

        return null;
    }

    /**
     * 获取默认的手机区号
     * @return 返回默认手机区号
     */
    public static PhoneAreaCodeEntity getFirstPhoneAreaCode() {
        // Any exception while reading or parsing, including a missing value, is caught and gives
        // null; otherwise the first stored entry serves as the default area code.
        try {
            PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
            String phoneArea = mPreferencesUtil.getString("phoneAreaCodeVOs");
            List<PhoneAreaCodeEntity> aPhoneAreaCodeEntities = GsonUtil.jsonToArrayList(phoneArea, PhoneAreaCodeEntity.class);
            if (aPhoneAreaCodeEntities.size() > 0){
                return aPhoneAreaCodeEntities.get(0);
            }
        } catch (Exception aE) {
            aE.printStackTrace();
        }

        return null;
    }

    public static List<RecommendProsEntity> getRecommendProsbyReadHis() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
        // Per-user key: account name followed by READ_HIS.
        String message = mPreferencesUtil.getString(App.getUserInfo().getAccount()+READ_HIS);
        if (!TextUtils.isEmpty(message)) {
            try {
                // Parse exceptions are swallowed and return null, the same result as nothing
                // stored.
                return GsonUtil.jsonToArrayList(message, RecommendProsEntity.class);
            } catch (Exception aE) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static void saveRecommendProsbyReadHis(List<RecommendProsEntity> aList) {
        // Replaces the user's whole list; there is no merging with the stored entries.
        String message = new Gson().toJson(aList);
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
        mPreferencesUtil.putString(App.getUserInfo().getAccount()+READ_HIS, message);
    }

    // 获取历史记录
    public static List<HistoryRecord> getHistoryRecord(Context aContext) {
        // History comes from ACache rather than preferences, under account + "MY_HISTORY_RECORD".
        // An empty or missing value, or JSON that fails to parse, leaves the initial empty list,
        // so callers never get null from the shown paths.
        ACache mACache = ACache.get(aContext);
        String historyStr = mACache.getAsString(App.getUserInfo().getAccount() + "MY_HISTORY_RECORD");
        List<HistoryRecord> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(historyStr)) {
            try {
                mList = GsonUtils.instance().fromJson(historyStr,new TypeToken<ArrayList<HistoryRecord>>() {}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    /**
     * 缓存一个首页阅读引导次数
     */
    public static void saveRecommendTouchNum(String aRecommendTouchNum){
        // Kept as a string; getRecommendTouchNum converts it and falls back to 3 when it cannot.
        PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").putString(RECOMMEND_TOUCH_NUM, aRecommendTouchNum);
    }

    /**
     * 获取一个首页阅读引导次数
     */
    public static int getRecommendTouchNum(){
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
        // Unset, or a stored value that is not an integer, both give 3; for example "5" yields 5
        // and "abc" yields 3.
        String numString = mPreferencesUtil.getString(RECOMMEND_TOUCH_NUM, String.valueOf(3));

        int num = 3;
        try {
            num = Integer.parseInt(numString);
        } catch (Exception aE) {
            num = 3;
        }
        return num;
    }

    /**
     * 缓存本次刷新时间code值
     */
    public static void saveNewRefreshTimeCode(String aRefreshTimeCode){
        // The new and old refresh codes sit under separate keys; both getters return an empty
        // string until a value is saved.
        PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").putString(NEW_REFRESH_TIME_CODE, aRefreshTimeCode);
    }

    /**
     * 缓存上次刷新时间code值
     */
    public static void saveOldRefreshTimeCode(String aRefreshTimeCode) {
        PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").putString(OLD_REFRESH_TIME_CODE, aRefreshTimeCode);
    }

    /**
     * 获取本次刷新时间code值
     */
    public static String getNewRefreshTimeCode(){
        return PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").getString(NEW_REFRESH_TIME_CODE, "");
    }

    public static String getOldRefreshTimeCode(){
        return PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").getString(OLD_REFRESH_TIME_CODE, "");
    }

    /**
     * 缓存读物图片资源基础路径
     */
    public static void saveResourceBaseUrl(String aResourceBaseUrl){
        // Base path stored as given; getResourceBaseUrl returns an empty string when none was
        // saved.
        PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").putString(RESOURCE_BASE_URL, aResourceBaseUrl);
    }

    /**
     * 获取读物图片资源基础路径
     */
    public static String getResourceBaseUrl(){
        return PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").getString(RESOURCE_BASE_URL, "");
    }

    /**
     * 切换状态
     */
    public static void initApplicationNightMode() {
        // Applies the stored flag as the AppCompatDelegate default night mode; a value that was
        // never saved reads as false and selects MODE_NIGHT_NO.
        boolean isNight = isApplicationNightMode();
        AppCompatDelegate.setDefaultNightMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * 返回夜晚模式的是否开启
     */
    public static boolean isApplicationNightMode(){
        return PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").getBoolean(NIGHT_MODE, false);
    }

    /**
     * 保存夜晚模式配置
     */
    public static void saveApplicationNightMode(boolean aIsNight){
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
        mPreferencesUtil.putBoolean(NIGHT_MODE, aIsNight);
    }

    // This key lives in its own "IsAutoUnlock" preference file, not in "LIKE_LIST_DATA_SP_NAME".
    private static final String IS_AUTO_UNLOCK = "IS_AUTO_UNLOCK";
    /**
     * 保存是否自动解锁配置
     */
    public static void saveIsAutoUnlock(String aAutoUnlock){
        PreferencesUtil.getInstance(App.context, "IsAutoUnlock").putString(IS_AUTO_UNLOCK, aAutoUnlock);
    }

    /**
     * 返回是否自动解锁的是否开启
     */
    public static String isAutoUnlock(){
        // Returns the raw stored string, an empty string when unset, rather than a boolean.
        return PreferencesUtil.getInstance(App.context, "IsAutoUnlock").getString(IS_AUTO_UNLOCK, "");
    }

    private static final String IS_SHOW_CARTOON_VIP_FREE_LABEL = "IsShowCartoonVipFreeLabel";

    /**
     * 保存是否显示 "会员免费看"标签
     */
    public static void saveIsShowCartoonVipFreeLabel(String aIsShowCartoonVipFreeLabel) {
        PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").putString(IS_SHOW_CARTOON_VIP_FREE_LABEL, aIsShowCartoonVipFreeLabel);
    }

    /**
     * 判断是否显示  "会员免费看"标签
     */
    public static boolean isShowCartoonVipFreeLabel() {
        String message = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").getString(IS_SHOW_CARTOON_VIP_FREE_LABEL, null);
        // Only the exact string "Y" counts as true; null, "y" or "N" all give false.
        return message != null && message.equals("Y");
    }

    private static final String RECOMMEND_NEW_PAGE_SWITCH = "RecommendNewPageSwitch";

    public static void saveRecommendNewPageSwitch(String aRecommendNewPageSwitch) {
        PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").putString(RECOMMEND_NEW_PAGE_SWITCH, aRecommendNewPageSwitch);
    }


    public static String getRecommendNewPageSwitch() {
        // Returns null when nothing has been saved, with no default.
        String message = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME").getString(RECOMMEND_NEW_PAGE_SWITCH, null);
        return message;
    }

    private static final String FAN_CHAPTER_ITEM_INFOS_LIST = "aFanChapterItemInfoList";
    // Its value equals the file name used by saveIsAutoUnlock, so the chapter list shares the
    // "IsAutoUnlock" file with that setting.
    private static final String IS_AUTO_UNLOACK = "IsAutoUnlock";

    public static void saveConList(List<FanChapterItemInfos> aFanChapterItemInfoList) {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, IS_AUTO_UNLOACK);
        // Serializes the list as given, so a null or empty list also replaces the stored value.
        mPreferencesUtil.putString(FAN_CHAPTER_ITEM_INFOS_LIST, new Gson().toJson(aFanChapterItemInfoList));
    }

    public static List<FanChapterItemInfos> getConList() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, IS_AUTO_UNLOACK);
        String message = mPreferencesUtil.getString(FAN_CHAPTER_ITEM_INFOS_LIST, null);
        List<FanChapterItemInfos> aFanChapterItemInfoList = null;
        if (!TextUtils.isEmpty(message)) {
            Type type = new TypeToken<List<FanChapterItemInfos>>(){}.getType();
            Gson gson = new Gson();
            aFanChapterItemInfoList =  gson.fromJson(message, type);
            // Clears the stored list after reading it, making this a one-shot handoff: a second
            // call returns null until saveConList runs again.
            mPreferencesUtil.putString(FAN_CHAPTER_ITEM_INFOS_LIST, null);
        }

        return aFanChapterItemInfoList;
    }

    /*
    阅读界面显示某个类型的推荐漫画之后点击"不感兴趣"
     */
    public static void removeLikeForTypeAndId(String aS, String aPiId) {
        // 当前展示的正是这个数据的话直接删除
        if (sGuessLikeEntity != null && aS.equals(sGuessLikeEntity.busiType) && aPiId.equals(sGuessLikeEntity.busiId)) {
            // When the disliked item is the one on display, it is removed through
            // removeLocalLikeList and a FindLikeEvent is posted so subscribers can refresh; no
            // server request is sent. aS and aPiId must be non-null here because equals is called
            // on them.
            removeLocalLikeList(sGuessLikeEntity);
            // 发送数据
            EventBus.getDefault().post(new FindLikeEvent());
        } else {
            // Otherwise only the stored list is edited: matching items are removed and the list is
            // resaved, the current entry stays, and no event is posted.
            FindLikeListModel aFindLikeListModel = obtainLikeList();
            if (aFindLikeListModel == null || aFindLikeListModel.guessYouLikeList == null || aFindLikeListModel.guessYouLikeList.size() == 0) {
                return;
            } else {
                for (int i = 0; i < aFindLikeListModel.guessYouLikeList.size(); i++) {
                    if (!TextUtils.isEmpty(aFindLikeListModel.guessYouLikeList.get(i).getBusiId()) && !TextUtils.isEmpty(aFindLikeListModel.guessYouLikeList.get(i).getBusiType())) {
                        if (aFindLikeListModel.guessYouLikeList.get(i).getBusiId().equals(aPiId) && aFindLikeListModel.guessYouLikeList.get(i).getBusiType().equals(aS)) {
                            aFindLikeListModel.guessYouLikeList.remove(i);
                            saveLikeList(aFindLikeListModel);
                        }
                    }
                }
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * 清空数据
     */
    public static void clearData() {
        // Resets only the in-memory rotation state; the stored like list is untouched, so the next
        // showLikeData starts again from its first item.
        sGuessLikeEntity = null;
        INDEX = 0;
    }

    // Releasing only when the current thread holds the lock avoids the
    // IllegalMonitorStateException ReentrantLock throws otherwise, so unlock can be called on any
    // path, even when lock was never acquired.
    private static synchronized void unlock() {
        if (mReentrantLock.isHeldByCurrentThread()) {

            mReentrantLock.unlock();
        }
    }

    private static synchronized void lock() throws InterruptedException {
        // Waits at most 3 seconds and ignores the boolean result, so callers continue after the
        // wait whether or not they got the lock. Callers already hold the class monitor, so other
        // synchronized methods here are blocked during that wait.
        mReentrantLock.tryLock(3, TimeUnit.SECONDS);
    }

    // Does nothing for an empty id or a null view. With cached medal data it sets the image at
    // once; otherwise it goes through the locked download path.
    public static synchronized <T extends ImageView> void obtainMedalImageForId(final String id, final T aT) {
        if (!TextUtils.isEmpty(id) && aT != null) {
            MedalModel message = obtainMedalImages();
            if (message == null) {
                proxyLoadMedalImages(id, aT);
            } else {
                localMedalImages(message, id, aT);
            }
        }
    }

    // The listener is called only when medal data is available; nothing is reported when the id is
    // empty or the cached data has no Data block.
    public static synchronized void obtainMedalUserTitleBaseInfoListEntity(final String id, MedalEntityListener aListener) {
        if (!TextUtils.isEmpty(id)) {
            MedalModel message = obtainMedalImages();
            if (message == null) {
                proxyLoadMedalUserTitleBaseInfoListEntity(id, aListener);
            } else {
                if (aListener != null && message.getData() != null) {
                    aListener.obtainEntity(Utils.matchingMedalUserTitleBaseInfoListEntity(message.getData().getUserTitleBaseInfoList(), id));
                }
            }
        }
    }

    // Sends the account, token, client type "A" and the current time in milliseconds as the
    // timestamp; the response is handed to the listener.
    public static void loadMedalImages(INetworkListener aINetworkListener) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "usertitle/list")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("clientType", "A")
                .addParam("timeStamp", String.valueOf(System.currentTimeMillis()))
                .listen(aINetworkListener)
                .build()
                .execute();
    }

    private static <T extends ImageView> void proxyLoadMedalImages(final String id, final T aT) {
        try {
            // After taking the lock the cache is checked again, so a download another caller has
            // already saved is reused instead of requested again.
            lock();
            MedalModel message = obtainMedalImages();
            if (message == null) {
                loadMedalImages(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            MedalModel aMedalModel = GsonUtil.parseJSON(response, MedalModel.class);
                            // Caches the raw response before applying it, so later calls take the
                            // cached branch; the lock is released after the response is handled.
                            saveMedalImages(response);

                            localMedalImages(aMedalModel, id, aT);
                        }
                        unlock();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request releases the lock without touching the view, and the
                        // cache stays empty, so the next call tries the download again.
                        unlock();
                    }
                });
            } else {
                localMedalImages(message, id, aT);
                unlock();
            }
        } catch (Exception e1) {
            // Any exception, including InterruptedException from lock, ends here and releases the
            // lock if this thread holds it.
            unlock();
        }
    }

    // Same locked fetch-and-cache flow as proxyLoadMedalImages, but it passes the entry matched by
    // id to the listener instead of loading an image.
    private static void proxyLoadMedalUserTitleBaseInfoListEntity(final String id, final MedalEntityListener aListener) {
        try {
            lock();
            MedalModel message = obtainMedalImages();
            if (message == null) {
                loadMedalImages(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            MedalModel aMedalModel = GsonUtil.parseJSON(response, MedalModel.class);
                            saveMedalImages(response);
                            // The listener is called only when the response parsed into a non-null
                            // title list; otherwise it is never notified.
                            if (aListener != null && aMedalModel != null && aMedalModel.getData() != null && aMedalModel.getData().getUserTitleBaseInfoList() != null) {
                                aListener.obtainEntity(Utils.matchingMedalUserTitleBaseInfoListEntity(aMedalModel.getData().getUserTitleBaseInfoList(), id));
                            }
                        }
                        unlock();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        unlock();
                    }
                });
            } else {
                if (aListener != null && message.getData() != null && message.getData().getUserTitleBaseInfoList() != null) {
                    aListener.obtainEntity(Utils.matchingMedalUserTitleBaseInfoListEntity(message.getData().getUserTitleBaseInfoList(), id));
                }
                unlock();
            }
        } catch (Exception e1) {
            unlock();
        }
    }

    // Matches the id to an image URL in the title list and loads it into the view with Glide using
    // the view's own context; if there is no match, the view is left unchanged.
    private static <T extends ImageView> void localMedalImages(MedalModel message, String id, T aT) {
        if (message != null && message.getData() != null && message.getData().getUserTitleBaseInfoList() != null) {
            String imgurl = Utils.matchingMedalImag(message.getData().getUserTitleBaseInfoList(), id);
            if (!TextUtils.isEmpty(imgurl)) {
                GlideUtil.setImage(aT.getContext(), imgurl, aT);
            }
        }
    }

    // A parse failure is logged and gives null, the same as an empty cache, which makes the
    // callers download again.
    public static MedalModel obtainMedalImages() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
        String response = mPreferencesUtil.getString(MEDAL_KEY);
        MedalModel aMedalModel = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                aMedalModel = GsonUtil.parseJSON(response, MedalModel.class);
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }

        return aMedalModel;
    }

    public static void saveMedalImages(String message) {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context, "LIKE_LIST_DATA_SP_NAME");
        mPreferencesUtil.putString(MEDAL_KEY, message);
    }

    public static void saveSwitchMap(PageSwitchMap mPageSwitchMap) {
        // A null map is ignored, so the stored switches are kept.
        if (mPageSwitchMap == null) {
            return;
        }

        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        mPreferencesUtil.putString(OVERSEAS_SWITCH, new Gson().toJson(mPageSwitchMap));
    }

    public static PageSwitchMap getSwitchMap() {
        PreferencesUtil mPreferencesUtil = PreferencesUtil.getInstance(App.context);
        String message = mPreferencesUtil.getString(OVERSEAS_SWITCH, null);

        // Gson returns null for a null string, so when nothing was saved a default PageSwitchMap
        // is built; this method never returns null.
        PageSwitchMap mPageSwitchMap = new Gson().fromJson(message, PageSwitchMap.class);
        if (mPageSwitchMap == null) {
            mPageSwitchMap = new PageSwitchMap();
        }

        return mPageSwitchMap;
    }

    // Callback that receives the title entry matched to the requested id, either from the cache or
    // after a download.
    public interface MedalEntityListener {
        void obtainEntity(MedalModel.UserTitleBaseInfoListEntity aEntity);
    }
}
