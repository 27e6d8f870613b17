/*
 * Lets the user enter a work's name, summary, cover image, type and theme tags, then either saves
 * edits to an existing work or publishes a new work with its first chapter. onCreate reads roles,
 * chapter items and ids from the Intent. If no fanInfos was passed, it restores draft fields from
 * the "mFanInfos" preferences, then loads themes and fills the form via initView. fanInfos holds
 * the incoming or restored values, while mFanInfos collects what is sent: the type picked by the
 * select methods, the cover key and the text fields. A cover goes from PictureChannelDialog
 * through a TakePhoto crop to a Qiniu upload whose token the server supplies, and the resulting
 * key lands in mFanInfos.
 */
package com.ixtetor.activity.doujin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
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
import com.ixtetor.bean.DoujinResponse.FanChapterItemInfos;
import com.ixtetor.bean.DoujinResponse.FanInfos;
import com.ixtetor.bean.DoujinResponse.FanRoles;
import com.ixtetor.bean.FanTheme;
import com.ixtetor.bean.FanThemeList;
import com.ixtetor.bean.Response.FanInfoResponse;
import com.ixtetor.bean.Response.FanInfosAndIitemResponse;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.common.util.CreateLimitUtil;
import com.ixtetor.boson.ui.create.adapter.CreateTagAdapter;
import com.ixtetor.events.FanInfoRefreshEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwxv.core.view.CommonSingleDialog;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Base64;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.HttpHelper;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.StringUtils;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class EditDoujinActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    //请求相机
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;

    @Bind(R.id.cv)
    CardView mCv;
    @Bind(R.id.rl_del)
    RelativeLayout mRlDel;
    @Bind(R.id.ll_win)
    LinearLayout mLlWin;
    @Bind(R.id.ll_hide)
    LinearLayout mLlHide;
    @Bind(R.id.tv_save)
    TextView mTvSave;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.iv_cover)
    ImageView mIvCover;
    @Bind(R.id.rl_cover)
    RelativeLayout mRlCover;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.et_name_num)
    TextView mEtNameNum;
    @Bind(R.id.et_abstract)
    EditText mEtAbstract;
    @Bind(R.id.et_abstract_num)
    TextView mEtAbstractNum;
    @Bind(R.id.ll_tag)
    LinearLayout llTag;
    @Bind(R.id.iv_tag_original)
    ImageView ivTagOriginal;
    @Bind(R.id.iv_reprinted)
    ImageView ivReprinted;
    @Bind(R.id.tv_reprinted)
    TextView tvReprinted;
    @Bind(R.id.ll_tag_original)
    LinearLayout llTagOriginal;
    @Bind(R.id.iv_tag_fan)
    ImageView ivTagFan;
    @Bind(R.id.ll_tag_fan)
    LinearLayout llTagFan;
    @Bind(R.id.ll_reprinted)
    LinearLayout llReprinted;

    /**
     * The work from the Intent, or a fresh one filled from the saved draft; it supplies the
     * initial form values and, when editing, the fId sent to the server.
     */
    private FanInfos fanInfos;
    /**
     * Roles handed in by the caller; commit copies the list and drops its first entry before
     * checking names and sending it.
     */
    private List<FanRoles> mRoleList;
    /**
     * The file the camera writes to; it is kept across recreation through onSaveInstanceState so
     * the capture result can still find it.
     */
    private String mCameraOutputPath;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private UploadManager uploadManager;
    /**
     * Path of the image to upload, set by takeSuccess or by an activity result; upload() reads it
     * and shows it as the preview after a successful upload.
     */
    private String uploadFilePath;
    /**
     * Outgoing values (type, cover key and URL, name, description, tags), sent by either commit
     * path or stored as a draft on back press.
     */
    private FanInfos mFanInfos;
    /**
     * When true, commit goes to fan/editfaninfo and onBackPressed saves no draft.
     */
    private boolean mIsEdit;
    /**
     * A non-empty value makes initView switch the type to "3" and hide the type row; it is also
     * sent as feiId.
     */
    private String feiId;
    private List<FanChapterItemInfos> mConList;
    private String essayTag;
    /**
     * On a new work, a non-null value makes initView force the fan type and hide the type row; it
     * is sent as fmiId, or as an empty string when null.
     */
    private String mFmiId;
    /**
     * When true, commit sends the real word and item counts of the chapter; otherwise both go as
     * "0".
     */
    private boolean limit;
    @Bind(R.id.mTagFlowLayout)
    TagFlowLayout mTagFlowLayout;
    /**
     * Positions in fanThemeList of the themes preselected from the incoming work; every initTag
     * call rebuilds it.
     */
    private Set<Integer> selectSet = new HashSet<>();
    /**
     * All selectable themes, from the App cache or from loadTag. The flow layout's selected
     * positions index straight into this list, so it must not be reordered after initTag.
     */
    private List<FanTheme> fanThemeList;
    /**
     * Themes already attached to the incoming work, matched by ftId in initTag.
     */
    private List<FanTheme> selectFanThemeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored first so a capture pending before recreation can still be
        // cropped.
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        setContentView(R.layout.activity_edit_doujin);
        ButterKnife.bind(this);
        setStatusBar();
        Intent intent = getIntent();
        mRoleList = (List<FanRoles>) intent.getSerializableExtra("roleList");
        mConList = (List<FanChapterItemInfos>) intent.getSerializableExtra("conList");
        mFmiId = intent.getStringExtra("fmiId");
        feiId = intent.getStringExtra("feiId");
        essayTag = intent.getStringExtra("essayTag");
        limit = intent.getBooleanExtra("limit", false);
        fanInfos = (FanInfos) intent.getExtras().getSerializable("fanInfos");
        if (fanInfos != null) {
            selectFanThemeList = fanInfos.getFanThemes();
        }
        mIsEdit = intent.getBooleanExtra("isEdit", false);
        // mFanInfos starts empty and is filled only by the select methods, the cover handling in
        // initView and upload, and the commit paths.
        mFanInfos = new FanInfos();
        // No work was passed in, so one is rebuilt from the draft that onBackPressed stored.
        // Missing keys fall back to empty strings and type "0".
        if (fanInfos == null) {
            fanInfos = new FanInfos();
            SharedPreferences sp = getSharedPreferences("mFanInfos", MODE_PRIVATE);
            if (sp != null) {
                String name = sp.getString("name", "");
                String desc = sp.getString("desc", "");
                String tag = sp.getString("tag", "");
                String imgUrl = sp.getString("imgUrl", "");
                String imgKey = sp.getString("imgKey", "");

                fanInfos.fanName = name;
                fanInfos.fanDesc = desc;
                fanInfos.fanTags = tag;
                fanInfos.coverImgUrl = imgUrl;
                fanInfos.coverUrl = imgKey;
                fanInfos.setFanType(sp.getString("fanType", "0"));
            }
        }

        // loadTagList may start a fetch whose success calls initTag; the initTag call in initView
        // does nothing while fanThemeList is null or empty.
        loadTagList();
        initView();
    }

    private void loadTagList() {
        fanThemeList = App.getFanThemeList();
        // The network is used only when the app-wide theme cache is null or empty.
        if (fanThemeList == null || fanThemeList.size() <= 0) {
            loadTag();
        }
    }

    private void loadTag() {
        // When offline, only a toast is shown and no fetch or retry is made.
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            showOrHideLoading(true);
            String url = App.SERVER_URL + "fan/themelist";
            new NetworkTask.Builder()
                    .direct(url)
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            // A successful response replaces fanThemeList and redraws the chips;
                            // an unsuccessful one leaves the list untouched and just hides the
                            // loader.
                            final FanThemeList r = fromJson(response, FanThemeList.class);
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
     * Converts the incoming work's themes into positions by matching ftId, then installs the
     * adapter and marks those positions. For example, list ids [a, b, c] with selected [c, a] give
     * selectSet {2, 0}. Themes with a null ftId never match, and a duplicated id in the list marks
     * every position that carries it.
     */
    private void initTag() {
        selectSet = new HashSet<>();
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

    /**
     * Only for new works: after the default back handling, it stores the trimmed name and
     * description plus mFanInfos's cover and type under the keys onCreate reads back. A deleted
     * cover is null here, and putString with null removes the key, so the draft later reads back
     * an empty string.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!mIsEdit) {
            SharedPreferences sp = getSharedPreferences("mFanInfos", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("name", mEtName.getText().toString().trim());
            edit.putString("desc", mEtAbstract.getText().toString().trim());
            edit.putString("imgUrl", mFanInfos.coverImgUrl);
            edit.putString("imgKey", mFanInfos.coverUrl);
            edit.putString("fanType", mFanInfos.getFanType());
            edit.commit();
        }
    }

    private void initView() {
        initToolbar(getString(R.string.edit_work_information));
        mTvSave.setText(getString(R.string.next_step));
        if (fanInfos != null) {
            mEtName.setText(fanInfos.fanName);
            // The counters show trimmed length over the limit, e.g. "  abc " shows "3/24".
            mEtNameNum.setText(mEtName.getText().toString().trim().length() + "/24");
            mEtAbstract.setText(fanInfos.fanDesc);
            mEtAbstractNum.setText(mEtAbstract.getText().toString().trim().length() + "/50");
            // If no image URL exists, the cover key is used instead, so a work that has only a key
            // still gets a preview load.
            if (fanInfos.coverImgUrl == null) {
                fanInfos.coverImgUrl = fanInfos.coverUrl;
            }
            // A blank cover hides the card and the delete button. Otherwise the preview loads and
            // the cover is copied into mFanInfos, so it is resent unless the user deletes or
            // replaces it.
            if (fanInfos.coverImgUrl == null || TextUtils.isEmpty(fanInfos.coverImgUrl.trim())) {
                mCv.setVisibility(View.GONE);
                mRlDel.setVisibility(View.GONE);
            } else {
                mCv.setVisibility(View.VISIBLE);
                mRlDel.setVisibility(View.VISIBLE);
                Glide.with(this).load(fanInfos.coverImgUrl).into(mIvCover);
                mFanInfos.coverUrl = fanInfos.coverUrl;
                mFanInfos.coverImgUrl = fanInfos.coverImgUrl;
            }
        }
        mTvSave.setVisibility(View.VISIBLE);
        // Both watchers only refresh the trimmed-length counters after each edit.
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
        //标签：原创 翻志

        if (!mIsEdit && mFmiId != null) {
            // A new work that has mFmiId is set to type "2", and the hidden row keeps the user
            // from changing it.
            selectFan();
            llTag.setVisibility(View.GONE);
        } else if (fanInfos.getFmiId() != null && !"0".equals(fanInfos.getFmiId())) {
            // An existing work whose fmiId is present and not "0" is handled the same way.
            selectFan();
            llTag.setVisibility(View.GONE);
        } else {
            // Otherwise the stored type picks the checkbox. "0" and "1" both select original,
            // which sets "1"; "2" selects fan; "4" selects reprinted without the dialog. Any other
            // value leaves mFanInfos's type untouched.
            llTag.setVisibility(View.VISIBLE);
            if ("0".equals(fanInfos.getFanType())) {
                selectOri();
            } else if ("1".equals(fanInfos.getFanType())) {
                selectOri();
            } else if ("2".equals(fanInfos.getFanType())) {    //翻志
                selectFan();
            } else if ("4".equals(fanInfos.getFanType())) {    //转载
                selectReprinted(false);
            }
        }
        // This runs after the type choice, so a feiId overrides the type with "3" and hides the
        // row.
        if (!TextUtils.isEmpty(feiId)) {
            selectPages();
        }

        // Draws the chips now if the themes came from the cache; if they are still being fetched,
        // loadTag's success draws them later.
        initTag();

    }

    @OnClick({R.id.ll_win, R.id.ll_hide, R.id.rl_cover, R.id.rl_del, R.id.ll_tag_original, R.id.ll_tag_fan, R.id.ll_reprinted, R.id.tv_save})
    public void onViewClicked(View view) {
        // One handler serves the eight views wired in the binder; ll_win and ll_hide only dismiss
        // the keyboard.
        switch (view.getId()) {
            case R.id.ll_win:
                hideSoftInput(mEtName);
                break;
            case R.id.ll_hide:
                hideSoftInput(mLlHide);
                break;
            case R.id.rl_cover:
                onCameraClick();
                break;
            case R.id.rl_del:
                delCover();
                break;
            case R.id.ll_tag_original:
                selectOri();
                break;
            case R.id.ll_tag_fan:
                selectFan();
                break;
            case R.id.ll_reprinted:
                selectReprinted(true);
                break;
            case R.id.tv_save:
                commit();
                break;
        }
    }

    /**
     * 启动选中 转载
     *
     * @param isshowDialog
     */
    private void selectReprinted(boolean isshowDialog) {
        ivReprinted.setImageResource(R.drawable.ic_create_cb_check_bg);
        ivTagOriginal.setImageResource(R.drawable.ic_create_cb_uncheck_bg);
        ivTagFan.setImageResource(R.drawable.ic_create_cb_uncheck_bg);
        mFanInfos.setFanType("4");
        // From initView the dialog is suppressed, so restoring a reprinted work does not pop it
        // up; only a user tap shows it.
        if (isshowDialog) {
            alertDialog();
        }

    }


    private void alertDialog() {
        CommonSingleDialog aCommonSingleDialog = new CommonSingleDialog();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        aCommonSingleDialog.show(supportFragmentManager, "CommonSingleDialog");
        // After the normal show, the same dialog and tag are passed to VdsAgent.showDialogFragment
        // when VdsAgent.isRightClass accepts the show signature.
        if (VdsAgent.isRightClass("com/ixtetor/jnwxv/core/view/CommonSingleDialog", "show",
                "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                "android/support/v4/app/DialogFragment")) {
            VdsAgent.showDialogFragment((DialogFragment) aCommonSingleDialog, supportFragmentManager, "CommonSingleDialog");
        }
    }

    private void selectFan() {
        // Each select method sets all three icons so that one looks checked, and writes the
        // matching type code into mFanInfos.
        ivReprinted.setImageResource(R.drawable.ic_create_cb_uncheck_bg);
        ivTagOriginal.setImageResource(R.drawable.ic_create_cb_uncheck_bg);
        ivTagFan.setImageResource(R.drawable.ic_create_cb_check_bg);
        mFanInfos.setFanType("2");
    }

    private void selectOri() {
        ivReprinted.setImageResource(R.drawable.ic_create_cb_uncheck_bg);
        ivTagOriginal.setImageResource(R.drawable.ic_create_cb_check_bg);
        ivTagFan.setImageResource(R.drawable.ic_create_cb_uncheck_bg);
        // Original works are type "1", the only type whose role names fanRoleRule screens.
        mFanInfos.setFanType("1");
    }

    private void selectPages() {
        // Type "3" has no checkbox, so the row is just hidden and the icons stay as they were.
        mFanInfos.setFanType("3");
        llTag.setVisibility(View.GONE);
    }

    private void delCover() {
        // Only mFanInfos is cleared, so the next commit sends a null coverUrl while fanInfos keeps
        // its old cover values.
        mFanInfos.coverImgUrl = null;
        mFanInfos.coverUrl = null;
        mCv.setVisibility(View.GONE);
        mRlDel.setVisibility(View.GONE);
    }

    private void commit() {
        // Validates the name, then the description, then that at least one theme is chosen, and
        // dispatches on mIsEdit. Selected chip positions are mapped back through fanThemeList and
        // serialised as the fanThemes JSON. Both calls below pass an empty string as the tag
        // argument.
        Set<Integer> set = mTagFlowLayout.getSelectedList();
        List<FanTheme> newFanThemeList = new ArrayList<>();
        for (Integer i : set) {
            newFanThemeList.add(fanThemeList.get(i));
        }
        String tags = JsonUtil.list2json(newFanThemeList);
        final String name = mEtName.getText().toString().trim();
        final String desc = mEtAbstract.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(getString(R.string.you_did_not_fill_in_the_name_of_the_oh));
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            toast(getString(R.string.introduction_is_also_need_to_fill_in));
            return;
        }
        if (newFanThemeList.size() <= 0) {
            toast(getString(R.string.at_least_1_label));
            return;
        }
        if (mIsEdit) {
            commitIsEdit("", name, desc, tags);
        } else {
            commit("", name, desc, tags);
        }
    }

    private void commitIsEdit(String tag, String name, String desc, String tags) {

        // The save button is disabled for the request's duration and re-enabled on both success
        // and failure.
        mTvSave.setEnabled(false);
        mFanInfos.fanDesc = desc;
        mFanInfos.fanName = name;
        mFanInfos.fanTags = tag;
        // Sends the incoming work's fId with the edited fields from mFanInfos; fanTags receives
        // the empty string that commit passed in.
        String url = App.SERVER_URL + "fan/editfaninfo";
        new NetworkTask.Builder()
                .direct(url)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", fanInfos.fId)
                .addParam("coverUrl", mFanInfos.coverUrl)
                .addParam("fanName", mFanInfos.fanName)
                .addParam("fanDesc", mFanInfos.fanDesc)
                .addParam("fanTags", mFanInfos.fanTags)
                .addParam("fanType", mFanInfos.getFanType())
                .addParam("fanThemes", tags)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        final FanInfoResponse r = fromJson(response, FanInfoResponse.class);
                        mTvSave.setEnabled(true);
                        // On success the updated work goes back to the caller with result code 20
                        // and the screen closes. A FanInfoRefreshEvent for the same fId is then
                        // posted so other listeners can reload it.
                        if (r.isSuccess()) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("fanInfo", r.Data.fanInfo);
                            intent.putExtras(bundle);
                            setResult(20, intent);
                            finish();
                            EventBus.getDefault().post(new FanInfoRefreshEvent(fanInfos.fId));
                        } else {
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mTvSave.setEnabled(true);
                    }
                })
                .build()
                .execute();
    }

    /**
     * 发布连载
     *
     * @param tag
     * @param name
     * @param desc
     * @param tags
     */
    private void commit(String tag, String name, String desc, String tags) {
        mTvSave.setEnabled(false);
        mFanInfos.fanDesc = desc;
        mFanInfos.fanName = name;
        mFanInfos.fanTags = tag;
        // The role copy drops its first entry, so remove(0) needs mRoleList to hold at least one
        // role.
        final List<FanRoles> list = new ArrayList<>();
        list.addAll(mRoleList);
        list.remove(0);
        // A role name containing a blocked keyword stops the publish with a prompt and re-enables
        // save.
        if (fanRoleRule(list)) {
            mTvSave.setEnabled(true);
            toast(getString(R.string.doujin_warm_prompt));
        } else {
            // Chapter items are copied field by field, so the Base64 step below changes only the
            // copies and leaves mConList's content as it was.
            final List<FanChapterItemInfos> mData = new ArrayList<>();
            mData.clear();
            for (FanChapterItemInfos oldInfo : mConList) {
                FanChapterItemInfos newInfo = new FanChapterItemInfos();
                newInfo.content = oldInfo.content;
                newInfo.imgKey = oldInfo.imgKey;
                newInfo.imgUrl = oldInfo.imgUrl;
                newInfo.imgWidth = oldInfo.imgWidth;
                newInfo.imgHeight = oldInfo.imgHeight;
                newInfo.contentType = oldInfo.contentType;
                newInfo.roleId = oldInfo.roleId;
                mData.add(newInfo);
            }

            showOrHideLoading(true);
            final String url = App.SERVER_URL + "fan/commitfirstchapter/";
            // Form-level fields travel as a parameter map; the chapter items travel separately as
            // the JSON body.
            final HashMap<String, String> map = new HashMap<>();
            map.put("requestHeadStr", JsonUtil.Object2Json(StringUtils.setHead()));
            map.put("account", App.getUserInfo().getAccount());
            map.put("token", App.getUserInfo().token);
            map.put("account", App.getUserInfo().getAccount());
            map.put("fanInfo", JsonUtil.Object2Json(mFanInfos));
            map.put("fanRoles", JsonUtil.list2json(list));
            map.put("fmiId", mFmiId == null ? "" : mFmiId);
            map.put("feiId", feiId == null ? "" : feiId);
            map.put("fanType", mFanInfos.getFanType());
            map.put("fanThemes", tags);
            // With limit set, the counts are computed from the not-yet-encoded copies, e.g. three
            // items give itemCnt "3".
            map.put("wordCnt", limit ? String.valueOf(CreateLimitUtil.geTotalNumber(mData)) : "0");
            map.put("itemCnt", limit ? String.valueOf(mData.size()) : "0");

            // The blocking HttpHelper.doPost runs on a worker thread, and the error branches post
            // their UI updates back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (FanChapterItemInfos fci : mData) {
                            // Each item's content is replaced by the Base64 of its UTF-8 bytes, so
                            // a null content ends in the catch block.
                            fci.content = Base64.encode(fci.content.getBytes("UTF-8"));
                        }
                        String strJson = com.alibaba.fastjson.JSONObject.toJSONString(mData);
                        String response = HttpHelper.doPost(url, map, strJson, "utf-8");
                        showOrHideLoading(false);
                        // The button is re-enabled as soon as any response arrives, whatever its
                        // result.
                        saveEnable();
                        final FanInfosAndIitemResponse r = fromJson(response, FanInfosAndIitemResponse.class);
                        // On success it posts a refresh event for the new fId, opens the detail
                        // screen with the returned work and first chapter, then finishes this
                        // screen and the first EditDoujinDetailActivity found in the App stack.
                        if (r.isSuccess()) {
                            EventBus.getDefault().post(new FanInfoRefreshEvent(r.data.fanInfo.fId, true));
                            Intent intent = new Intent(EditDoujinActivity.this, DoujinDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("fanInfos", r.data.fanInfo);
                            bundle.putSerializable("fanItemInfos", r.data.firstChapterInfo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                            List<Activity> activitiesInStack = App.getActivitiesInStack();
                            for (Activity a : activitiesInStack) {
                                if (a instanceof EditDoujinDetailActivity) {
                                    a.finish();
                                    break;
                                }
                            }
                        } else {
                            runOnUiThread(() -> {
                                toast(r.msg());
                            });
                        }
                    } catch (Exception e) {
                        // Any exception from encoding, posting or parsing shows a generic service
                        // error and restores the button.
                        runOnUiThread(() -> {
                            toast(getString(R.string.abnormal_service));
                            showOrHideLoading(false);
                        });
                        e.printStackTrace();
                        saveEnable();
                    }
                }
            }).start();
        }
    }

    /**
     * 规则验证需要修改人物名
     *
     * @return true 需要修改人物名
     * false 不需要修改人物名
     */
    private boolean fanRoleRule(List<FanRoles> list) {

        // Only type "1" is screened, and only while the keyword list is non-empty. Any role whose
        // non-empty name contains any keyword returns true; for example, keyword "ab" matches the
        // name "xaby".
        if (App.getFanRoleKeyWordList().size() > 0 && mFanInfos.getFanType().equals("1")) {
            for (FanRoles fanRoles : list) {
                for (String word : App.getFanRoleKeyWordList()) {
                    if (!TextUtils.isEmpty(fanRoles.roleName) && fanRoles.roleName.contains(word)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Posts the re-enable to the UI thread so commit's worker thread can call it.
     */
    final void saveEnable() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvSave.setEnabled(true);
            }
        });
    }

    /**
     * 开启相机
     */
    private void onCameraClick() {
        String cameraPermission = Manifest.permission.CAMERA;
        // The picker opens only when checkAndRequestPermission returns true. A fresh output path
        // is generated on each open and remembered for the capture result.
        if (PermissionUtil.checkAndRequestPermission(this, cameraPermission, REQUEST_CODE_INVOKE_CAMERA)) {
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath,
                    null, 1, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the camera path survives recreation while the
        // camera is open.
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so its own crop result reaches takeSuccess; the codes
        // below are then handled only for RESULT_OK.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1731: // 本地返回的图片
                    if (data != null) {
                        // Only the first selected path is sent to the crop.
                        ArrayList<String> images = data.getStringArrayListExtra("selected_images");
                        String path = images.get(0);
                        getPhotoCrop(path);
                    }
                    break;
                case 1732:
                    // The captured photo is cropped from the path saved before launch.
                    getPhotoCrop(mCameraOutputPath);
                    break;
                case 1734:
                    if (data != null) {
                        String target_path = data.getStringExtra("target_image");
                        // The returned target image is handed on to PhotoCropActivity.
                        PhotoCropActivity.startSelf(this, target_path);
                    }
                    break;
                case 1736:
                    if (data != null) {
                        // This result already carries the final image, so it is uploaded without
                        // another crop.
                        uploadFilePath = data.getStringExtra("target_image");
                        getQiniuToken();
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param path 根据图片路径来裁剪图片
     * @return
     */
    private String getPhotoCrop(String path) {
        // Crops into a newly generated file with TakePhoto's own crop screen; the result comes
        // back through onActivityResult and then takeSuccess. A failure to start the crop is only
        // logged.
        String outPut = FileUtils.generateCameraImageFilename();
        TakePhoto takePhoto = getTakePhoto();
        //设置裁剪参数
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
     * 获取七牛上传token
     */
    private void getQiniuToken() {
        // When offline it returns with no message, so nothing is uploaded.
        if (!Util.isNetworkConnected(this)) {
            return;
        }
        String url = App.SERVER_URL + "common/getqiniutoken";
        new NetworkTask.Builder().direct(url)
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // A result of "0" counts as success, and the token comes from the
                            // top-level qiniuToken field; an absent field gives an empty string.
                            if ("0".equals(JsonUtil.Json2T(response, SimpleResponse.class).getResult())) {
                                String qiniuToken = new JSONObject(response).optString("qiniuToken");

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
                }).build().execute();
    }

    /**
     * 上传图片到七牛
     *
     * @param uploadToken
     */
    private void upload(final String uploadToken) {
        // One UploadManager is created lazily and reused for later uploads.
        if (uploadManager == null)
            uploadManager = new UploadManager();

        File uploadFile = new File(uploadFilePath);

        // The key is "FI" + account + current millis + Util.randomNmu() + ".jpg", e.g. account
        // "u1" gives "FIu1<millis><random>.jpg".
        final String uploadFileKey = "FI" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";

        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);

        uploadManager.put(uploadFile, uploadFileKey, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                        // On success the Qiniu key becomes coverUrl for the server, and the local
                        // path becomes coverImgUrl for the preview and the draft.
                        if (respInfo.isOK()) {
                            try {
                                mFanInfos.coverUrl = key;
                                mFanInfos.coverImgUrl = uploadFilePath;
                                mCv.setVisibility(View.VISIBLE);
                                mRlDel.setVisibility(View.VISIBLE);
                                GlideUtil.setImage(EditDoujinActivity.this, uploadFilePath, mIvCover, R.drawable.jnw_default_cover_home_crowfunding);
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
        // The original path of the cropped image is taken as the file to upload.
        TImage image = result.getImage();
        String originalPath = image.getOriginalPath();
        uploadFilePath = originalPath;
        getQiniuToken();
    }

    /**
     * Failed or cancelled crops leave the current cover as it is.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The TakePhoto proxy calls this before each operation; a WAIT result stores the param so
        // onRequestPermissionsResult can resume it.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed to TakePhoto's handler along with the stored
        // invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Lazily wraps TakePhotoImpl in TakePhotoInvocationHandler with this activity as
     * InvokeListener, so calls pass through invoke() for permission checks. onActivityResult and
     * getPhotoCrop share this instance.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
}
