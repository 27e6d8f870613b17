/*
 * Asks the server for version and configuration data, stores the returned settings locally and
 * reports the outcome to a CheckVersionListener. checkVersion builds a single-attempt request
 * carrying device and client details. On result code "0", its callback runs extractingFinalText
 * before handing Data to the listener, so the saved settings are in place when onSuccess fires.
 * Other codes, parse errors and network failures each reach onFailure with their own code and
 * text.
 */
package com.ixtetor.jnwtv.version.model;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.constance.Constance;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.bean.Version;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import org.json.JSONObject;

/**
 * @描述 版本检测model实现
 * 定义拉取服务器版本的方法，并接收服务器返回的消息
 */

public class VersionModelImpl implements VersionModel {

    private static final String TAG = VersionModelImpl.class.getSimpleName();

    @Override
    public void checkVersion(final CheckVersionListener listener) {
        // osType defaults to "A" and switches to "zrmh" on that channel.
        String url = App.SERVER_URL + "common/getversioninfoservice";

        String osType = "A";

        if(ChannelUtil.isZhenRenManHua()){
            osType = "zrmh";
        }

        // A 10000 ms timeout with retry 0 means one attempt, and on failure the listener is told
        // once.
        NetworkTask networkTask = new NetworkTask.Builder().direct(url)
                .timeout(10000)
                .retry(0)
                .addParam("osType", osType)
                .addParam("clientBrand", AppContext.phoneBrand)
                .addParam("clientModel", AppContext.phonType)
                .addParam("clientSystemNo", AppContext.phonVersion)
                .addParam("clientDeviceNo", Util.appUniqueID(App.context))
                .addParam("clientVersion", Util.clientVersion(App.context)).listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");

                            // Only the string "0" counts as success, and a missing Result also
                            // lands in the failure branch.
                            if ("0".equals(result)) {
                                extractingFinalText(json.optJSONObject("Data"));
                                listener.onSuccess(json.optJSONObject("Data"));
                            } else {
                                // Passes the server's own result code and description through
                                // unchanged.
                                listener.onFailure(result, desc);
                            }

                        } catch (Exception e) {
                            // JSON errors and anything thrown while saving settings end here and
                            // are reported as "3344". listener.onSuccess is then not called,
                            // though any settings saved before the throw remain.
                            e.printStackTrace();
                            listener.onFailure("3344", "UNKNOWN_ERROR");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // Every network-level failure is reported with the timeout code, whatever
                        // the exception's cause.
                        listener.onFailure(AppContext.ERROR_CODE_TIMEOUT, "SOCKET_TIME_OUT");
                    }
                }).build();
        networkTask.execute();
    }

    /**
     * Maps Data onto Version with Gson, publishes it through App.setVersion and saves each field
     * through AppSetting or preferences. Null Data does nothing.
     */
    private void extractingFinalText(JSONObject response) {
        if(response != null){
            Version version = new Gson().fromJson(response.toString(), Version.class);
            if(version != null){
                Version finalVersion = version;
                App.setVersion(finalVersion);
                AppSetting.saveIsShowCartoonVipFreeLabel(finalVersion.getIsShowCartoonVipFreeLabel());
                AppSetting.saveRecommendNewPageSwitch(finalVersion.getRecommendNewPageSwitch());
                AppSetting.saveResourceBaseUrl(finalVersion.getResourceBaseUrl());
                AppSetting.savePhoneAreaCodeVOs(finalVersion.getPhoneAreaCodeVOs());
                // If Data has no recommend config, this call throws, and the catch in onSuccess
                // reports the failure.
                AppSetting.saveRecommendTouchNum(finalVersion.getRecommendCfg().getRecommendTouchNum());
                AppSetting.saveNewRefreshTimeCode(finalVersion.getRefreshTimeCode());
                AppSetting.saveSwitchMap(finalVersion.getPageSwitchMap());
                AppSetting.saveInviteImage(finalVersion.getTaskInviteFirendImg());
                AppSetting.saveCartoonPrvCfg(finalVersion.getCartoonListPreviewPrvCfg());
                AppSetting.saveFansInformImgs(finalVersion.getFansInformImgs());
                AppSetting.saveUnShelf(finalVersion.getFanSoldOutReasons());
                // Fan informs are stored as a JSON string under Constance.FANINFORMS rather than
                // through AppSetting.
                PreferencesUtil.getInstance(App.context).putString(Constance.FANINFORMS, new Gson().toJson(finalVersion.getFanInforms()));
                AppSetting.saveFansGuideShareCopyWrite(finalVersion.getSysCopyWriteInfos());
                AppSetting.saveServiceName(finalVersion.getServerName());
                AppSetting.saveVipPrivilegeVOs(finalVersion.getVipPrivilegeVOs());
                AppSetting.saveMerchandiseKey(finalVersion.getIsShowCartoonCircum());
                // Medal images and the gift background load asynchronously after the version is
                // saved. Each is stored only on a non-null response and failures are ignored, so
                // checkVersion's result does not wait for them.
                AppSetting.loadMedalImages(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if(response != null){
                            AppSetting.saveMedalImages(response);
                        }
                    }
                    @Override
                    public void onFailure(Exception e) {
                    }
                });

                AppSetting.loadGiftBg(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if(response != null){
                            AppSetting.saveGiftBg(response);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });


            }
        }
    }


    /**
     * Callback for checkVersion. onFailure receives either the server's code and description,
     * "3344", or the timeout code.
     */
    public interface CheckVersionListener{
        void onSuccess(JSONObject data);
        void onFailure(String code, String desc);
    }

}
