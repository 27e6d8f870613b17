/*
 * Uploads edited chapter items and, on success, reopens the detail screen. run encodes each item's
 * content as Base64 of its UTF-8 bytes, serializes the list with fastjson and posts it with map to
 * fan/commitnewchapter/. A successful reply finishes the first DoujinDetailActivity in the stack,
 * starts a new one with the returned fanInfo and isSec set, and finishes the editor. Otherwise the
 * server message is toasted through runOnUiThread. saveEnable is called after the reply and after
 * an IOException.
 */
package com.ixtetor.activity.doujin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.DoujinResponse.FanChapterItemInfos;
import com.ixtetor.bean.Response.FanInfoResponse;
import com.ixtetor.util.Base64;
import com.ixtetor.util.HttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

class CommitChapterRunnable implements Runnable {
    final EditDoujinDetailActivity activity;
    final List conData;
    final HashMap map;

    CommitChapterRunnable(EditDoujinDetailActivity activity, List conData, HashMap map) {
        this.activity = activity;
        this.conData = conData;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            // Content is replaced in place, so the same list must not be run twice or it is
            // encoded again; each element must be a FanChapterItemInfos with non-null content.
            for (FanChapterItemInfos fci : (List<FanChapterItemInfos>) conData) {
                fci.content = Base64.encode(fci.content.getBytes("UTF-8"));
            }
            String s_json = JSONObject.toJSONString(conData);

            final String response = HttpHelper.doPost(App.SERVER_URL + "fan/commitnewchapter/", map, s_json, "utf-8");
            this.activity.showOrHideLoading(false);
            final FanInfoResponse r = this.activity.fromJson(response, FanInfoResponse.class);
            if (r.isSuccess()) {
                List<Activity> list = App.getActivitiesInStack();
                for (Activity a : list) {
                    if (a instanceof DoujinDetailActivity) {
                        a.finish();
                        // Stops after the first match, so only one detail screen is finished.
                        break;
                    }
                }
                Intent intent = new Intent(this.activity, DoujinDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fanInfos", r.Data.fanInfo);
                intent.putExtras(bundle);
                intent.putExtra("isSec", true);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommitChapterRunnable.this.activity.toast(r.msg());
                    }
                });
            }
            this.activity.saveEnable();
        } catch (IOException e) {
            this.activity.runOnUiThread(() -> {
                this.activity.toast(this.activity.getString(R.string.abnormal_service));
                this.activity.showOrHideLoading(false);

            });
            e.printStackTrace();
            this.activity.saveEnable();
        }
    }
}
