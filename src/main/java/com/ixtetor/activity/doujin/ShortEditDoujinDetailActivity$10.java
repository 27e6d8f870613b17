/*
 * Commits a short-work draft to the server and, if that succeeds, moves on to the short-work
 * editor. run Base64-encodes each chapter item's UTF-8 content, serialises the list to JSON, and
 * posts it to "fan/commitdraft/" with map's params; the reply comes back from the same call. On
 * success it posts FanInfoRefreshEvent, opens ShortEditDoujinActivity for the returned fId, and
 * finishes the owner and one EditDoujinDetailActivity. Otherwise the owner's collect, or an error
 * toast, runs on the UI thread.
 */
package com.ixtetor.activity.doujin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.DoujinResponse.FanChapterItemInfos;
import com.ixtetor.bean.Response.FanInfosAndIitemResponse;
import com.ixtetor.events.FanInfoRefreshEvent;
import com.ixtetor.util.Base64;
import com.ixtetor.util.HttpHelper;
import com.ixtetor.videoModel.EventBus;

import java.util.HashMap;
import java.util.List;

class ShortEditDoujinDetailActivity$10 implements Runnable {
    final  ShortEditDoujinDetailActivity owner;
    final List mData;
    final HashMap map;

    ShortEditDoujinDetailActivity$10(ShortEditDoujinDetailActivity owner, List mData, HashMap map) {
        this.owner = owner;
        this.mData = mData;
        this.map = map;
    }

    public void run() {
            try {
                // The encoding replaces content on the caller's own item objects, so mData holds
                // encoded text after this runs, whether or not the post succeeds.
                for (FanChapterItemInfos fci : (List<FanChapterItemInfos>) mData) {
                    String content = fci.content;
                    content = Base64.encode(content.getBytes("UTF-8"));
                    fci.content = content;
                }
                String strJson = JSONObject.toJSONString(mData);
                String response =
                HttpHelper.doPost(App.SERVER_URL + "fan/commitdraft/", map, strJson, "utf-8");
                owner.showOrHideLoading(false);
                owner.saveEnable();
                FanInfosAndIitemResponse r = (FanInfosAndIitemResponse) owner.fromJson(response, FanInfosAndIitemResponse.class);
                if (r.isSuccess()) {
                    // MyDoujinActivity reloads from page 1 on this event if the fId is already in
                    // its list.
                    EventBus.getDefault().post(new FanInfoRefreshEvent(r.data.fanInfo.fId, true));
                    Intent intent = new Intent(owner, ShortEditDoujinActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fId", r.data.fanInfo.fId);
                    bundle.putBoolean("isFirst", true);
                    intent.putExtras(bundle);
                    owner.startActivity(intent);
                    owner.finish();
                    List<Activity> activitiesInStack = App.getActivitiesInStack();
                    // Finishes only the first EditDoujinDetailActivity found in the app's activity
                    // stack.
                    for (Activity activity : activitiesInStack) {
                        if (activity instanceof EditDoujinDetailActivity) {
                            activity.finish();
                            break;
                        }
                    }
                } else {
                    // A failed result goes to the owner's collect, which is run on the UI thread.
                    owner.runOnUiThread(() -> {
                        owner.collect(r);
                    });

                }


            } catch (Exception e) {
                // Any exception, including a failed parse or a null result, ends up here with a
                // toast, the loading view hidden and saving re-enabled.
                owner.runOnUiThread(() -> {
                    owner.toast(owner.getString(R.string.abnormal_service));
                    owner.showOrHideLoading(false);
                });

                e.printStackTrace();
                owner.saveEnable();
            }

    }
}
