/*
 * Loads the logged-in user's attention list from the server and hands it to the view, keeping any
 * selection the caller already had. getRemindData sends a signed request built from the user's
 * account and token. On a reply whose Result is "0", it parses Data into RemindData objects.
 * Before the view sees them, filterData copies the selected flag from the incoming list onto
 * fetched entries with the same usersn. On a reply that is not JSON, a reply with another Result,
 * or a network failure, the view is not called.
 */
package com.ixtetor.boson.ui.Remind.presenter;

import com.ixtetor.App;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.ui.Remind.contract.RemindContract;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindPresenterImpl extends BasePresenter <RemindContract.View> implements RemindContract.Presenter {

    public RemindPresenterImpl(RemindContract.View view) {
        super(view);
    }

    @Override
    public void getRemindData(ArrayList<RemindData> list) {
        // The sign is the MD5 of the account, the op value "0", the token and a fixed suffix,
        // joined in that order. Changing any of those parameter values means changing the signed
        // string to match.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "GetAttentionList")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("op", "0")
                .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + "0" + App.getUserInfo().getToken() + "SIGN_SECRET_PLACEHOLDER"))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String reply) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(reply);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // unparsable response
                        if (json == null) {
                            return;
                        }
                        String result = json.optString("Result");
                        JSONArray data = json.optJSONArray("Data");
                        // Example: {"Result":"0","Data":[...]} is parsed and shown, while
                        // {"Result":"1"} leaves the screen untouched.
                        if ("0".equals(result)) {
                            List<RemindData> remindDataList =JsonUtil.Json2List(data.toString(), RemindData.class);
                            filterData(list,remindDataList);
                            mView.refreshData(remindDataList);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }).build().execute();
    }

    /**
     * This is a nested scan, so its cost grows with both list sizes. Only fetched entries are
     * updated, so an earlier pick missing from the reply drops out of the selection. Example:
     * incoming A selected, fetched A and B, gives fetched A selected and B left as parsed.
     */
    private void filterData(ArrayList<RemindData> list,List<RemindData> remindDataList){
        // If either list is null or empty, such as when the caller passed no extra, the fetched
        // flags stay as parsed.
        if (list != null && remindDataList != null && !list.isEmpty() && !remindDataList.isEmpty()){
            for (RemindData data : list){
                for (RemindData remindData : remindDataList){
                    if (data.getUsersn().equals(remindData.getUsersn())){
                        remindData.setSelected(data.isSelected());
                    }
                }
            }
        }
    }
}
