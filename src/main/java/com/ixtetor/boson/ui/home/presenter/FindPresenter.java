/*
 * Drives the discover page. It loads the module list and the banners into FindView, fetches the
 * "guess you like" list, stores it in AppSetting and announces it with a FindLikeEvent. Clicks on
 * liked items are routed by business type to the comic detail screen, the video loader or the
 * interactive novel flow. A novel is resumed from progress saved on the device when that is
 * complete, and otherwise fetched from the server. Web banners are opened after a temporary token
 * is requested and appended to the URL. Every request is a ResponseSubscriber callback passed to
 * onSubscription from BasePresenter.
 */
package com.ixtetor.boson.ui.home.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.interactiveread.InteractiveReadSaveModel;
import com.ixtetor.boson.common.util.interactiveread.InteractiveReadSpUtil;
import com.ixtetor.boson.common.util.progressdialog.HttpUiTips;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.activity.NovelResultActivity;
import com.ixtetor.boson.ui.create.model.InterActiveNovel;
import com.ixtetor.boson.ui.home.model.Banner;
import com.ixtetor.boson.ui.home.model.FindList;
import com.ixtetor.boson.ui.home.view.FindView;
import com.ixtetor.events.FindLikeEvent;
import com.ixtetor.jnwxv.controller.commonweb.CommonWebActivity;
import com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.FindLikeListModel;
import com.ixtetor.model.TempTokenEntity;
import com.ixtetor.model.WebData;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPresenter extends BasePresenter<FindView> {

    public FindPresenter(FindView view) {
        super(view);
    }

    /**
     * Sends an empty parameter map; a null result is dropped, so the view keeps its current
     * content.
     */
    public void loadData(MaterialStylePtrFrameLayout mMaterialStylePtrFrameLayout) {
        Map<String, String> map = new HashMap<>();
        ResponseSubscriber mResponseSubscriber = new ResponseSubscriber(mActivity, o -> {
            FindList findList = (FindList) o;
            if (findList!= null){
                mView.refreshView(findList);
            }
        }, mMaterialStylePtrFrameLayout);
        onSubscription(mApiService.getFindList(map), mResponseSubscriber);
    }

    /**
     * Unlike loadData, the banner list is handed to the view without a null check.
     */
    public void loadBanner(MaterialStylePtrFrameLayout mMaterialStylePtrFrameLayout) {
        Map<String, String> map = new HashMap<>();
        ResponseSubscriber mResponseSubscriber = new ResponseSubscriber<List<Banner>>(mActivity, o -> {
            List<Banner> banners = o;
            mView.refreshBanner(banners);
        }, mMaterialStylePtrFrameLayout);
        onSubscription(mApiService.getListBanner(map), mResponseSubscriber);
    }

    /**
     * Tries to resume from saved progress first: both the novel response and the continue data
     * must serialise to non-empty JSON, or the server is asked instead.
     */
    public void loadNovelData(String id) {
        String aInteractiveNovelResponse = null;
        String continueData = null;
        String integerMapStr = null;
        int scoreSum = 0;
        int clickSum = 0;
        try {
            Gson gson = new Gson();
            InteractiveReadSpUtil mInteractiveReadSpUtil = InteractiveReadSpUtil.getInstance();
            // A missing save, malformed JSON or a null model all raise here and land in the catch,
            // leaving the strings unset.
            String saveModel = mInteractiveReadSpUtil.getInfo(mActivity, id);
            InteractiveReadSaveModel mInteractiveReadSaveModel = new Gson().fromJson(saveModel, InteractiveReadSaveModel.class);
            aInteractiveNovelResponse = gson.toJson(mInteractiveReadSaveModel.getaInteractiveNovelResponse());
            continueData = gson.toJson(mInteractiveReadSaveModel.getContinueData());
            integerMapStr = gson.toJson(mInteractiveReadSaveModel.getIntegerMap());
            scoreSum = mInteractiveReadSaveModel.getScoreSum();
            clickSum = mInteractiveReadSaveModel.getClickSum();
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting both forces the server branch below; integerMapStr and the sums are not
            // used on that branch.
            aInteractiveNovelResponse = null;
            continueData = null;
        }
        if (TextUtils.isEmpty(aInteractiveNovelResponse) || TextUtils.isEmpty(continueData)) {
            // Drops the stored like entry for type "3" with this id before reloading from the
            // server.
            AppSetting.removeLikeForTypeAndId("3", id);
            // Cancelling the dialog clears mCompositeSubscription, which abandons every request it
            // holds, not only this reading request.
            HttpUiTips.showDialog(mActivity, mActivity.getString(R.string.inter_active_load), dialog -> {
                mCompositeSubscription.clear();
            });
            Map<String, String> map = new HashMap<>();
            map.put("inId", id);
            map.put("isRedo", "N");
            ResponseSubscriber nullResponseSubscriber = new ResponseSubscriber(mActivity, o -> {
                InterActiveNovel interActiveNovel = (InterActiveNovel) o;
                if (interActiveNovel != null) {
                    if (interActiveNovel.getResultType() != null) {
                        // Result type "1" opens the reader and "2" opens the result screen, each
                        // with the whole response as JSON; any other value opens nothing.
                        switch (interActiveNovel.getResultType()) {
                            case "1":
                                InteractiveReadActivity.launch(mActivity, new Gson().toJson(interActiveNovel));
                                break;
                            case "2":
                                NovelResultActivity.launch(mActivity, new Gson().toJson(interActiveNovel));
                                break;
                        }

                    }
                }

            });
            onSubscription(mApiService.getReadingInfo(map), nullResponseSubscriber);
        }else {
            // Local resume path: passes the saved JSON strings and the score and click totals
            // straight to the reader.
            InteractiveReadActivity.launch(id, mActivity, aInteractiveNovelResponse, continueData, integerMapStr, true, scoreSum, clickSum);
        }
    }

    public void loadLikeList() {
        // Runs only when AppSetting says the list should be loaded. The event is posted after
        // saving even if the response was null, in which case nothing is stored.
        if (AppSetting.isLoadLikeList()){
            ResponseSubscriber nullResponseSubscriber = new ResponseSubscriber<FindLikeListModel>(mActivity, o -> {
                FindLikeListModel aFindLikeListModel = o;
                saveLikeList(aFindLikeListModel);
                EventBus.getDefault().post(new FindLikeEvent());
            });
            onSubscription(mApiService.getFindLikeList(new HashMap<>()), nullResponseSubscriber);
        }

    }

    private void saveLikeList(FindLikeListModel aFindLikeListModel) {
        if (aFindLikeListModel != null) {
            AppSetting.saveLikeList(aFindLikeListModel);
        }
    }

    /**
     * busiType "1" opens comic details, "2" loads the video chapter and "3" goes through
     * loadNovelData; other values do nothing, and a null busiType makes the switch throw.
     */
    public void findLikeClick(FindLikeListModel.GuessLikeEntity item) {
        switch (item.getBusiType()) {
            case "1":
                //漫画
                ProjectDetailsActivity.startSelf(mActivity, item.getBusiId(), "cartoon");
                break;
            case "2":
                //视频
                Util.loadInfoReadDoujin(mActivity, item.getViewChapterCnt(), item.getBusiId(), item.getFcId(), item.getBusiTitle());
                break;
            case "3":
                //小说
                loadNovelData(item.getBusiId());
                break;
        }
    }

    /**
     * Requests a temporary token for the stored user serial number and opens the banner URL with
     * "?tempToken=T&userSn=U" appended, where T and U come from the response. Nothing opens if the
     * response or mActivity is null.
     */
    public void startHtmlAndToken(Banner aMBanner) {
        Map<String, String> map = new HashMap<>();
        map.put("userSn", PreferencesUtil.getInstance(App.context).getString("USERSN"));
        ResponseSubscriber nullResponseSubscriber = new ResponseSubscriber<TempTokenEntity>(mActivity, o -> {
            TempTokenEntity interActiveNovel = o;
            if (interActiveNovel != null && mActivity != null) {
                WebData aWebData = new WebData();
                aWebData.setTitle(mActivity.getString(R.string.app_name));
                aWebData.setUrl(aMBanner.getUrl() + "?tempToken=" + interActiveNovel.getTempToken() + "&userSn=" + interActiveNovel.getUserSn());
                CommonWebActivity.launch(mActivity, aWebData);
            }
        }, true);
        onSubscription(mApiService.getUsertempToken(map), nullResponseSubscriber);
    }

    /**
     * Same token flow as the Banner overload, but for a plain URL, so "page" becomes
     * "page?tempToken=T&userSn=U".
     */
    public void startHtmlAndToken(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("userSn", PreferencesUtil.getInstance(App.context).getString("USERSN"));
        ResponseSubscriber nullResponseSubscriber = new ResponseSubscriber<TempTokenEntity>(mActivity, o -> {
            TempTokenEntity interActiveNovel = o;
            if (interActiveNovel != null && mActivity != null) {
                WebData aWebData = new WebData();
                aWebData.setTitle(mActivity.getString(R.string.app_name));
                aWebData.setUrl(url + "?tempToken=" + interActiveNovel.getTempToken() + "&userSn=" + interActiveNovel.getUserSn());
                CommonWebActivity.launch(mActivity, aWebData);
            }
        }, true);
        onSubscription(mApiService.getUsertempToken(map), nullResponseSubscriber);
    }

}
