/*
 * Fetches recommendation lists built from the reader's history and hands them to the view.
 * loadDataProxy serves the cached list unless it is empty or the refresh code has changed. In that
 * case loadData sends up to 50 history records as a JSON readHis parameter, removes duplicate
 * entries, caches the result and delivers it on the main thread. A clicked item's event produces a
 * one-item readHis request whose result goes to loadCommendSuccess. loadDataForIds turns
 * recommendations into full details through a second endpoint.
 */
package com.ixtetor.jnwxv.controller.homerecommend.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.my.model.HistoryRecord;
import com.ixtetor.events.HomeRecommendEvent;
import com.ixtetor.jnwxv.controller.homerecommend.HomeRecommendFragment;
import com.ixtetor.jnwxv.controller.homerecommend.listener.IHomeRecommendListener;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.GetProsdetailEntity;
import com.ixtetor.model.GetProsdetailModel;
import com.ixtetor.model.RecommendProsEntity;
import com.ixtetor.model.RecommendProsModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRecommendPresenter extends BasePresenter<IHomeRecommendListener> {

    public HomeRecommendPresenter(IHomeRecommendListener view) {
        super(view);
    }


    public void loadDataProxy() {
        List<RecommendProsEntity> aList = AppSetting.getRecommendProsbyReadHis();
        String newCode = AppSetting.getNewRefreshTimeCode();
        String oldCode = AppSetting.getOldRefreshTimeCode();
        // The new code is saved as the old one before the comparison, but the comparison uses the
        // values read above. A change is therefore acted on once, and the next call sees the two
        // codes as equal.
        AppSetting.saveOldRefreshTimeCode(newCode);
        // A network load happens when there is no cached list or when the codes differ. Otherwise
        // the cached list is delivered synchronously, with no request.
        if(aList==null||aList.size()==0||!newCode.equals(oldCode)){
            loadData();
        }else {
            mView.loadSuccess(aList);
        }
    }


    public void loadData() {
        List<HistoryRecord> aList = AppSetting.getHistoryRecord(mActivity);
        // Only the first 50 records are sent. subList returns a view of the list, not a copy.
        if (aList != null && aList.size() > 50) {
            aList = aList.subList(0, 50);
        }
        String message;
        // If building the JSON fails, an empty array [] is sent, so the request still goes out.
        try {
            message = getHistoryArray(aList);
        } catch (Exception e) {
            message = new JSONArray().toString();
        }
        Map<String, String> map = new HashMap<>();
        map.put("readHis", message);
        onSubscription(mApiService.getrecommendprosbyreadhis(map), new ResponseSubscriber<>(mActivity, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                RecommendProsModel aRankEntity = (RecommendProsModel) o;
                if (aRankEntity != null) {
                    // Deduplication and caching run on a new thread, and the result is posted to
                    // the main looper so loadSuccess runs on the UI thread. A null response
                    // delivers nothing.
                    new Thread(() -> {
                        List<RecommendProsEntity> aRecommendProsEntities = filter(aRankEntity.getRecommendProductions());
                        saveRecommendProsbyReadHis(aRecommendProsEntities);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            mView.loadSuccess(aRecommendProsEntities);
                        });
                    }).start();
                }
            }
        }, false));
    }

    /**
     * Same request and processing as loadData(), but the list goes to the given callback instead
     * of the view.
     */
    public void loadData(HomeRecommendFragment.DataCallBack aBack) {
        List<HistoryRecord> aList = AppSetting.getHistoryRecord(mActivity);
        if (aList != null && aList.size() > 50) {
            aList = aList.subList(0, 50);
        }
        String message;
        try {
            message = getHistoryArray(aList);
        } catch (Exception e) {
            message = new JSONArray().toString();
        }
        Map<String, String> map = new HashMap<>();
        map.put("readHis", message);

        onSubscription(mApiService.getrecommendprosbyreadhis(map), new ResponseSubscriber<>(mActivity, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                RecommendProsModel aRankEntity = (RecommendProsModel) o;
                if (aRankEntity != null) {
                    new Thread(() -> {
                        List<RecommendProsEntity> aRecommendProsEntities = filter(aRankEntity.getRecommendProductions());
                        saveRecommendProsbyReadHis(aRecommendProsEntities);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            aBack.onCallBack(aRecommendProsEntities);
                        });
                    }).start();
                }
            }
        }, false));
    }

    /**
     * Builds a one-element readHis array from the event's id and type, the same shape
     * getHistoryArray produces for one history record.
     */
    public void loadData(HomeRecommendEvent aEvent) {
        JSONArray aJSONArray = new JSONArray();
        JSONObject aJSONObject = new JSONObject();
        try {
            aJSONObject.put("proId", aEvent.getId());
            aJSONObject.put("proType", aEvent.getType());
            aJSONArray.put(aJSONObject);
        } catch (JSONException aE) {
            aE.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("readHis", aJSONArray.toString());

        onSubscription(mApiService.getrecommendprosbyreadhis(map), new ResponseSubscriber<>(mActivity, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                RecommendProsModel aRankEntity = (RecommendProsModel) o;
                if (aRankEntity != null) {
                    // Here filter runs in the response callback itself. The result is neither
                    // cached nor moved to another thread.
                    List<RecommendProsEntity> aRecommendProsEntities = filter(aRankEntity.getRecommendProductions());
                    mView.loadCommendSuccess(aRecommendProsEntities);
                }
            }
        }, false));
    }

    public void saveRecommendProsbyReadHis(List<RecommendProsEntity> aRecommendProsEntities) {
        AppSetting.saveRecommendProsbyReadHis(aRecommendProsEntities);
    }

    /**
     * Maps each record to {proId, proType}. Types 1 and 2 take piId, type 3 takes fId, and any
     * other type adds an empty object. For example, a type-1 record with piId p and a type-3
     * record with fId f give [{"proId":"p","proType":"1"},{"proId":"f","proType":"3"}]. A null
     * list gives [].
     */
    private String getHistoryArray(List<HistoryRecord> mList) throws JSONException {
        JSONArray aArray = new JSONArray();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                JSONObject aJSONObject = new JSONObject();
                switch (mList.get(i).getType()) {
                    case 1: {
                        aJSONObject.put("proId", mList.get(i).getPiId());
                        aJSONObject.put("proType", "1");
                    }
                    break;
                    case 2: {
                        aJSONObject.put("proId", mList.get(i).getPiId());
                        aJSONObject.put("proType", "2");
                    }
                    break;
                    case 3: {
                        aJSONObject.put("proId", mList.get(i).getfId());
                        aJSONObject.put("proType", "3");
                    }
                }
                aArray.put(aJSONObject);
            }
        }
        return aArray.toString();
    }

    public void loadDataForIds(List<RecommendProsEntity> aList, ILoadListener aILoadListener) {
        // A null list answers the listener at once with null and sends no request. A null listener
        // is tolerated on both paths.
        if (aList == null) {
            if (aILoadListener != null) {
                aILoadListener.callBack(null);
            }
        } else {
            Map<String, String> map = new HashMap<>();
            // The whole list is sent as a single Gson JSON string under recommendPros.
            map.put("recommendPros", new Gson().toJson(aList));
            onSubscription(mApiService.getprosdetail(map), new ResponseSubscriber<>(mActivity, new ApiCallback() {
                @Override
                public void onNext(Object o) {
                    GetProsdetailModel createRank = (GetProsdetailModel) o;
                    // The listener is called only when the response is non-null.
                    if (createRank != null) {
                        if (aILoadListener != null) {
                            aILoadListener.callBack(createRank.getRecommendProductions());
                        }
                    }
                }
            }, false));
        }
    }

    /**
     * Removes later duplicates in place and keeps the first occurrence. Two entries match when
     * proId and proType are both non-null and equal. The same list is returned, so it must support
     * remove. After each removal, j and sum step back so the element shifted into slot j is also
     * checked. Example with ids A,B,A,A of one type: at i=0 the A at index 2 is removed, then the
     * A shifted into index 2, leaving [A,B]. synchronized makes the worker-thread and callback
     * calls take turns.
     */
    public synchronized List<RecommendProsEntity> filter(List<RecommendProsEntity> aRecommendProductions) {
        if (aRecommendProductions == null) {
           return null;
        } else {
            int sum = aRecommendProductions.size();
            for (int i = 0; i < sum; i++) {
                RecommendProsEntity aEntity = aRecommendProductions.get(i);
                for (int j = i + 1; j < sum; j++) {
                    if (aEntity.getProId() != null && aEntity.getProId().equals(aRecommendProductions.get(j).getProId())
                            && aEntity.getProType() != null && aEntity.getProType().equals(aRecommendProductions.get(j).getProType())) {
                        aRecommendProductions.remove(j);
                        sum--;
                        j--;
                    }
                }
            }
            return  aRecommendProductions;
        }
    }

    /**
     * Receives full detail entities from loadDataForIds, or null when no list was given.
     */
    public interface ILoadListener {
        void callBack(List<GetProsdetailEntity> aRecommendProductions);
    }
}
