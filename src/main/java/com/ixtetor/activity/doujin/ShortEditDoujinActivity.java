/*
 * Loads one fan work's details and the full theme list from the server, lets the user edit its
 * name, summary, themes and cover, and saves the edits or changes the work's publish state. The
 * fan-info request fills newFanInfos, fcId, action and the selected themes, and initView then
 * fills the form; the theme list may come from the App cache or from a separate request, and
 * initTag runs after either arrives. Four edit flags, set by text watchers, the tag listener and a
 * finished cover upload, decide whether the save button shows. Cover images come from the camera,
 * the gallery or a crop step, get a token from the server, go to Qiniu storage, and the returned
 * key becomes the coverUrl sent with the next save. Publishing goes through changAddState, which
 * asks for the opposite of the current action and then updates the push button from the server's
 * Result code.
 */
package com.ixtetor.activity.doujin;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.picture.PhotoCropActivity;
import com.ixtetor.bean.DoujinResponse.DoujinCommitResponse;
import com.ixtetor.bean.DoujinResponse.FanInfos;
import com.ixtetor.bean.DoujinResponse.FanRoleAndChapterResponse;
import com.ixtetor.bean.FanTheme;
import com.ixtetor.bean.FanThemeList;
import com.ixtetor.bean.Response.FanInfoResponse;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.common.view.dialog.ShortTipsDialog;
import com.ixtetor.boson.common.view.dialog.TipsDialog;
import com.ixtetor.boson.ui.create.adapter.CreateTagAdapter;
import com.ixtetor.events.FanInfoRefreshEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the TakePhoto result listener and as its permission InvokeListener, so crop results
 * and permission prompts from the TakePhoto proxy come back to this activity.
 */
public class ShortEditDoujinActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @Bind(R.id.iv_cover)
    ImageView mIvCover;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.rl_cover)
    RelativeLayout mRlCover;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.mTagFlowLayout)
    TagFlowLayout mTagFlowLayout;
    @Bind(R.id.et_name_num)
    TextView mEtNameNum;
    @Bind(R.id.et_abstract)
    EditText mEtAbstract;
    @Bind(R.id.et_abstract_num)
    TextView mEtAbstractNum;
    @Bind(R.id.cv)
    CardView mCv;
    @Bind(R.id.rl_del)
    RelativeLayout mRlDel;
    @Bind(R.id.tv_save)
    TextView mTvSave;
    @Bind(R.id.iv_edit)
    ImageView iv_edit;
    @Bind(R.id.tv_edit)
    TextView tv_edit;
    @Bind(R.id.iv_push)
    ImageView ivPush;
    @Bind(R.id.tv_push)
    TextView tvPush;
    @Bind(R.id.ll_change)
    LinearLayout llChange;
    @Bind(R.id.ll_push)
    LinearLayout llPush;
    @Bind(R.id.synopsis)
    LinearLayout mLinearLayoutSynopsis;
    @Bind(R.id.ll_hide)
    LinearLayout mLlHide;
    @Bind(R.id.ll_win)
    LinearLayout mLlWin;
    /**
     * Local path of the image waiting to be uploaded; set from a crop result or from takeSuccess,
     * then read by upload once a storage token arrives.
     */
    private String uploadFilePath;
    private UploadManager uploadManager;
    private TakePhoto takePhoto;
    /**
     * Target file for a camera shot; kept in the saved state so the path survives the activity
     * being recreated while the camera app is open.
     */
    private String mCameraOutputPath;
    /**
     * Server copy of the work being edited; null until the fan/info request succeeds, and the edit
     * checks compare the form against it.
     */
    private FanInfos newFanInfos;
    /**
     * True while the work has no summary yet; in that mode the push button saves first and
     * publishes afterwards, and no edit watchers are attached.
     */
    private boolean isFirst;
    /**
     * Every available theme, in the order shown by the tag layout; tag positions from the layout
     * are indexes into this list.
     */
    private List<FanTheme> fanThemeList;
    /**
     * Themes already attached to the work, as returned by fan/info; initTag turns them into
     * positions in fanThemeList.
     */
    private List<FanTheme> selectFanThemeList;
    /**
     * Request code passed with the camera permission request.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    private boolean mIsEdit;
    private String fId;
    /**
     * Chapter id returned with the fan info; used for the detail screen and for every
     * publish-state change.
     */
    private String fcId;
    /**
     * Share link of the work; the publish branch appends query parameters to it with an ampersand,
     * so it is expected to carry a query already.
     */
    private String shareUrl;
    /**
     * Publish state from the server: "1" means the work can be published, "2" that it can be
     * withdrawn and "3" that it is under review; any other value leaves the push button unchanged.
     */
    private String action = "";
    /**
     * Each flag records whether one part of the form differs from newFanInfos; checkSaveShow shows
     * the save button while any of them is true.
     */
    private boolean nameEdit = false;
    private boolean introEdit = false;
    private boolean tagsEdit = false;
    private boolean imEdit = false;
    /**
     * TakePhoto call waiting on a permission result, kept so onRequestPermissionsResult can resume
     * it.
     */
    private InvokeParam invokeParam;
    /**
     * Tag positions seen as the saved baseline; rebuilt by initTag and replaced by the submitted
     * selection in commit.
     */
    private Set<Integer> selectSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The camera path is read back before the layout and the requests run, so a photo result
        // arriving after recreation still finds its file.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        setContentView(R.layout.activity_short_edit_doujin);
        ButterKnife.bind(this);
        setStatusBar();
        initToolbar(getString(R.string.edit_the_information));
        Intent intent = getIntent();
        // getExtras must not be null here, so the launching intent has to carry extras; a missing
        // fId becomes an empty string.
        fId = intent.getExtras().getString("fId", "");
        initViewContent();
        // The two requests run in parallel; whichever of fan info and theme list finishes last
        // calls initTag with both pieces present, so their order does not matter.
        loadData();
        loadTagList();
        mLinearLayoutSynopsis.setVisibility(View.GONE);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible save button means there are unsaved edits, so leaving asks first;
                // setSaveBt only ever uses VISIBLE or GONE, and any other state does nothing here.
                switch (mTvSave.getVisibility()) {
                    case View.VISIBLE:
                        ShortTipsDialog dialog = new ShortTipsDialog(
                                ShortEditDoujinActivity.this,
                                getString(R.string.are_you_sure_leave),
                                getString(R.string.cancel),
                                getString(R.string.leave),
                                new TipsDialog.OnDialogListener() {
                                    @Override
                                    public void onDialogSure(Dialog mDialog) {
                                        mDialog.cancel();
                                        finish();
                                    }
                                    @Override
                                    public void onDialogCancel(Dialog mDialog) {
                                        mDialog.cancel();
                                    }
                                });
                        dialog.show();
                        break;
                    case View.GONE:
                        onBackPressed();
                        break;
                }
            }
        });
    }

    /**
     * Attaches counters that run in both modes: they show the trimmed length against 24 for the
     * name and 50 for the summary, but do not cap the text themselves.
     */
    private void initViewContent() {
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // Trimming means spaces at either end do not count, e.g. "  abc " shows 3/24.
                mEtNameNum.setText(name.length() + "/24");
            }
        });
        mEtAbstract.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String desc = s.toString().trim();
                mEtAbstractNum.setText(desc.length() + "/50");
            }
        });
    }

    /**
     * Adds watchers that track edits against newFanInfos; this is reached only after the fan info
     * has loaded, from initView or setNoFirst.
     */
    private void initCanEdit() {
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (newFanInfos == null) {
                    nameEdit = true;
                    checkSaveShow();
                } else {
                    // The raw text, untrimmed, is compared, so typing a trailing space counts as
                    // an edit even though the saved value would be trimmed.
                    if (s.toString().equals(newFanInfos.fanName)) {
                        nameEdit = false;
                    } else {
                        nameEdit = true;
                    }
                    checkSaveShow();
                }
            }
        });

        mEtAbstract.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (newFanInfos == null) {
                    introEdit = true;
                    checkSaveShow();
                } else {
                    if (s.toString().equals(newFanInfos.fanDesc)) {
                        introEdit = false;
                    } else {
                        introEdit = true;
                    }
                    checkSaveShow();
                }
            }
        });

        mTagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (newFanInfos != null && newFanInfos.getFanThemes() != null) {
                    // With equal counts, both sets are walked side by side in their iteration
                    // order, and any pair that fails the != check marks the tags as edited; a
                    // different count is always an edit.
                    if (selectPosSet.size() == selectSet.size()) {
                        Iterator ite1 = selectPosSet.iterator();
                        Iterator ite2 = selectSet.iterator();
                        while (ite1.hasNext()) {
                            if (ite1.next() != ite2.next()) {
                                tagsEdit = true;
                                checkSaveShow();
                                return;
                            }
                        }
                        tagsEdit = false;
                        checkSaveShow();
                    } else {
                        tagsEdit = true;
                        checkSaveShow();
                    }
                } else {
                    tagsEdit = true;
                    checkSaveShow();
                }
            }
        });
    }

    /**
     * The save button reflects the OR of the four edit flags, so clearing one flag hides it only
     * when the other three are also false.
     */
    private void checkSaveShow() {
        if (nameEdit || introEdit || tagsEdit || imEdit) {
            setSaveBt(true);
        } else {
            setSaveBt(false);
        }
    }

    private void setSaveBt(boolean b) {
        mTvSave.setText(getString(R.string.save));
        if (b) {
            mTvSave.setVisibility(View.VISIBLE);
        } else {
            mTvSave.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the theme list cached in App when it has entries and fetches it only otherwise; with a
     * cached list, initTag is left to initView.
     */
    private void loadTagList() {
        fanThemeList = App.getFanThemeList();
        if (fanThemeList == null || fanThemeList.size() <= 0) {
            loadTag();
        }
    }

    private void loadTag() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            showOrHideLoading(true);
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/themelist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            // Only a successful response replaces fanThemeList; on failure the
                            // list stays as it was and no tags are shown.
                            FanThemeList r = fromJson(response, FanThemeList.class);
                            if (r.isSuccess()) {
                                fanThemeList = r.Data.getFanThemeList();
                                initTag();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            showOrHideLoading(false);
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Maps each saved theme to its position in fanThemeList by ftId, e.g. ids [a, b, c] with saved
     * themes [c, a] give the set {2, 0}, then builds the tag adapter with those positions
     * selected.
     */
    private void initTag() {
        // A fresh set is made on each call, so positions from an earlier theme list do not carry
        // over.
        selectSet = new HashSet<>();
        // Does nothing until the theme list is present; the later of the two requests calls this
        // again.
        if (fanThemeList != null && fanThemeList.size() > 0) {
            if (selectFanThemeList != null && selectFanThemeList.size() > 0) {
                for (int i = 0; i < selectFanThemeList.size(); i++) {
                    String selectId = selectFanThemeList.get(i).getFtId();
                    for (int j = 0; j < fanThemeList.size(); j++) {
                        FanTheme mFanTheme = fanThemeList.get(j);
                        if (mFanTheme.getFtId() != null && mFanTheme.getFtId().equals(selectId)) {
                            selectSet.add(j);
                        }
                    }
                }
            }
            CreateTagAdapter mCreateTagAdapter = new CreateTagAdapter(this, mTagFlowLayout, fanThemeList);
            mTagFlowLayout.setAdapter(mCreateTagAdapter);
            mCreateTagAdapter.setSelectedList(selectSet);
        }
    }

    private void loadData() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            showOrHideLoading(true);
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/info")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fId", fId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            FanInfoResponse r = fromJson(response, FanInfoResponse.class);
                            if (r.isSuccess()) {
                                // The fields are stored before initView runs, because the edit
                                // watchers attached there compare against newFanInfos while the
                                // form is being filled.
                                shareUrl = r.Data.fanInfo.shareUrl;
                                newFanInfos = r.Data.fanInfo;
                                fcId = r.Data.getFcId();
                                action = r.Data.getAddState();
                                selectFanThemeList = r.Data.fanInfo.getFanThemes();
                                initView(newFanInfos);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            showOrHideLoading(false);
                        }
                    })
                    .build()
                    .execute();
        }
    }

    private void initView(FanInfos newFanInfos) {
        if (newFanInfos != null) {
            // A missing or empty summary puts the screen in first mode; both branches hide the
            // save button, and only edit mode attaches edit tracking.
            if (TextUtils.isEmpty(newFanInfos.fanDesc)) {
                isFirst = true;
            } else {
                isFirst = false;
            }
            if (isFirst) {
                setSaveBt(false);
            } else {
                setSaveBt(false);
                initCanEdit();
            }
            initTag();
            // In edit mode the watchers are already attached, so this setText triggers them; the
            // text equals the loaded name, so nameEdit ends up false.
            mEtName.setText(newFanInfos.fanName);
            // When the loaded name equals this fixed literal, both of its characters are selected
            // and the keyboard is forced open, so typing replaces the name at once.
            if ("草稿".equals(newFanInfos.fanName)) {
                mEtName.setFocusable(true);
                mEtName.setFocusableInTouchMode(true);
                mEtName.requestFocus();
                mEtName.setSelection(0, 2);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            mEtNameNum.setText(mEtName.getText().toString().trim().length() + "/24");
            mEtAbstract.setText(newFanInfos.fanDesc);
            mEtAbstractNum.setText(mEtAbstract.getText().toString().trim().length() + "/50");
            // The cover card and its delete button show only when the cover URL has non-blank
            // text.
            if (newFanInfos.coverUrl != null && !TextUtils.isEmpty(newFanInfos.coverUrl.trim())) {
                mCv.setVisibility(View.VISIBLE);
                mRlDel.setVisibility(View.VISIBLE);
                Glide.with(this).load(newFanInfos.coverUrl).into(mIvCover);
            } else {
                mCv.setVisibility(View.GONE);
                mRlDel.setVisibility(View.GONE);
            }
            changePushState();
            // "N" marks a work that can no longer be changed; the change button is greyed here and
            // its click only shows a message.
            if ("N".equals(newFanInfos.getIsAbleDelete())) {
                llChange.setBackgroundResource(R.drawable.ll_create_short_grey_bg);
                iv_edit.setImageResource(R.drawable.ic_creat_short_edit_select);
                tv_edit.setText(getString(R.string.change_content));
                tv_edit.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.ll_win, R.id.ll_hide, R.id.rl_cover, R.id.rl_del, R.id.ll_change, R.id.ll_push, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The hide-keyboard rows pass their own view to hideSoftInput, presumably for its
            // window token.
            case R.id.ll_win://收起
                hideSoftInput(mLlWin);
                break;
            case R.id.ll_hide://收起
                hideSoftInput(mLlHide);
                break;
            case R.id.rl_cover://封面背景
                onCameraClick();
                break;
            case R.id.rl_del://删除封面
                delCover();
                break;
            case R.id.ll_change://修改或查看详情
                // Clicks before the fan info loads are ignored.
                if (newFanInfos == null) {
                    break;
                }
                if ("N".equals(newFanInfos.getIsAbleDelete())) {
                    ToastUtil.show(getString(R.string.the_campaign_is_over_can_not_edit));
                } else {
                    editItemInfo();
                }
                break;
            case R.id.ll_push://发布作品或撤销作品
                // In first mode the push button saves the form, and that save then asks for
                // publishing.
                if (isFirst) {
                    commit();
                } else {
                    push();
                }
                break;
            case R.id.tv_save://保存资料
                commit();
                break;
        }
    }

    /**
     * Fetches the roles and chapter items of this chapter and opens the detail editor with them;
     * the limit extras are added only when the server gives a positive item or word limit.
     */
    private void editItemInfo() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            showOrHideLoading(true);
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/chapteriteminfo")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fId", newFanInfos.fId)
                    .addParam("fcId", fcId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            FanRoleAndChapterResponse r = fromJson(response, FanRoleAndChapterResponse.class);
                            if (r.isSuccess()) {
                                Intent intent = new Intent(ShortEditDoujinActivity.this, ShortEditDoujinDetailActivity.class);
                                intent.putExtra("roleList", (Serializable) r.data.fanRoleList);
                                intent.putExtra("conList", (Serializable) r.data.fanChapterItemInfoList);
                                intent.putExtra("isEdit", true);
                                intent.putExtra("fcId", fcId);
                                intent.putExtra("fId", newFanInfos.fId);
                                // When both limits are zero, no limit extras are sent, not even
                                // "limit", so the detail screen receives no limit flag.
                                if (r.data.getLimitItems() > 0 || r.data.getLimitWords() > 0) {
                                    intent.putExtra("limitItems", r.data.getLimitItems());
                                    intent.putExtra("limitWords", r.data.getLimitWords());
                                    intent.putExtra("limit", true);
                                }
                                if (!TextUtils.isEmpty(newFanInfos.getFanType())) {
                                    intent.putExtra("fanTagType", newFanInfos.getFanType());
                                }
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            showOrHideLoading(false);
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Handles the push button outside first mode. For state "1" it checks the name and at least
     * one selected tag before publishing, but does not save form edits; for "2" it asks for
     * confirmation before withdrawing; state "3" does nothing.
     */
    private void push() {
        if ("1".equals(action)) {//发布作品
            Set<Integer> set = mTagFlowLayout.getSelectedList();
            List<FanTheme> newFanThemeList = new ArrayList<>();
            for (Integer i : set) {
                // Selected positions index fanThemeList, so the layout's adapter must have been
                // built from that same list.
                newFanThemeList.add(fanThemeList.get(i));
            }
            String tags = JsonUtil.list2json(newFanThemeList);
            String name = mEtName.getText().toString().trim();
            String desc = mEtAbstract.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                toast(getString(R.string.you_did_not_fill_in_the_name_of_the_oh));
            } else if(newFanThemeList.size()<=0){
                toast(getString(R.string.at_least_1_label));
            } else {
                changAddState();
            }
        } else if ("2".equals(action)) {//撤销作品
            // newFanInfos is used without a null check, so the push button is only expected to act
            // after the fan info has loaded.
            if ("N".equals(newFanInfos.getIsAbleDelete())) {
                ToastUtil.show(getString(R.string.the_campaign_is_over_can_not_cancel_push));
            } else {
                TipsDialog mTipsDialog = new TipsDialog(this, getString(R.string.are_you_sure_you_want_to_cancel_the_release_work), getString(R.string.cancel), getString(R.string.ok), new TipsDialog.OnDialogListener() {
                    @Override
                    public void onDialogSure(Dialog mDialog) {
                        changAddState();
                        mDialog.cancel();
                    }

                    @Override
                    public void onDialogCancel(Dialog mDialog) {
                        mDialog.cancel();
                    }
                });
                mTipsDialog.show();
            }
        } else if ("3".equals(action)) {
        }
    }

    //修改正常的状态
    private void changePushState() {
        // Only updates the button's look; other action values leave the previous look in place.
        if ("1".equals(action)) {//只能发布作品
            llPush.setBackgroundResource(R.drawable.ll_create_short_pink_bg);
            ivPush.setImageResource(R.drawable.ic_creat_short_push);
            tvPush.setText(getString(R.string.push_work));
            tvPush.setTextColor(Color.rgb(0xff, 0x85, 0x9d));
        } else if ("2".equals(action)) {//只能撤销作品状态
            llPush.setBackgroundResource(R.drawable.ll_create_short_grey_bg);
            ivPush.setImageResource(R.drawable.ic_creat_short_push_grey);
            tvPush.setText(getString(R.string.the_published));
            tvPush.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        } else if ("3".equals(action)) {//只能等待审核
            llPush.setBackgroundResource(R.drawable.ll_create_short_grey_bg);
            ivPush.setImageResource(R.drawable.ic_creat_short_push_checking);
            tvPush.setText(getString(R.string.auditing));
            tvPush.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        }
    }

    /**
     * Switches to edit mode after a first publish: the save button is hidden and edit watchers
     * start comparing against newFanInfos.
     */
    private void setNoFirst() {
        isFirst = false;
        setSaveBt(false);
        initCanEdit();
    }

    /**
     * Clears the cover only in the local model and hides the card; imEdit is not set, so the save
     * button does not appear from this alone, and the server sees the empty coverUrl only on the
     * next save.
     */
    private void delCover() {
        newFanInfos.coverImgUrl = null;
        newFanInfos.coverUrl = null;
        mCv.setVisibility(View.GONE);
        mRlDel.setVisibility(View.GONE);
    }

    /**
     * Turns the selected tag positions into theme objects, checks that the name is filled and at
     * least one tag is chosen, then saves; for example positions {0, 2} send the first and third
     * themes as JSON.
     */
    private void commit() {
        Set<Integer> set = mTagFlowLayout.getSelectedList();
        List<FanTheme> newFanThemeList = new ArrayList<>();
        for (Integer i : set) {
            newFanThemeList.add(fanThemeList.get(i));
        }
        String tags = JsonUtil.list2json(newFanThemeList);
        String name = mEtName.getText().toString().trim();
        String desc = mEtAbstract.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(getString(R.string.you_did_not_fill_in_the_name_of_the_oh));
        } else if(newFanThemeList.size()<=0){
            toast(getString(R.string.at_least_1_label));
        } else {
            // The model and the tag baseline are updated before the request is sent, so they keep
            // the new values even if the save fails.
            newFanInfos.setFanThemes(newFanThemeList);
            selectSet = set;
            // An empty string goes in as the tag argument, so fanTags is always sent empty from
            // this path and themes travel only in fanThemes.
            commitIsEdit("", name, desc, tags);
        }
    }

    private void commitIsEdit(String tag, String name, String desc, String tags) {
        // Disabling save blocks a second submit while this request is in flight; both callbacks
        // enable it again.
        mTvSave.setEnabled(false);
        // The model takes the trimmed form values first because the request parameters are read
        // back from it.
        newFanInfos.fanDesc = desc;
        newFanInfos.fanName = name;
        newFanInfos.fanTags = tag;
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/editfaninfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", newFanInfos.fId)
                .addParam("coverUrl", newFanInfos.coverUrl)
                .addParam("fanName", newFanInfos.fanName)
                .addParam("fanDesc", newFanInfos.fanDesc)
                .addParam("fanTags", newFanInfos.fanTags)
                .addParam("fanType", newFanInfos.getFanType())
                .addParam("fanThemes", tags)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        FanInfoResponse r = fromJson(response, FanInfoResponse.class);
                        mTvSave.setEnabled(true);
                        if (r.isSuccess()) {
                            EventBus.getDefault().post(new FanInfoRefreshEvent(newFanInfos.fId));
                            // In first mode a successful save goes straight on to publishing; in
                            // edit mode it confirms and closes the screen.
                            if (isFirst) {
                                changAddState();
                            } else {
                                ToastUtil.show(getString(R.string.save_success));
                                setSaveBt(false);
                                finish();
                            }
                        } else {
                            // A failed save keeps the screen open and shows the server message.
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mTvSave.setEnabled(true);
                        showOrHideLoading(false);
                    }
                })
                .build()
                .execute();
    }

    /**
     * Asks the server for the opposite of the current state: "1" sends "2" and any other value
     * sends "1". The Result code of the reply then decides the new local state, the push button,
     * and which screen opens next.
     */
    private void changAddState() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            showOrHideLoading(true);
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/commitcheckchapter")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fcId", fcId)
                    .addParam("action", action.equals("1") ? "2" : "1")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                showOrHideLoading(false);
                                JSONObject jsonObject = new JSONObject(response);
                                // Result is read from the raw JSON, while the error message comes
                                // from the typed response parsed from the same text.
                                String result = jsonObject.optString("Result");
                                DoujinCommitResponse r = fromJson(response, DoujinCommitResponse.class);
                                Intent intent = new Intent(ShortEditDoujinActivity.this, CommitDoujinActivity.class);
                                if (result.equals("0")) {
                                    // Withdrawn: the state goes back to "1", so the next push
                                    // publishes again.
                                    if (action.equals("2")) {//撤回作品
                                        action = "1";
                                        toast(getString(R.string.un_shelve_success));
                                        changePushState();
                                    } else if (action.equals("3")) {//审核中
                                        action = "3";
                                        changePushState();
                                        intent.putExtra("error", (Serializable) r.mData.errorMsg);
                                        intent.putExtra("success", true);
                                        startActivity(intent);
                                    } else {//发布作品
                                        action = "2";
                                        changePushState();
                                        setNoFirst();
                                        Intent wxIntent = ShareStartUtil.getIntent(ShortEditDoujinActivity.this);
                                        Bundle bundle = new Bundle();

                                        // The channel comes from the UMENG_CHANNEL meta-data of
                                        // the app package and is appended to shareUrl with the
                                        // client type.
                                        bundle.putString("webpageUrl", shareUrl + "&clientType=A&channel=" + PackageUtils.getMetaData(App.context, "UMENG_CHANNEL"));
                                        bundle.putString("description", newFanInfos.fanDesc);
                                        bundle.putString("title", newFanInfos.fanName);
                                        bundle.putString("thumbImageUrl", newFanInfos.coverUrl);
                                        wxIntent.putExtras(bundle);
                                        wxIntent.putExtra("user_action", "share");
                                        wxIntent.putExtra("success", true);
                                        wxIntent.putExtra("error", (Serializable) r.mData.errorMsg);
                                        wxIntent.putExtra("isFan", true);
                                        wxIntent.putExtra("hasChat", true);
                                        wxIntent.putExtra("fId", newFanInfos.fId);
                                        intent.putExtra("fanShare", true);
                                        startActivity(wxIntent);
                                    }
                                } else if (result.equals("170019")) {
                                    action = "3";
                                    changePushState();
                                    intent.putExtra("error", (Serializable) r.mData.errorMsg);
                                    intent.putExtra("success", true);
                                    startActivity(intent);
                                } else if (result.equals("170001")) {
                                    toast(getString(R.string.please_operate_again));
                                    finish();
                                } else {
                                    intent.putExtra("error", (Serializable) r.mData.errorMsg);
                                    intent.putExtra("success", false);
                                    startActivity(intent);
                                }
                                // The refresh event is posted after every branch that parses,
                                // including the one that finishes the activity.
                                EventBus.getDefault().post(new FanInfoRefreshEvent(newFanInfos.fId));
                            } catch (JSONException e) {
                                showOrHideLoading(false);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            showOrHideLoading(false);
                            e.printStackTrace();
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Re-enables save through runOnUiThread, so it can be called from a callback that is not on
     * the main thread.
     */
    private void saveEnable() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvSave.setEnabled(true);
            }
        });
    }

    private void onCameraClick() {
        // Proceeds only when the camera permission is already held; otherwise a request is sent
        // with REQUEST_CODE_INVOKE_CAMERA and the user has to tap the cover again.
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            // A new file name is made on each tap and kept in the field so the camera result can
            // find the file.
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath, null, 1, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first, so its own crop flow can finish and report through
        // takeSuccess; the switch below handles only RESULT_OK results.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1731://从相册选择
                    if (data != null) {
                        ArrayList<String> urlList = data.getStringArrayListExtra("selected_images");
                        // Only the first selected image is cropped.
                        getPhotoCrop(urlList.get(0));
                    }
                    break;
                case 1732://拍照
                    // The camera result carries no path, so the one stored before launching is
                    // used; after recreation it comes from the saved state.
                    getPhotoCrop(mCameraOutputPath);
                    break;
                case 1734:
                    if (data != null) {
                        String outPut = data.getStringExtra("target_image");
                        PhotoCropActivity.startSelf(this, outPut);
                    }
                    break;
                case 1736://裁切图片
                    if (data != null) {
                        uploadFilePath = data.getStringExtra("target_image");
                        getQiniuToken();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts TakePhoto's own crop from the given file into a newly named output file; the cropped
     * image arrives later in takeSuccess, and crop errors are only logged.
     */
    private String getPhotoCrop(String path) {
        String outPut = FileUtils.generateCameraImageFilename();
        TakePhoto takePhoto = getTakePhoto();
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setWithOwnCrop(true);
        Uri inUri = Uri.fromFile(new File(path));
        Uri outUri = Uri.fromFile(new File(outPut));
        try {
            takePhoto.onCrop(inUri, outUri, builder.create());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outPut;
    }

    /**
     * Gets a one-time storage token from the server and starts the upload; with no network it
     * returns silently, and every failure shows the same retry message.
     */
    private void getQiniuToken() {
        if (Util.isNetworkConnected(this)) {
            String url = App.SERVER_URL + "common/getqiniutoken";
            new NetworkTask.Builder().direct(url)
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("account", App.getUserInfo().getAccount())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                SimpleResponse r = JsonUtil.Json2T(response, SimpleResponse.class);
                                // Result "0" means success; the token is then read from the top
                                // level of the same JSON.
                                if ("0".equals(r.getResult())) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String qiniuToken = jsonObject.optString("qiniuToken");
                                    upload(qiniuToken);
                                } else {
                                    toast(getString(R.string.upload_error_please_try_again));
                                }
                            } catch (Exception e) {
                                toast(getString(R.string.upload_error_please_try_again));
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            toast(getString(R.string.upload_error_please_try_again));
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * The upload manager is made once and reused. The key is "FI", the account, the current
     * milliseconds, a random number and ".jpg", e.g. account "u1" gives "FIu1" followed by both
     * numbers and ".jpg".
     */
    private void upload(String uploadToken) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        File uploadFile = new File(uploadFilePath);
        String uploadFileKey = "FI" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
        // The progress handler is empty, so no progress is shown.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        uploadManager.put(uploadFile, uploadFileKey, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                if (respInfo.isOK()) {
                    try {
                        // The storage key, not a full URL, becomes the coverUrl sent on the next
                        // save, while the local file path is used for display.
                        newFanInfos.coverUrl = key;
                        // imEdit is set here without checking the mode, so a new cover can show
                        // the save button even in first mode.
                        imEdit = true;
                        checkSaveShow();
                        newFanInfos.coverImgUrl = uploadFilePath;
                        mCv.setVisibility(View.VISIBLE);
                        mRlDel.setVisibility(View.VISIBLE);
                        GlideUtil.setImage(ShortEditDoujinActivity.this, uploadFilePath, mIvCover, R.drawable.jnw_default_cover_home_crowfunding);
                    } catch (Exception e) {
                        toast(getString(R.string.upload_error_please_try_again));
                        e.printStackTrace();
                    }
                } else {
                    toast(getString(R.string.upload_error_please_try_again));
                }
            }
        }, uploadOptions);
    }

    @Override
    public void takeSuccess(TResult result) {
        TImage image = result.getImage();
        String path = image.getOriginalPath();
        uploadFilePath = path;
        getQiniuToken();

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // TakePhoto's permission manager interprets the result and uses the stored invokeParam to
        // carry on or stop the pending call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Created once and wrapped by TakePhotoInvocationHandler, so TakePhoto calls go through invoke
     * for permission checks before they run.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

}
