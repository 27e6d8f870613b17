/*
 * Presenter for the create screen, using mApiService, mActivity, mView and mCompositeSubscription
 * from BasePresenter. Every request goes through onSubscription with a ResponseSubscriber whose
 * callback ignores a null body. Header and page data go straight to the view. An interactive novel
 * is opened from saved progress when possible; otherwise the reading info is fetched and the
 * result type picks the next screen. A banner tap first fetches a temporary token and then opens
 * the banner page in the web screen.
 */
package com.ixtetor.boson.ui.create.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.interactiveread.InteractiveReadSaveModel;
import com.ixtetor.boson.common.util.interactiveread.InteractiveReadSpUtil;
import com.ixtetor.boson.common.util.progressdialog.HttpUiTips;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.activity.NovelResultActivity;
import com.ixtetor.boson.ui.create.contract.CreateContract;
import com.ixtetor.boson.ui.create.model.Create;
import com.ixtetor.boson.ui.create.model.InterActiveNovel;
import com.ixtetor.boson.ui.create.model.Renew;
import com.ixtetor.jnwxv.controller.commonweb.CommonWebActivity;
import com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.TempTokenEntity;
import com.ixtetor.model.WebData;

import java.util.HashMap;
import java.util.Map;

public class CreatePresenterImpl extends BasePresenter<CreateContract.View> implements CreateContract.Presenter {

    public CreatePresenterImpl(CreateContract.View view) {
        super(view);
    }

    @Override
    public void loadHead(MaterialStylePtrFrameLayout mMaterialStylePtrFrameLayout) {
        Map<String, String> map = new HashMap<>();
        onSubscription(mApiService.getCreate(map), new ResponseSubscriber<Create>(mActivity, bean -> {
            if (bean!=null){
                mView.refreshView(bean);
            }
        }, mMaterialStylePtrFrameLayout));
    }

    @Override
    public void loadData(String pageNow,boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        // pageNow is sent exactly as given, and isRefresh is captured by the lambda and forwarded
        // unchanged to refreshViewData.
        map.put("pageNow", pageNow);
        onSubscription(mApiService.getCreateUpdate(map), new ResponseSubscriber<Renew>(mActivity, bean -> {
            if (bean!=null){
                mView.refreshViewData(bean,isRefresh);
            }
        }));
    }

    @Override
    public void loadNovelData(final String id) {
        String novelResponseJson = null;
        String continueDataJson = null;
        String integerMapJson = null;
        int scoreSum = 0;
        int clickSum = 0;
        try {
            Gson gson = new Gson();
            InteractiveReadSpUtil mInteractiveReadSpUtil = InteractiveReadSpUtil.getInstance();
            // Saved progress is looked up by novel id as JSON; if nothing is stored, Gson returns
            // a null model, the next getter throws, and the catch sends the flow to the server
            // path.
            String newest = mInteractiveReadSpUtil.getInfo(mActivity, id);
            InteractiveReadSaveModel mInteractiveReadSaveModel = new Gson().fromJson(newest, InteractiveReadSaveModel.class);
            novelResponseJson = gson.toJson(mInteractiveReadSaveModel.getaInteractiveNovelResponse());
            continueDataJson = gson.toJson(mInteractiveReadSaveModel.getContinueData());
            integerMapJson = gson.toJson(mInteractiveReadSaveModel.getIntegerMap());
            scoreSum = mInteractiveReadSaveModel.getScoreSum();
            clickSum = mInteractiveReadSaveModel.getClickSum();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing both strings makes the check below choose the server request after any
            // failure while reading or parsing.
            novelResponseJson = null;
            continueDataJson = null;
        }
        // No usable saved progress: load the reading info from the server
        if (TextUtils.isEmpty(novelResponseJson) || TextUtils.isEmpty(continueDataJson)) {
            // The callback passed with the dialog clears mCompositeSubscription, which drops this
            // request and any other pending one of the presenter.
            HttpUiTips.showDialog(mActivity, mActivity.getString(R.string.inter_active_load), dialog -> mCompositeSubscription.clear());
            AppSetting.removeLikeForTypeAndId("3", id);
            Map<String, String> map = new HashMap<>();
            map.put("inId", id);
            map.put("isRedo", "N");
            onSubscription(mApiService.getReadingInfo(map), new ResponseSubscriber<InterActiveNovel>(mActivity, new ApiCallback<InterActiveNovel>() {
                @Override
                public void onNext(InterActiveNovel interActiveNovel) {
                    // A missing result or result type ends the call without opening a screen; any
                    // result type other than the two cases below is ignored in the same way.
                    if (interActiveNovel == null || interActiveNovel.getResultType() == null){
                        return;
                    }
                    switch (interActiveNovel.getResultType()) {
                        // 1继续阅读，2结果阅读
                        case "1":
                            InteractiveReadActivity.launch(mActivity, new Gson().toJson(interActiveNovel));
                            break;
                        case "2":
                            NovelResultActivity.launch(mActivity, new Gson().toJson(interActiveNovel));
                            break;
                    }
                }
            }));
        } else {
            // Resumes from the local copy with no network request or loading dialog; the saved
            // score and click totals are passed along with the three JSON strings.
            InteractiveReadActivity.launch(id, mActivity, novelResponseJson, continueDataJson, integerMapJson, true, scoreSum, clickSum);
        }
    }

    /**
     * 点击Banner跳转到h5 需要根据http请求获取tempToken
     */
    public void startHtmlAndToken(Create.Banner banner) {
        Map<String, String> map = new HashMap<>();
        // userSn is read from preferences through the application context, not through mActivity.
        map.put("userSn", PreferencesUtil.getInstance(App.context).getString("USERSN"));
        onSubscription(mApiService.getUsertempToken(map), new ResponseSubscriber<TempTokenEntity>(mActivity, new ApiCallback<TempTokenEntity>() {
            @Override
            public void onNext(TempTokenEntity tempTokenEntity) {
                if (tempTokenEntity != null && mActivity != null) {
                    WebData webData = new WebData();
                    webData.setTitle(mActivity.getString(R.string.app_name));
                    // The token is appended as a new query string: an h5Url of page/a with token T
                    // and user U becomes page/a?tempToken=T&userSn=U, where userSn comes from the
                    // token response, not from the value sent.
                    webData.setUrl(banner.getH5Url() + "?tempToken=" + tempTokenEntity.getTempToken() + "&userSn=" + tempTokenEntity.getUserSn());
                    CommonWebActivity.launch(mActivity, webData);
                }
            }
        },true));
    }
}
