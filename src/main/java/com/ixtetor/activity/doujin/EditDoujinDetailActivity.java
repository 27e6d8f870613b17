/*
 * Runs the screen for writing a chat-style fan story. The user picks a speaking role from a
 * horizontal role strip and sends text or image entries, which appear in a vertical list as left,
 * middle or right bubbles. onCreate fills roleList (add tile at index 0, narrator-type role at
 * index 1, then type-1 and type-3 roles) and conList from intent extras or AppSetting, and
 * initView points both adapters at those same lists. In edit mode each add, insert, delete, move,
 * image change and role change goes to the server first, and the lists change only when it
 * succeeds; otherwise changes stay local until Save. Images go from the chooser, through optional
 * cropping, to a Qiniu token and upload, and whereImg decides whether the uploaded key becomes an
 * entry image or a role avatar. When limit is set, word and entry counters are recomputed after
 * each change, and they gate typing and sending.
 */
package com.ixtetor.activity.doujin;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.activity.picture.PhotoCropActivity;
import com.ixtetor.bean.DoujinResponse.FanChanpterItemResponse;
import com.ixtetor.bean.DoujinResponse.FanChapterItemInfos;
import com.ixtetor.bean.DoujinResponse.FanInfos;
import com.ixtetor.bean.DoujinResponse.FanModelItem;
import com.ixtetor.bean.DoujinResponse.FanRoles;
import com.ixtetor.bean.DoujinResponse.HeadImgResponse;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.common.util.CreateLimitUtil;
import com.ixtetor.dialog.DoujinBackDialog;
import com.ixtetor.dialog.DoujinCreatDialog;
import com.ixtetor.dialog.EditDoujinPopupWindow;
import com.ixtetor.dialog.FanRoleRuleDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.HttpRequests;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.StringUtils;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.luban.SpacesItemDecoration;
import com.ixtetor.view.CircleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiTextView;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加同人文章内容
 */
public class EditDoujinDetailActivity extends BaseActivity implements TextWatcher {

    /**
     * ButterKnife.bind(this) in onCreate fills these view fields. Any use before that call sees
     * null, so setContentView and bind must stay ahead of initView.
     */
    @Bind(R.id.btn_emoji)
    ImageButton mImageButtonEmoji;
    @Bind(R.id.edit)
    EmojiEditText mEmojiEditText;
    @Bind(R.id.btn_send)
    Button mBtnSend;
    @Bind(R.id.hori_listview)
    RecyclerView mHoriListview;
    @Bind(R.id.ry_edit)
    RecyclerView mRyEdit;
    @Bind(R.id.btn_insert)
    Button mBtnInsert;
    @Bind(R.id.rl_win)
    RelativeLayout mRlWin;
    @Bind(R.id.content)
    LinearLayout mLinearLayoutContent;
    @Bind(R.id.iv_pic)
    ImageView mIvPic;
    @Bind(R.id.ll_emoij_pic)
    LinearLayout mLlEmoijPic;
    @Bind(R.id.ll_limit)
    LinearLayout mLlLimit;
    @Bind(R.id.iv_emoij)
    ImageView mIvEmoij;
    @Bind(R.id.tv_save)
    TextView mTvSave;
    @Bind(R.id.tv_limit)
    TextView mTvLimit;
    @Bind(R.id.btn_gift)
    ImageButton mBtnGift;
    private LinearLayoutManager mLinearLayoutManager1;
    private EditAdapter mEditAdapter;
    private HoritalAdapter mHoritalAdapter;
    private DoujinCreatDialog mDoujinCreatDialog;
    /**
     * Role data shared with both adapters. Index 0 holds an empty FanRoles that the strip draws as
     * the add tile, index 1 holds the narrator-type role (roleType 2), and later indexes hold
     * type-1 roles and then type-3 roles. Strip positions map one to one onto these indexes.
     */
    private List<FanRoles> roleList = new ArrayList<>();
    /**
     * Entries in display order. EditAdapter holds this same list, so every change here must be
     * followed by a notify call, or the RecyclerView goes out of step with its data.
     */
    private List<FanChapterItemInfos> conList = new ArrayList<>();
    private List<FanInfos> infoList = new ArrayList<>();
    /**
     * Raw chapter entries read from AppSetting. In edit mode onCreate rebuilds their reading order
     * into conList by following the itemNo and nextItemNo links.
     */
    public List<FanChapterItemInfos> con;
    /**
     * Current edit-box text, kept in step by afterTextChanged. sendImg sets it to empty so that
     * addItemTalk and insertItem take their image branch.
     */
    private String input = "";
    /**
     * roleId of the role chosen in the strip. HoriViewHolder.bind writes it each time it binds the
     * chosen position. A value of 0 means no role has been chosen yet, and it blocks both sending
     * and picking images.
     */
    private int talkId = 0;
    private EmojiPopup emojiPopup;
    private boolean whereImg = true; //用来判断发送的是头像还是文章的图片
    private String mCameraOutputPath; // 拍照后原图位置
    private int mWidthPixels;
    /**
     * Avatar URL or local file path for the role dialog. addDisplsy resets it to empty, so a new
     * role can't be confirmed until a head is set through setHead or randomBtn.
     */
    private String headPath = "";
    /**
     * Insert mode. While true, the next sent entry goes directly after insertPosition instead of
     * at the end of the list.
     */
    private boolean mIsInsert = false;
    /**
     * Request code for DoujinEditItemActivity. onActivityResult pairs it with result code 40.
     */
    private static final int REQUEST_CODE_EDIT = 30;
    private boolean mIsEdit; //判断当前是否是从修改界面过来的
    /**
     * mFId is sent as fId for the whole work, and mFcId names the chapter that additem targets.
     * Both come from the intent.
     */
    private String mFId;
    private String mFcId;
    private String mFmiId;
    private boolean mIsSec;
    /**
     * Tag type from the intent. Only the value "1" turns on the role-name keyword checks in
     * setFanTypeRule and setFanRoleRule.
     */
    private String mFanTagType;
    private String feiId;
    private String essayTag;
    /**
     * Qiniu key of the last uploaded image, or the key of a preset head. Roles store it as
     * roleHeadImg, and entries store it as imgKey.
     */
    public String imagKey;
    /**
     * True while changeAdd has the emoji/picture panel open. It is separate from mIsKeyboardOpen,
     * which only the layout listener sets.
     */
    private boolean isKeyboardOpen = false;
    /**
     * Set by changImg so that sendImg replaces the image at changeImgPosition instead of adding a
     * new entry. sendImg resets it once it has handled the replacement.
     */
    private boolean isChangeImg = false;
    /**
     * Preset heads cached by changHeadRandom. randomBtn picks from this list and only calls the
     * server while the list is empty.
     */
    private List<HeadImgResponse.HeadImg> mHeadImgList = new ArrayList<>();
    /**
     * Position of the highlighted entry in the content list, or -1 when no entry is highlighted.
     * Row binds compare against it to choose the red or gray pen.
     */
    private int selectPosition = -1;
    public ImageView imgHeadDialog;
    public TextView mTvHead;
    /**
     * Anchor entry chosen through the popup's insert action. New entries go to insertPosition + 1.
     */
    private int insertPosition = -1;
    private List<FanModelItem> mModelInfo;
    /**
     * Caps taken from the intent, where 0 means no cap for that measure. Together with limit, they
     * select a branch in both changeWordsAndItem methods.
     */
    private int limitWords;
    private int limitItems;
    private int totalNumber; //上传了的字数。
    /**
     * Remaining words and entries. An uncapped measure is set to Integer.MAX_VALUE so that the
     * checks in canEdit and canSend pass.
     */
    private int remainWords;
    private int remainItems;
    /**
     * Master switch for all counting. When false, counters are never computed, and every request
     * sends "0" for wordCnt and itemCnt.
     */
    private boolean limit = false;
    private int containTextTotalNUmber; //要加上输入框中已经输入的字数
    /**
     * Permission request code that onRequestPermissionsResult matches before retrying the chooser.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    /**
     * Local file of the story image being uploaded. upload replaces it with the processed file,
     * and sendImg reads the image size from it afterwards.
     */
    private String uploadFilePath;
    /**
     * 七牛上传对象。
     */
    private UploadManager uploadManager;
    /**
     * Entry whose image changImg is replacing. sendImg and changItem read it after the upload
     * finishes, so it must not change while an upload is running.
     */
    private int changeImgPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The camera writes to mCameraOutputPath. Restoring it here lets onActivityResult find the
        // photo if the activity was recreated while the camera was open.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        setContentView(R.layout.activity_edit_doujin_detail);
        setStatusBar();
        ButterKnife.bind(this);
        mWidthPixels = getResources().getDisplayMetrics().widthPixels;
        Intent intent = getIntent();
        // In edit and second-chapter modes this list is iterated directly, so callers that set
        // isEdit or isSecond must also pass roleList.
        List<FanRoles> role = (List<FanRoles>) intent.getSerializableExtra("roleList");
        con = AppSetting.getConList();
        mIsEdit = intent.getBooleanExtra("isEdit", false);
        mFcId = intent.getStringExtra("fcId");
        mFId = intent.getStringExtra("fId");
        mIsSec = intent.getBooleanExtra("isSecond", false);
        mModelInfo = (List<FanModelItem>) intent.getSerializableExtra("modelInfo");
        mFmiId = intent.getStringExtra("fmiId");
        mFanTagType = intent.getStringExtra("fanTagType");
        feiId = intent.getStringExtra("feiId");
        essayTag = intent.getStringExtra("essayTag");
        limitWords = intent.getIntExtra("limitWords", 0);
        limitItems = intent.getIntExtra("limitItems", 0);
        limit = intent.getBooleanExtra("limit", false);
        // Both lists are cleared before they are filled. Index 0 always gets an empty FanRoles,
        // which HoritalAdapter draws as the add-role tile and commitRule drops before upload.
        roleList.clear();
        conList.clear();
        FanRoles addRoles = new FanRoles();
        roleList.add(0, addRoles);
        if (mIsEdit) {
            //从修改界面过来，先展示角色回显
            for (FanRoles fanRoles : role) {
                // Only the first roleType 2 role goes to index 1. Any further type-2 roles are
                // skipped here and in the pass below.
                if (fanRoles.roleType == 2) {
                    roleList.add(1, fanRoles);
                    break;
                }
            }
            // Each type-1 role is inserted at index 2, ahead of any placed before it, while type-3
            // roles are appended. Input [A(1), C(3), B(1)] gives [add, narrator, B, A, C].
            // Inserting at index 2 needs the narrator to be at index 1 already.
            for (FanRoles fanRoles : role) {
                if (fanRoles.roleType == 1) {
                    roleList.add(2, fanRoles);
                } else if (fanRoles.roleType == 3) {
                    roleList.add(fanRoles);
                }
            }
            //内容数据回显
            if (con == null || con.size() <= 0) {
            } else {
                // Entries form a chain: each has its own itemNo and the nextItemNo of the entry
                // after it. The map gives direct lookups while walking that chain.
                HashMap<String, FanChapterItemInfos> map = new HashMap<>();
                FanChapterItemInfos root = new FanChapterItemInfos();
                for (FanChapterItemInfos fanChapterReadInfo : con) {
                    map.put(fanChapterReadInfo.itemNo, fanChapterReadInfo);
                    // root starts as a blank object. The first entry marked isFirst "Y" replaces
                    // it, and once root has a non-null fciId, later "Y" entries no longer take
                    // over.
                    if (root.fciId == null && "Y".equals(fanChapterReadInfo.isFirst)) {
                        root = fanChapterReadInfo;
                    }
                }
                // Walks from the first entry until an entry has no nextItemNo, then adds that last
                // entry after the loop. For a→b, b→c, c→null the result is conList [a, b, c].
                FanChapterItemInfos next = root;
                while (next.nextItemNo != null) {
                    conList.add(next);
                    next = map.get(next.nextItemNo);
                }
                conList.add(next);
            }

        } else if (mIsSec) {
            // Second-chapter mode lays out the roles exactly as edit mode does, but starts with no
            // entries.
            for (FanRoles fanRoles : role) {
                if (fanRoles.roleType == 2) {
                    roleList.add(1, fanRoles);
                    break;
                }
            }
            for (FanRoles fanRoles : role) {
                if (fanRoles.roleType == 1) {
                    roleList.add(2, fanRoles);
                } else if (fanRoles.roleType == 3) {
                    roleList.add(fanRoles);
                }
            }
            // Preselects the narrator-type role at index 1 so the user can send text before
            // tapping the strip.
            if (roleList.size() > 1) {
                talkId = roleList.get(1).roleId;
            }

        } else {
            // New story from a template. Each FanModelItem is copied into a FanRoles with the same
            // index layout as the other branches, and roleHeadImgUrl fills both image fields.
            if (mModelInfo != null) {
                for (FanModelItem fanModelItem : mModelInfo) {
                    if (fanModelItem.roleType == 2) {
                        FanRoles fanRoles = new FanRoles();
                        fanRoles.roleId = fanModelItem.roleId;
                        fanRoles.roleName = fanModelItem.roleName;
                        fanRoles.roleHeadImg = fanModelItem.roleHeadImgUrl;
                        fanRoles.roleHeadImgUrl = fanModelItem.roleHeadImgUrl;
                        fanRoles.roleType = fanModelItem.roleType;
                        roleList.add(1, fanRoles);
                        break;
                    }
                }
                // Fresh FanRoles objects are built again here. Type-2 items were handled by the
                // first loop and are ignored, so this pass only places type 1 at index 2 and
                // appends type 3.
                for (FanModelItem fanModelItem : mModelInfo) {
                    FanRoles fanRoles = new FanRoles();
                    fanRoles.roleId = fanModelItem.roleId;
                    fanRoles.roleName = fanModelItem.roleName;
                    fanRoles.roleHeadImg = fanModelItem.roleHeadImgUrl;
                    fanRoles.roleHeadImgUrl = fanModelItem.roleHeadImgUrl;
                    fanRoles.roleType = fanModelItem.roleType;
                    if (fanRoles.roleType == 1) {
                        roleList.add(2, fanRoles);
                    } else if (fanRoles.roleType == 3) {
                        roleList.add(fanRoles);
                    }
                }

            } else {
                // Blank new story. A local narrator with roleId 1 is created, then addItSelf
                // offers the user's own avatar and nickname as the first speaking role.
                FanRoles asideRoles = new FanRoles();
                asideRoles.roleType = 2;
                asideRoles.roleId = 1;
                asideRoles.roleName = getString(R.string.narrator);
                roleList.add(asideRoles);
                addItSelf();
            }
        }

        initView();
    }

    /**
     * Opens the role dialog filled with the signed-in user's avatar and nickname. headPath and
     * imagKey both start as that avatar URL, so confirming without changing the head is allowed.
     * setHead and randomBtn replace them before confirm.
     */
    private void addItSelf() {
        mDoujinCreatDialog = new DoujinCreatDialog(this, App.getUserInfo().getImgurl(),
                App.getUserInfo().getUsernick(), true);
        mDoujinCreatDialog.show();
        headPath = App.getUserInfo().getImgurl();
        imagKey = App.getUserInfo().getImgurl();
        mDoujinCreatDialog.setDisplayListener(new DoujinCreatDialog.SetDisplayListen() {
            @Override
            public void setDisplay(String name) {
                if (TextUtils.isEmpty(headPath)) {
                    toast(getString(R.string.head_icon_can_not_be_empty));
                } else {
                    FanRoles fanRoles = new FanRoles();
                    // With only the add tile and narrator present (size 2), the new role is type 1
                    // and gets roleId 2. Later roles get type 3 and a roleId equal to the list
                    // size before adding, so the third role gets 3.
                    if (roleList.size() <= 2) {
                        fanRoles.roleType = 1;
                    } else {
                        fanRoles.roleType = 3;
                    }
                    fanRoles.roleId = roleList.size();
                    fanRoles.roleHeadImgUrl = headPath;
                    fanRoles.roleHeadImg = imagKey;
                    fanRoles.roleName = name;
                    roleList.add(fanRoles);
                    mDoujinCreatDialog.dismiss();
                    // Position 2 is the role just added when it is the first one. Notifying
                    // position 1 repaints the narrator without its highlight, and the new item's
                    // bind moves talkId to the new role.
                    mHoritalAdapter.choosePosition = 2; //新角色，默认选中第一个对话角色。
                    mHoritalAdapter.notifyItemChanged(1);
                    mHoritalAdapter.notifyItemInserted(roleList.size() - 1);
                }
            }

            @Override
            public void setHead(ImageView ivHead, TextView tvHead) {
                mTvHead = tvHead;
                imgHeadDialog = ivHead;
                // whereImg false sends the chosen picture through cropping and then uploads it as
                // a role avatar, not as a story image.
                whereImg = false;
                onCameraClick();
            }

            @Override
            public void randomBtn(ImageView ivHead, TextView tvHead) {
                mTvHead = tvHead;
                imgHeadDialog = ivHead;
                // Uses a random head from the cached preset list if there is one. Otherwise
                // changHeadRandom fetches the list and picks from it once the reply arrives.
                if (mHeadImgList != null && mHeadImgList.size() > 0) {
                    Random random = new Random();
                    int ranPosi = random.nextInt(mHeadImgList.size());
                    imagKey = mHeadImgList.get(ranPosi).headImgKey;
                    headPath = mHeadImgList.get(ranPosi).headImgUrl;
                    changHead(imagKey);
                } else {
                    changHeadRandom();
                }
            }
        });
        
    }

    private void initView() {
        initToolbar(getString(R.string.edit));
        // Edit and second-chapter modes save with their own label, and new stories save as drafts.
        // The same button runs the tv_save case in onViewClicked.
        if (mIsEdit || mIsSec) {
            mTvSave.setText(getString(R.string.save));
        } else {
            mTvSave.setText(getString(R.string.save_drafts));
        }
        mTvSave.setVisibility(View.VISIBLE);
        mBtnGift.setVisibility(View.GONE);
        mEmojiEditText.setHint("");
        // The listener on the root layout drives mIsKeyboardOpen and scrolls to the newest entry
        // when the keyboard opens.
        mRlWin.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        setupEmojiPop();
        mEmojiEditText.addTextChangedListener(this);
        // The custom filter rejects a whole insertion by returning an empty string when canEdit
        // says it does not fit. The LengthFilter then caps the box at 200 characters, whatever the
        // limits are.
        mEmojiEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return canEdit(source) ? source : "";
            }
        }, new InputFilter.LengthFilter(200)});

        mLinearLayoutManager1 = new LinearLayoutManager(this);
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRyEdit.setLayoutManager(mLinearLayoutManager1);
        // Both adapters are built after onCreate has filled roleList and conList, and from then on
        // they read those same list objects.
        mEditAdapter = new EditAdapter(this, roleList, conList);
        mRyEdit.setAdapter(mEditAdapter);

        //判断是否有字数限制
        changeWordsAndItem();

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager2.setStackFromEnd(true);  //列表再底部开始展示，反转后由上面开始展示
        linearLayoutManager2.setReverseLayout(true);  //列表翻转
        mHoriListview.setLayoutManager(linearLayoutManager2);
        // The horizontal strip is built last, so its first bind of choosePosition 1 can set talkId
        // to the narrator.
        mHoritalAdapter = new HoritalAdapter(this, roleList);
        mHoriListview.setAdapter(mHoritalAdapter);
        mHoriListview.addItemDecoration(new SpacesItemDecoration(5, 0, 0, 5));
    }

    /**
     * Outside edit mode, leaving drops unsaved work, so a confirm dialog comes first. On confirm,
     * the "mFanInfos" preferences are cleared synchronously with commit before finish. In edit
     * mode entries are already on the server, and back just closes.
     */
    @Override
    public void onBackPressed() {
        hideSoftInput(mEmojiEditText);
        if (!mIsEdit) {
            DoujinBackDialog doujinBackDialog = new DoujinBackDialog(this);
            doujinBackDialog.setFinish(new DoujinBackDialog.SetFinishListener() {
                @Override
                public void thisFinish() {
                    SharedPreferences sp = getSharedPreferences("mFanInfos", MODE_PRIVATE);
                    sp.edit().clear().commit();
                    finish();
                }
            });
            doujinBackDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Ties the emoji popup to the soft keyboard: showing the popup opens the keyboard, dismissing
     * it hides the keyboard, and closing the keyboard dismisses the popup. build needs the edit
     * box to be bound already.
     */
    private void setupEmojiPop() {
        emojiPopup = EmojiPopup.Builder
                .fromRootView(mLinearLayoutContent)
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        showSoftInput(mEmojiEditText);
                    }
                })
                .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        hideSoftInput(mEmojiEditText);
                    }
                })
                .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {
                        emojiPopup.dismiss();
                    }
                })
                .build(mEmojiEditText);
    }

    /**
     * 软键盘弹出时候监听获得界面高度变化。
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Any visible frame height that differs from the screen height minus the status bar
            // counts as keyboard open. For a 1920 px screen with a 60 px status bar, 1860 px means
            // closed and 1100 px means open. Scrolling only on the change from closed to open
            // stops later layout passes from pulling the list down again.
            Rect r = new Rect();
            mRlWin.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.bottom - r.top;
            if (visibleHeight != getUsableScreenHeight() - DensityUtil.getStatusBarHeight(getResources())) {
                //表示键盘弹出
                if (!mIsKeyboardOpen) {
                    mIsKeyboardOpen = true;
                    mRyEdit.scrollToPosition(conList.size() - 1);
                }

            } else {
                mIsKeyboardOpen = false;
            }
        }
    };
    /**
     * Written only by the layout listener above. It is separate from isKeyboardOpen, which
     * changeAdd uses for the panel.
     */
    private boolean mIsKeyboardOpen = false;

    /**
     * From API 17 on, the display metrics height is used; older versions use the root view's
     * height instead.
     */
    int getUsableScreenHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } else {
            return mRlWin.getRootView().getHeight();
        }
    }

    @OnClick({R.id.btn_emoji, R.id.iv_pic, R.id.edit, R.id.btn_send, R.id.tv_save, R.id.btn_insert, R.id.iv_emoij})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            // With limit set, a negative remaining count makes the tap do nothing, not even show a
            // toast. Otherwise empty text is refused, and canSend checks the entry cap before
            // onSend runs.
            case R.id.btn_send:
                if (limit) {
                    if (remainWords < 0 || remainItems < 0) {
                    } else {
                        if (TextUtils.isEmpty(input)) {
                            ToastUtil.show(getString(R.string.please_fill_out_the_conten));
                            return;
                        }
                        if (canSend()) {
                            onSend();
                        } else {
                            ToastUtil.show(getString(R.string.more_than_the_largest_number_of_restrictions));
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(input)) {
                        ToastUtil.show(getString(R.string.please_fill_out_the_conten));
                        return;
                    }
                    if (canSend()) {
                        onSend();
                    } else {
                        ToastUtil.show(getString(R.string.more_than_the_largest_number_of_restrictions));
                    }
                }
                break;
            case R.id.btn_emoji:
                changeAdd();
                break;
            // The emoji button is disabled for one second so a quick second tap can't open both
            // choosers. A role must be chosen first, because the image entry takes talkId as its
            // speaker.
            case R.id.iv_pic:
                mIvEmoij.setEnabled(false);
                hideSoftInput(mEmojiEditText);
                if (talkId == 0) {
                    toast(getString(R.string.please_select_a_role));
                } else {
                    whereImg = true;
                    onCameraClick();
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvEmoij.setEnabled(true);
                    }
                }, 1000L);
                break;
            // Tapping the box hides the panel. If the emoji popup is showing, the button switches
            // to the keyboard icon; otherwise the keyboard opens and the panel flag is reset.
            case R.id.edit:
                mLlEmoijPic.setVisibility(View.GONE);
                if (emojiPopup != null && emojiPopup.isShowing()) {
                    mImageButtonEmoji.setImageResource(R.drawable.jnwtv_icon_keyboard);
                } else {
                    mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
                    isKeyboardOpen = false;
                    showSoftInput(mEmojiEditText);
                }
                break;
            // Leaving insert mode also clears the typed text, so that text is not sent later as an
            // ordinary append.
            case R.id.btn_insert:  //修改界面，取消插入文本
                mIsInsert = false;
                mEmojiEditText.setText("");
                mBtnInsert.setVisibility(View.GONE);
                hideSoftInput(mEmojiEditText);
                mLlEmoijPic.setVisibility(View.GONE);
                break;
            // Like the picture button, the other button is disabled for one second around opening
            // the emoji popup.
            case R.id.iv_emoij:
                mIvPic.setEnabled(false);
                if (talkId == 0) {
                    toast(getString(R.string.please_select_a_role));
                } else {
                    mLlEmoijPic.setVisibility(View.GONE);
                    emojiPopup.showEmoij();
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvPic.setEnabled(true);
                    }
                }, 1000L);
                break;
            // At least two entries are required. Edit mode only closes, because each change was
            // already saved. A new story passes both lists to EditDoujinActivity for the next
            // step. Second-chapter mode uploads from here through commitRule.
            case R.id.tv_save:
                if (conList.size() < 2) {
                    toast(getString(R.string.please_enter_at_least_two_dialogue));
                } else if (mIsEdit) {
                    finish();
                    //编辑状态，不在此创建文章，在内容修改上面网络获取。
                } else {
                    if (!mIsSec) {
                        Intent intent = new Intent(this, EditDoujinActivity.class);
                        intent.putExtra("roleList", (Serializable) roleList);
                        intent.putExtra("conList", (Serializable) conList);
                        intent.putExtra("fmiId", mFmiId);
                        intent.putExtra("feiId", feiId);
                        intent.putExtra("essayTag", essayTag);
                        intent.putExtra("limit", limit);
                        startActivity(intent);
                    } else {
                        commitRule();
                    }
                }
                hideSoftInput(mEmojiEditText);
                break;
        }
    }

    /**
     * Builds the upload role list without the add tile at index 0. If a role name matches a
     * keyword rule, the user must confirm FanRoleRuleDialog, and the commit then sends chgType
     * "Y". Otherwise it sends an empty chgType right away.
     */
    private void commitRule() {
        List<FanRoles> list = new ArrayList<FanRoles>();
        list.clear();
        list.addAll(roleList);
        list.remove(0);
        if (setFanTypeRule(list)) {
            //返回是否符合重新设置角色的规则，确认后再提交创建请求
            FanRoleRuleDialog fanRoleRuleDialog = new FanRoleRuleDialog(this);
            fanRoleRuleDialog.show();
            fanRoleRuleDialog.setFanTagTypeChangeListen(new FanRoleRuleDialog.FanTagTypeChangeListen() {
                @Override
                public void fanTypeChange() {
                    commit("Y", list);
                }
            });
        } else {
            commit("", list);
        }
    }

    /**
     * Returns true only when keywords exist, mFanTagType is "1" and some role name contains a
     * keyword. Null or empty names never match. For example, a keyword "x" and a role named "axb"
     * give true.
     */
    private boolean setFanTypeRule(List<FanRoles> list) {
        if (App.getFanRoleKeyWordList().size() > 0 && "1".equals(mFanTagType)) {
            for (FanRoles fanRoles : list) {
                for (String keyWord : App.getFanRoleKeyWordList()) {
                    if (!TextUtils.isEmpty(fanRoles.roleName) && fanRoles.roleName.contains(keyWord)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Posts the whole chapter to fan/commitfan on a plain worker thread. Result "0" yields fjId,
     * and any other result carries ErrCode. Back on the UI thread, an empty fjId counts as
     * failure, so a "0" reply without fjId shows its Desc as an error. On success the detail
     * screen opens with fjId, and a broadcast with action FINISH_ALL is sent.
     */
    private void commit(String chgType,List<FanRoles> list) {
        //先把conList数据复制一份上传，防止上传的过程中删除列表，而在网络上传成功后返回主线程设置adapter提示的时候出现崩溃。
        final List<FanChapterItemInfos> conData = new ArrayList<>();
        conData.clear();
        for (final FanChapterItemInfos mConList : conList) {
            FanChapterItemInfos newFanChapterItemInfos = new FanChapterItemInfos();
            newFanChapterItemInfos.content = mConList.content;
            newFanChapterItemInfos.imgKey = mConList.imgKey;
            newFanChapterItemInfos.imgUrl = mConList.imgUrl;
            newFanChapterItemInfos.imgWidth = mConList.imgWidth;
            newFanChapterItemInfos.imgHeight = mConList.imgHeight;
            newFanChapterItemInfos.contentType = mConList.contentType;
            newFanChapterItemInfos.roleId = mConList.roleId;
            conData.add(newFanChapterItemInfos);
        }
        // Save stays disabled until a reply or an error arrives. Each outcome re-enables it,
        // through saveEnable or directly on the UI thread.
        mTvSave.setEnabled(false);
        showOrHideLoading(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("requestHeadStr", JsonUtil.Object2Json(StringUtils.setHead()));
        map.put("account", App.getUserInfo().getAccount());
        map.put("token", App.getUserInfo().token);
        map.put("account", App.getUserInfo().getAccount());
        String json = JsonUtil.list2json(list);
        map.put("fanRoles", json);
        map.put("fId", mFId);
        map.put("chgType", chgType);
        map.put("fanChapterItemInfoList", JsonUtil.list2json(conData));
        // The counts are sent only under limits, otherwise both are "0". They come from the copied
        // conData, so they match exactly what is uploaded.
        map.put("wordCnt", limit ? String.valueOf(CreateLimitUtil.geTotalNumber(conData)) : "0");
        map.put("itemCnt", limit ? String.valueOf(conData.size()) : "0");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // HttpRequests.post blocks, which is why this runs on its own thread instead
                    // of through NetworkTask.
                    String result = HttpRequests.post(App.SERVER_URL + "fan/commitfan", map);
                    String desc = "";
                    String fjId = "";
                    String errCode = "";
                    saveEnable();
                    if (TextUtils.isEmpty(result)) {
                        desc = getString(R.string.network_deviation);
                    } else {
                        JSONObject object = new JSONObject(result);
                        desc = object.optString("Desc");
                        // optString returns an empty string for a missing key, so a reply without
                        // Result goes to the ErrCode branch instead of throwing.
                        if (object.optString("Result").equals("0")) {
                            //保存成功
                            fjId = object.optString("fjId");

                        } else {
                            errCode = object.optString("ErrCode");
                        }
                    }
                    final String descFinal = desc;
                    final String fjIdFinal = fjId;
                    final String errCodeFinal = errCode;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvSave.setEnabled(true);
                            if (TextUtils.isEmpty(fjIdFinal)) {
                                //操作失败
                                toast(descFinal);
                                // Error code E00002 sends the user to the login screen and closes
                                // this one.
                                if (errCodeFinal.equals("E00002")) {
                                    Intent localIntent = new Intent();
                                    localIntent.setClass(EditDoujinDetailActivity.this, LoginActivity.class);
                                    startActivity(localIntent);
                                    finish();
                                }
                            } else {
                                // The new work's fjId travels inside a nested Bundle stored under
                                // ACTIVITY_ENTER_BUNDLE.
                                Intent intentDouJin = new Intent(EditDoujinDetailActivity.this, DouJinDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(App.IntentKey.FAN_INFO_KEY, fjIdFinal);
                                intentDouJin.putExtra(App.IntentKey.ACTIVITY_ENTER_BUNDLE, bundle);
                                startActivity(intentDouJin);
                                Intent intent2 = new Intent();
                                intent2.setAction("FINISH_ALL");
                                sendBroadcast(intent2);
                            }
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    saveEnable();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvSave.setEnabled(true);
                            toast(getString(R.string.network_deviation));
                        }
                    });
                } catch (JSONException e) {
                    saveEnable();
                    e.printStackTrace();
                } finally {
                    showOrHideLoading(false);
                }


            }
        }).start();
    }

    /**
     * Lets the worker thread re-enable Save by posting the change to the UI thread.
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
     * Clears any highlighted entry first. In edit mode the entry is created on the server, and the
     * box is cleared right after the request is built; this is fine because the builder has
     * already read input, which afterTextChanged then empties. Outside edit mode a text entry is
     * made locally, and changeWordsAndItem refreshes the counters.
     */
    private void onSend() {
        cancleSlect();
        if (talkId <= 0) {
            toast(getString(R.string.please_select_a_role));
        } else {
            if (mIsEdit) {
                if (mIsInsert) {
                    // insertPosition + 1 <= size means the anchor entry still exists. If entries
                    // were removed since it was picked, the send falls back to appending and
                    // leaves insert mode.
                    if (insertPosition + 1 <= conList.size()) {
                        insertItem(false);
                    } else {
                        mIsInsert = false;
                        mBtnInsert.setVisibility(View.GONE);
                        addItemTalk();
                    }
                } else {
                    addItemTalk(); //修改界面新建items，直接上传到服务器
                }
                mEmojiEditText.setText("");
            } else {
                // A local text entry uses contentType "1" and the chosen talkId. Its image fields
                // are fixed values with zero size.
                final FanChapterItemInfos fanChapterItemInfos = new FanChapterItemInfos();
                fanChapterItemInfos.contentType = "1";
                fanChapterItemInfos.content = input;
                fanChapterItemInfos.roleId = talkId;
                fanChapterItemInfos.imgKey = "A";
                fanChapterItemInfos.imgUrl = "A";
                fanChapterItemInfos.imgHeight = 0;
                fanChapterItemInfos.imgWidth = 0;
                if (mIsInsert) {
                    if (insertPosition + 1 <= conList.size()) {
                        // Inserting shifts all later positions, so the whole list is refreshed.
                        // With anchor 2 in five entries, the new entry lands at 3, and the old
                        // entries at 3 and 4 move to 4 and 5.
                        conList.add(insertPosition + 1, fanChapterItemInfos);
                        mEditAdapter.notifyDataSetChanged();
                        mEmojiEditText.setText("");
                        mIsInsert = false;
                        mBtnInsert.setVisibility(View.GONE);
                        mRyEdit.scrollToPosition(insertPosition + 1);
                    } else {
                        mIsInsert = false;
                        conList.add(fanChapterItemInfos);
                        mEditAdapter.notifyItemInserted(conList.size() - 1);
                        mEmojiEditText.setText("");
                        mRyEdit.scrollToPosition(conList.size() - 1);
                    }
                } else {
                    conList.add(fanChapterItemInfos);
                    mEditAdapter.notifyItemInserted(conList.size() - 1);
                    mEmojiEditText.setText("");
                    mRyEdit.scrollToPosition(conList.size() - 1);
                }
                changeWordsAndItem();
            }

        }

    }

    /**
     * Inserts an entry on the server after the anchor's fciId. isImg picks content type "2" with
     * imagKey, imgW and imgH from sendImg, or type "1" with input. Send is disabled during the
     * request and re-enabled one second after either outcome. On success the server's item goes in
     * at insertPosition + 1 and insert mode ends.
     */
    private void insertItem(final boolean isImg) {
        mBtnSend.setEnabled(false);
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            mBtnSend.setEnabled(true);
            return;
        } else {
            // wordCnt uses containTextTotalNUmber, which only changeWordsAndItem(int) updates, and
            // only when a word limit is set. itemCnt counts the new entry, so 5
            // entries send "6".
            new NetworkTask.Builder().direct(App.SERVER_URL + "fan/insertitem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fciId", conList.get(insertPosition).fciId)
                    .addParam("roleId", String.valueOf(talkId))
                    .addParam("content", input)
                    .addParam("imgKey", isImg ? imagKey : "")
                    .addParam("contentType", isImg ? "2" : "1")
                    .addParam("imgWidth", isImg ? String.valueOf(imgW) : "")
                    .addParam("imgHeight", isImg ? String.valueOf(imgH) : "")
                    .addParam("wordCnt", limit ? String.valueOf(containTextTotalNUmber) : "0")
                    .addParam("itemCnt", limit ? String.valueOf(conList.size() + 1) : "0")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            mBtnSend.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnSend.setEnabled(true);
                                }
                            }, 1000L);
                            // fromJson parses the reply into FanChanpterItemResponse. Only a
                            // success reply changes conList, and a failure shows r.msg() instead.
                            FanChanpterItemResponse r = fromJson(response, FanChanpterItemResponse.class);
                            if (r.isSuccess()) {
                                FanChapterItemInfos itemInfo = r.data.itemInfo;
                                conList.add(insertPosition + 1, itemInfo);
                                mEditAdapter.notifyDataSetChanged();
                                mRyEdit.scrollToPosition(insertPosition + 1);
                                mIsInsert = false;
                                mBtnInsert.setVisibility(View.GONE);
                                changeWordsAndItem();
                            } else {
                                showToast(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            mBtnSend.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnSend.setEnabled(true);
                                }
                            }, 1000L);
                            e.printStackTrace();
                            toast(e.toString());
                        }
                    }).build().execute();

        }
    }

    /**
     * Appends an entry on the server under chapter mFcId. Empty input means an image entry,
     * because sendImg clears input before calling. Typed "hi" gives contentType "1" with blank
     * image fields, while an upload gives "2" with imagKey and its size. The server's item is
     * appended only on success, and the counters are then refreshed.
     */
    private void addItemTalk() {
        mBtnSend.setEnabled(false);
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            mBtnSend.setEnabled(true);
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "fan/additem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fcId", mFcId)
                    .addParam("roleId", String.valueOf(talkId))
                    .addParam("content", input)
                    .addParam("imgKey", !TextUtils.isEmpty(input) ? "" : imagKey)
                    .addParam("contentType", !TextUtils.isEmpty(input) ? "1" : "2")
                    .addParam("imgWidth", !TextUtils.isEmpty(input) ? "" : String.valueOf(imgW))
                    .addParam("imgHeight", !TextUtils.isEmpty(input) ? "" : String.valueOf(imgH))
                    .addParam("wordCnt", limit ? String.valueOf(containTextTotalNUmber) : "0")
                    .addParam("itemCnt", limit ? String.valueOf(conList.size() + 1) : "0")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            mBtnSend.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnSend.setEnabled(true);
                                }
                            }, 1000L);
                            FanChanpterItemResponse r = fromJson(response, FanChanpterItemResponse.class);
                            if (r.isSuccess()) {
                                FanChapterItemInfos itemInfo = r.data.itemInfo;
                                conList.add(itemInfo);
                                mEditAdapter.notifyItemInserted(conList.size() - 1);
                                mRyEdit.scrollToPosition(conList.size() - 1);
                                changeWordsAndItem();
                            } else {
                                showToast(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            mBtnSend.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnSend.setEnabled(true);
                                }
                            }, 1000L);
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }

    /**
     * Toggles between the keyboard and the emoji/picture panel; here isKeyboardOpen means the
     * panel is up. When it is true, the keyboard comes back. When it is false, the keyboard hides
     * and the panel appears 120 ms later, after the keyboard has started to close.
     */
    private void changeAdd() {
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        if (isKeyboardOpen) {
            isKeyboardOpen = false;
            mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
            mLlEmoijPic.setVisibility(View.GONE);
            showSoftInput(mEmojiEditText);
        } else {
            mImageButtonEmoji.setImageResource(R.drawable.jnwtv_icon_keyboard);
            hideSoftInput(mEmojiEditText);
            mLlEmoijPic.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLlEmoijPic.setVisibility(View.VISIBLE);
                }
            }, 120);
            // Both chooser buttons are re-enabled here in case a one-second lock from a click is
            // still pending.
            mIvEmoij.setEnabled(true);
            mIvPic.setEnabled(true);
            isKeyboardOpen = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Copies the box into input and updates the send button's selected look. Under limits, it
        // recounts with the typed length so that remainWords also covers text not yet sent.
        String origin = s.toString();
        if (origin.length() == 0) {
            input = "";
        } else {
            input = origin;
        }
        ensureBtnState();
        if (limit) {
            int length = CreateLimitUtil.getTextNumber(origin);
            changeWordsAndItem(length);
        }
    }

    /**
     * 是否可以发送
     * @return
     */
    private boolean canSend(){
        // Only the entry cap can block here, because the word cap is enforced while typing by
        // canEdit. With no limit this always returns true.
        return !limit || remainItems > 0;
    }

    /**
     * 是否允许编辑
     * @param source
     * @return
     */
    private boolean canEdit(CharSequence source) {
        // With remainWords 3, a 3-character paste is accepted (3 - 3 = 0) and a 4-character one is
        // rejected whole. Deletions arrive with an empty source, so returning "" leaves them
        // unchanged.
        boolean allowEdit = false;
        if (limit){
            allowEdit = remainWords > 0 && (source == null || remainWords - source.length() >= 0);
        }else{
            allowEdit = true;
        }
        return allowEdit;
    }

    /**
     * Recounts while typing, adding the length of the unsent text. With both caps, totalNumber is
     * reused from the last full recount instead of being recomputed. With limitWords 500,
     * totalNumber 480 and 15 typed, remainWords is 5 and containTextTotalNUmber is 495, which
     * additem and insertitem send as wordCnt. If limit is true but both caps are 0, no branch
     * runs.
     */
    private void changeWordsAndItem(int length) {
        if (limit) {
            if (limitWords > 0 && limitItems > 0) {
                mLlLimit.setVisibility(View.VISIBLE);
                containTextTotalNUmber = totalNumber + length;
                remainWords = limitWords - (totalNumber + length);
                remainItems = limitItems - conList.size();
                mTvLimit.setText(getString(R.string.remaining) + remainWords + getString(R.string.zi_) + remainItems + getString(R.string.tiao));
            } else if (limitItems > 0 && limitWords == 0) {
                mLlLimit.setVisibility(View.VISIBLE);
                totalNumber = CreateLimitUtil.geTotalNumber(conList);
                // No word cap: MAX_VALUE keeps canEdit passing. containTextTotalNUmber is not
                // updated in this branch.
                remainWords = Integer.MAX_VALUE;
                remainItems = limitItems - conList.size();
                mTvLimit.setText(getString(R.string.remaining) + remainItems + getString(R.string.tiao));

            } else if (limitItems == 0 && limitWords > 0) {
                mLlLimit.setVisibility(View.VISIBLE);
                totalNumber = CreateLimitUtil.geTotalNumber(conList);
                containTextTotalNUmber = totalNumber + length;
                remainWords = limitWords - (totalNumber + length);
                remainItems = Integer.MAX_VALUE;
                mTvLimit.setText(getString(R.string.remaining) + remainWords + getString(R.string.zi));
            }
        }
    }

    /**
     * Full recount from conList plus the edit-box text, used after entries change. With limitItems
     * 10 and 7 entries, remainItems is 3. Unlike the typing version, this one never writes
     * containTextTotalNUmber.
     */
    private void changeWordsAndItem() {
        //判断是否有字数限制
        if (limit) {
            if (limitWords > 0 && limitItems > 0) {
                mLlLimit.setVisibility(View.VISIBLE);
                totalNumber = CreateLimitUtil.geTotalNumber(conList);
                remainWords = limitWords - totalNumber - CreateLimitUtil.getTextNumber(mEmojiEditText.getText().toString());
                remainItems = limitItems - conList.size();
                mTvLimit.setText(getString(R.string.remaining) + remainWords + getString(R.string.zi_) + remainItems + getString(R.string.tiao));
            } else if (limitItems > 0 && limitWords == 0) {
                mLlLimit.setVisibility(View.VISIBLE);
                totalNumber = CreateLimitUtil.geTotalNumber(conList);
                remainWords = Integer.MAX_VALUE;
                remainItems = limitItems - conList.size();
                mTvLimit.setText(getString(R.string.remaining) + remainItems + getString(R.string.tiao));

            } else if (limitItems == 0 && limitWords > 0) {
                mLlLimit.setVisibility(View.VISIBLE);
                totalNumber = CreateLimitUtil.geTotalNumber(conList);
                remainWords = limitWords - totalNumber - CreateLimitUtil.getTextNumber(mEmojiEditText.getText().toString());
                remainItems = Integer.MAX_VALUE;
                mTvLimit.setText(getString(R.string.remaining) + remainWords + getString(R.string.zi));
            }
        }
    }

    /**
     * Selected only changes how the button looks. onViewClicked checks input on its own before
     * sending.
     */
    private void ensureBtnState() {
        if (TextUtils.isEmpty(input)) {
            mBtnSend.setSelected(false);
        } else {
            mBtnSend.setSelected(true);
        }
    }

    /**
     * Shares roleList and conList by reference, so it sees each change after a notify. The view
     * type comes from the speaking role's roleType: 1 is left, 2 is middle, any other is right. An
     * entry whose roleId matches no role gets an empty row.
     */
    private class EditAdapter extends RecyclerView.Adapter {
        private Context context;
        private LayoutInflater mInflater;
        private List<FanRoles> roleData;
        private List<FanChapterItemInfos> conData;
        private static final int VIEW_LEFT = 1;
        private static final int VIEW_RIGHT = 2;
        private static final int VIEW_MIDDLE = 3;
        private static final int VIEW_EMPTY = 4;

        public EditAdapter(Context context, List<FanRoles> roleList, List<FanChapterItemInfos> conList) {
            this.context = context;
            this.mInflater = LayoutInflater.from(this.context);
            roleData = roleList;
            conData = conList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The four view types cover every value getItemViewType can return, so holder is never
            // left null.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_LEFT:
                    View view_left = mInflater.inflate(R.layout.edit_doujin_left, parent, false);
                    holder = new ViewHolderLeft(view_left);
                    break;
                case VIEW_MIDDLE:
                    View view_middle = mInflater.inflate(R.layout.edit_doujin_middle, parent, false);
                    holder = new ViewHolderMiddle(view_middle);
                    break;
                case VIEW_RIGHT:
                    View view_right = mInflater.inflate(R.layout.edit_doujin_right, parent, false);
                    holder = new ViewHolderRight(view_right);
                    break;
                case VIEW_EMPTY:
                    holder = new ViewHoderEmpty(mInflater.inflate(R.layout.empty_layout, parent, false));
                    break;

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Empty rows get no content and no click handler. Other rows bind, and a tap on the
            // row outside its bubble clears the highlight.
            if (holder instanceof ViewHoderEmpty) {
            } else {
                if (holder instanceof ViewHolderLeft) {
                    ViewHolderLeft holderLeft = (ViewHolderLeft) holder;
                    holderLeft.bind(conData.get(position), position);
                } else if (holder instanceof ViewHolderMiddle) {
                    ViewHolderMiddle holderMiddle = (ViewHolderMiddle) holder;
                    holderMiddle.bind(conData.get(position), position);
                } else if (holder instanceof ViewHolderRight) {
                    ViewHolderRight holderRight = (ViewHolderRight) holder;
                    holderRight.bind(conData.get(position), position);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleSlect();
                    }
                });
            }
        }

        /**
         * Payload binds come from changSelect and cancleSlect. They repaint only the highlight
         * (the pen, plus the bubble for right rows) and skip avatar and image reloads.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                if (holder instanceof ViewHolderLeft) {
                    ViewHolderLeft holderLeft = (ViewHolderLeft) holder;
                    if (position == selectPosition) {
                        holderLeft.mPen.setBackgroundResource(R.drawable.pen_red);
                    } else {
                        holderLeft.mPen.setBackgroundResource(R.drawable.pen_gray);
                    }
                } else if (holder instanceof ViewHolderMiddle) {
                    ViewHolderMiddle holderMiddle = (ViewHolderMiddle) holder;
                    if (position == selectPosition) {
                        holderMiddle.mPen.setBackgroundResource(R.drawable.pen_red);
                    } else {
                        holderMiddle.mPen.setBackgroundResource(R.drawable.pen_gray);
                    }
                } else {
                    ViewHolderRight holderRight = (ViewHolderRight) holder;
                    if (position == selectPosition) {
                        holderRight.mTvContent.setBackgroundResource(R.drawable.talk_left_red);
                        holderRight.mPen.setBackgroundResource(R.drawable.pen_red);
                    } else {
                        holderRight.mTvContent.setBackgroundResource(R.drawable.talk_right);
                        holderRight.mPen.setBackgroundResource(R.drawable.pen_gray);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return conData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Rows are typed by looking up the role at each call, so a role's type change shows
            // after notifyDataSetChanged.
            int roleId = conData.get(position).roleId;
            FanRoles fan = getFanRoles(roleId, position);
            int type;
            if (fan == null) {
                type = VIEW_EMPTY;
            } else {
                int roleType = fan.roleType;
                if (roleType == 1) {
                    type = VIEW_LEFT;
                } else if (roleType == 2) {
                    type = VIEW_MIDDLE;
                } else {
                    type = VIEW_RIGHT;
                }
            }
            return type;
        }


        /**
         * Row for type-1 roles, showing the avatar, the name, and a text or image bubble with a
         * pen icon.
         */
        private class ViewHolderLeft extends RecyclerView.ViewHolder {
            private RelativeLayout mLl_left;
            private CircleImageView mCiv;
            private TextView mTvName;
            private RelativeLayout mRlContent;
            private ImageView mIvContent;
            private EmojiTextView mTvContent;
            private ImageView mPen;
            private CardView mCv;

            public ViewHolderLeft(View itemView) {
                super(itemView);
                mLl_left = (RelativeLayout) itemView.findViewById(R.id.ll_item_left);
                mCiv = (CircleImageView) itemView.findViewById(R.id.civ_head);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                mRlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
                mTvContent = (EmojiTextView) itemView.findViewById(R.id.tv_content);
                mIvContent = (ImageView) itemView.findViewById(R.id.iv_content);
                mPen = (ImageView) itemView.findViewById(R.id.iv_pen);
                mCv = (CardView) itemView.findViewById(R.id.cv);
            }

            /**
             * Any content type other than "1" is shown as an image. Tapping the bubble or pen
             * highlights the row and opens the action popup, and tapping the avatar opens the role
             * dialog for that role.
             */
            public void bind(final FanChapterItemInfos fanContent, final int position) {
                FanRoles fanRoles = getFanRoles(fanContent.roleId, position);
                GlideUtil.setAvatar(EditDoujinDetailActivity.this, fanRoles.roleHeadImgUrl, mCiv);
                mTvName.setText(fanRoles.roleName);
                if (position == selectPosition) {
                    mPen.setBackgroundResource(R.drawable.pen_red);
                } else {
                    mPen.setBackgroundResource(R.drawable.pen_gray);
                }
                if (fanContent.contentType.equals("1")) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvContent.setVisibility(View.GONE);
                    mTvContent.setText(fanContent.content);
                    mCv.setVisibility(View.GONE);
                } else {
                    mTvContent.setVisibility(View.GONE);
                    mIvContent.setVisibility(View.VISIBLE);
                    mCv.setVisibility(View.VISIBLE);

                    Glide.with(context).load(fanContent.imgUrl).asBitmap().into(
                            new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // The bitmap is fitted inside bounds of 3/5 and 6/5 of the
                                    // screen width, and the view is resized to the result. A 1080
                                    // px wide screen gives bounds of 648 by 1296 px.
                                    Bitmap bitmap = ImageUtil.resizeFanBitmap(resource, mWidthPixels * 3 / 5, mWidthPixels * 6 / 5);
                                    ViewGroup.LayoutParams layoutParams = mIvContent.getLayoutParams();
                                    layoutParams.height = bitmap.getHeight();
                                    layoutParams.width = bitmap.getWidth();
                                    mIvContent.setLayoutParams(layoutParams);
                                    mIvContent.setImageBitmap(bitmap);
                                }
                            });
                }
                mRlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changSelect(position);
                        showPopupWindow(mRlContent, position);
                    }
                });
                mPen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changSelect(position);
                        showPopupWindow(mRlContent, position);
                    }
                });
                mCiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeHeadName(fanContent.roleId, position);
                    }
                });
            }
        }

        /**
         * Row for roles of any type other than 1 or 2, with the same avatar, name and bubble parts
         * as the left row.
         */
        private class ViewHolderRight extends RecyclerView.ViewHolder {
            private RelativeLayout mLl_right;
            private CircleImageView mCiv;
            private TextView mTvName;
            private RelativeLayout mRlContent;
            private ImageView mIvContent;
            private EmojiTextView mTvContent;
            private ImageView mPen;
            private CardView mCv;

            public ViewHolderRight(View itemView) {
                super(itemView);
                mLl_right = (RelativeLayout) itemView.findViewById(R.id.ll_item_right);
                mCiv = (CircleImageView) itemView.findViewById(R.id.civ_head);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                mRlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
                mTvContent = (EmojiTextView) itemView.findViewById(R.id.tv_content);
                mIvContent = (ImageView) itemView.findViewById(R.id.iv_content);
                mPen = (ImageView) itemView.findViewById(R.id.iv_pen);
                mCv = (CardView) itemView.findViewById(R.id.cv);

            }

            public void bind(final FanChapterItemInfos fanContent, final int position) {
                FanRoles fanRoles = getFanRoles(fanContent.roleId, position);
                GlideUtil.setAvatar(EditDoujinDetailActivity.this, fanRoles.roleHeadImgUrl, mCiv);
                mTvName.setText(fanRoles.roleName);
                // Right rows also swap the bubble background when highlighted, so the payload bind
                // must repaint both views.
                if (position == selectPosition) {
                    mTvContent.setBackgroundResource(R.drawable.talk_left_red);
                    mPen.setBackgroundResource(R.drawable.pen_red);
                } else {
                    mTvContent.setBackgroundResource(R.drawable.talk_right);
                    mPen.setBackgroundResource(R.drawable.pen_gray);
                }
                // Only types "1" and "2" are handled here. Any other type leaves the views as the
                // recycled holder had them.
                if (fanContent.contentType.equals("1")) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvContent.setVisibility(View.GONE);
                    mTvContent.setText(fanContent.content);
                    mCv.setVisibility(View.GONE);
                } else if (fanContent.contentType.equals("2")) {
                    mTvContent.setVisibility(View.GONE);
                    mIvContent.setVisibility(View.VISIBLE);
                    mCv.setVisibility(View.VISIBLE);
                    Glide.with(context).load(fanContent.imgUrl).asBitmap().into(
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Bitmap bitmap = ImageUtil.resizeFanBitmap(resource, mWidthPixels * 3 / 5, mWidthPixels * 6 / 5);
                                    ViewGroup.LayoutParams layoutParams = mIvContent.getLayoutParams();
                                    layoutParams.height = bitmap.getHeight();
                                    layoutParams.width = bitmap.getWidth();
                                    mIvContent.setLayoutParams(layoutParams);
                                    mIvContent.setImageBitmap(bitmap);
                                }
                            });
                }
                mRlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changSelect(position);
                        showPopupWindow(mRlContent, position);
                    }
                });
                mPen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changSelect(position);
                        showPopupWindow(mRlContent, position);
                    }
                });
                mCiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeHeadName(fanContent.roleId, position);
                    }
                });
            }
        }

        /**
         * Narrator row. It has no avatar or name, so it can't open the role dialog.
         */
        private class ViewHolderMiddle extends RecyclerView.ViewHolder {
            private RelativeLayout mRlContent;
            private ImageView mIvContent;
            private EmojiTextView mTvContent;
            private CardView mCv;
            private ImageView mPen;

            public ViewHolderMiddle(View itemView) {
                super(itemView);
                mRlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
                mTvContent = (EmojiTextView) itemView.findViewById(R.id.tv_content);
                mIvContent = (ImageView) itemView.findViewById(R.id.iv_content);
                mCv = (CardView) itemView.findViewById(R.id.cv);
                mPen = (ImageView) itemView.findViewById(R.id.iv_pen);
            }

            public void bind(final FanChapterItemInfos fanContent, final int position) {
                if ("1".equals(fanContent.contentType)) {
                    mTvContent.setText(fanContent.content);
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvContent.setVisibility(View.GONE);
                    mCv.setVisibility(View.GONE);
                } else if ("2".equals(fanContent.contentType)) {
                    mCv.setVisibility(View.VISIBLE);
                    mIvContent.setVisibility(View.VISIBLE);
                    mTvContent.setVisibility(View.GONE);
                    Glide.with(context).load(fanContent.imgUrl).asBitmap().into(
                            new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Bitmap bitmap = ImageUtil.resizeFanBitmap(resource, (mWidthPixels * 3 / 5), (mWidthPixels * 6 / 5));
                                    ViewGroup.LayoutParams layoutParams = mIvContent.getLayoutParams();
                                    layoutParams.height = bitmap.getHeight();
                                    layoutParams.width = bitmap.getWidth();
                                    mIvContent.setLayoutParams(layoutParams);
                                    mIvContent.setImageBitmap(bitmap);
                                }
                            });
                }
                if (position == selectPosition) {
                    mPen.setBackgroundResource(R.drawable.pen_red);
                } else {
                    mPen.setBackgroundResource(R.drawable.pen_gray);
                }

                // Taps on both the image and the text anchor the popup at the text view.
                mIvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changSelect(position);
                        showPopupWindow(mTvContent, position);
                    }
                });
                mTvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changSelect(position);
                        showPopupWindow(mTvContent, position);
                    }
                });
                mPen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changSelect(position);
                        showPopupWindow(mTvContent, position);
                    }
                });
            }
        }

        /**
         * Repaints only the old and new highlight with payload "is". Tapping the row that is
         * already highlighted changes nothing.
         */
        private void changSelect(int position) {
            if (selectPosition != position) {
                if (selectPosition >= 0) {
                    notifyItemChanged(selectPosition, "is");
                }
                selectPosition = position;
                notifyItemChanged(position, "is");
            }
        }

        private class ViewHoderEmpty extends RecyclerView.ViewHolder {

            public ViewHoderEmpty(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Role strip over roleList. Position 0 is the add tile, position 1 the narrator, and the rest
     * show avatars. choosePosition marks the active speaker and starts at 1.
     */
    private class HoritalAdapter extends RecyclerView.Adapter {
        public int choosePosition = 1;
        private Context context;
        private LayoutInflater mInflater;
        private List<FanRoles> roleData;

        public HoritalAdapter(Context context, List<FanRoles> roleList) {
            this.context = context;
            this.mInflater = LayoutInflater.from(this.context);
            roleData = roleList;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_doujin_display, parent, false);
            return new HoriViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            HoriViewHolder holderHori = (HoriViewHolder) holder;
            holderHori.bind(roleData.get(position), position);
            holderHori.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add tile checks the role cap: 52 entries by default, or the app's role
                    // limit plus 2 for the add tile and narrator. A limit of 10 allows 12 list
                    // entries, which means 10 roles of the user's own.
                    if (position == 0) {
                        int limit=52;
                        if (App.getFanRoleNumLimit()>0){
                            limit = App.getFanRoleNumLimit()+2;
                        }
                        if (roleData.size() >= limit) {
                            toast(getString(R.string.the_number_of_characters_you_has_reached_its_limit));
                        } else {
                            addDisplsy();
                        }
                    } else {
                        // Choosing a role repaints the old and new items, and the new item's bind
                        // sets talkId.
                        if (choosePosition!=position){
                            if (choosePosition > 0) {
                                notifyItemChanged(choosePosition);
                            }
                            choosePosition = position;
                            notifyItemChanged(position);
                        }

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return roleData.size();
        }

        private class HoriViewHolder extends RecyclerView.ViewHolder {
            private CardView mCv;
            private RelativeLayout mRlDis;
            private RelativeLayout mRlAside;
            private ImageView mIvDis;

            public HoriViewHolder(View itemView) {
                super(itemView);
                mRlDis = (RelativeLayout) itemView.findViewById(R.id.rl_dispaly_back);
                mIvDis = (ImageView) itemView.findViewById(R.id.iv_display);
                mRlAside = (RelativeLayout) itemView.findViewById(R.id.rl_aside);
                mCv = (CardView) itemView.findViewById(R.id.cv);

            }

            /**
             * Besides the layout, binding the chosen position writes talkId, so the speaker
             * follows whichever chosen item was bound last. Type-1 roles get one highlight
             * background and all other types get another.
             */
            public void bind(FanRoles fanRoles, int position) {
                if (position == 0) {
                    mIvDis.setImageResource(R.drawable.doujin_add_roles);
                    mRlAside.setVisibility(View.GONE);
                    mCv.setVisibility(View.VISIBLE);
                } else {
                    if (position == 1) {
                        mRlAside.setVisibility(View.VISIBLE);
                        mCv.setVisibility(View.GONE);
                    } else {
                        Glide.with(context).load(fanRoles.roleHeadImgUrl).into(mIvDis);
                        mRlAside.setVisibility(View.GONE);
                        mCv.setVisibility(View.VISIBLE);
                    }
                }
                if (position == choosePosition) {
                    mRlDis.setVisibility(View.VISIBLE);
                    if (fanRoles.roleType == 1) {
                        mRlDis.setBackgroundResource(R.drawable.display_frist_back);
                    } else {
                        mRlDis.setBackgroundResource(R.drawable.display_second_back);
                    }
                    talkId = fanRoles.roleId;
                } else {
                    mRlDis.setVisibility(View.INVISIBLE);
                }

            }

        }
    }


    /**
     * Linear search of roleList by roleId. It returns the first match, or null when no role has
     * that id.
     */
    private FanRoles getFanRoles(int roleId, int position) {
        FanRoles fan = null;
        for (FanRoles fanRoles : roleList) {
            if (fanRoles.roleId == roleId) {
                fan = fanRoles;
                break;
            }
        }
        return fan;
    }


    /**
     * Clears the highlight and repaints the old row with the light payload, avoiding a full
     * rebind.
     */
    private void cancleSlect() {
        if (selectPosition != -1) {
            int oldSelect = selectPosition;
            selectPosition = -1;
            mEditAdapter.notifyItemChanged(oldSelect, "is");
        }
    }

    /**
     * Opens the entry action menu 70 px above the tapped view. Each action works on the position
     * captured when the row was bound.
     */
    private void showPopupWindow(View view, final int position) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        EditDoujinPopupWindow editDoujinPopupWindow = new EditDoujinPopupWindow(this);
        editDoujinPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 70);
        editDoujinPopupWindow.setPopwindowListen(new EditDoujinPopupWindow.PopwindowListen() {
            @Override
            public void delete() {
                // Delete goes to the server first in edit mode. Otherwise the entry is removed
                // locally and the counts are recomputed.
                selectPosition = -1;
                if (mIsEdit) {
                    deleteItem(position);
                } else {
                    conList.remove(position);
                    mEditAdapter.notifyItemRemoved(position);
                    mEditAdapter.notifyDataSetChanged();
                    changeWordsAndItem();
                }
            }

            @Override
            public void edit() {
                //跳转到修改界面
                if (conList.get(position).contentType.equals("2")) {
                    // Image entries are replaced through the upload flow instead of the text
                    // editor.
                    changImg(position);
                } else {
                    // Text entries open DoujinEditItemActivity, and its result returns as code 40
                    // for REQUEST_CODE_EDIT. Limit data goes along when there is an item cap, or a
                    // word cap with limit on, and totalNumber includes the unsent text.
                    Intent intent = new Intent(EditDoujinDetailActivity.this, DoujinEditItemActivity.class);
                    intent.putExtra("roleList", (Serializable) roleList);
                    intent.putExtra("position", position);
                    intent.putExtra("fanCon", (Serializable) conList.get(position));
                    intent.putExtra("isEdit", mIsEdit);
                    if (limitItems > 0 || (limitWords > 0 && limit)) {
                        intent.putExtra("remainItems", remainItems);
                        intent.putExtra("limitWords", limitWords);
                        intent.putExtra("limitItems", limitItems);
                        intent.putExtra("totalNumber", totalNumber + CreateLimitUtil.getTextNumber(mEmojiEditText.getText().toString()));
                        intent.putExtra("itemCnt", conList.size());
                        intent.putExtra("limit", true);
                    }
                    startActivityForResult(intent, REQUEST_CODE_EDIT);
                }
            }

            @Override
            public void changeDis() {
                //修改该条对话所属角色的头像和名称，旁白角色不可修改
                int roleId = conList.get(position).roleId;
                if (roleId == 1) {
                    toast(getString(R.string.the_current_role_cannot_modify_attributes));
                } else {
                    changeHeadName(roleId, position);
                }
            }

            @Override
            public void shiftUp() {
                // Move up swaps the entry with the previous one. In edit mode moveItem swaps only
                // after the server agrees.
                if (position <= 0) {
                    toast(getString(R.string.the_current_entry_for_the_first_article_cannot_move_up));
                } else {
                    selectPosition = -1;
                    if (mIsEdit) {
                        moveItem(position, position - 1);
                    } else {
                        FanChapterItemInfos fanChapterItemInfos = conList.get(position);
                        conList.set(position, conList.get(position - 1));
                        conList.set(position - 1, fanChapterItemInfos);
                        mEditAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void shiftDown() {
                // The last entry can't move down. Otherwise the entry swaps with the next one,
                // locally or through moveItem.
                if (position >= conList.size() - 1) {
                    toast(getString(R.string.the_current_entry_for_the_last_article_cannot_move_down));
                } else {
                    selectPosition = -1;
                    if (mIsEdit) {
                        moveItem(position, position + 1);
                    } else {
                        FanChapterItemInfos fanChapterItemInfos = conList.get(position);
                        conList.set(position, conList.get(position + 1));
                        conList.set(position + 1, fanChapterItemInfos);
                        mEditAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void insert() {
                // Insert mode: the next send, text or image, goes after this entry until it
                // completes or the insert button cancels it.
                mIsInsert = true;
                showSoftInput(mEmojiEditText);
                mBtnInsert.setVisibility(View.VISIBLE);
                insertPosition = position;
            }

            @Override
            public void copy() {
                contentCopy(position);
            }
        });
    }

    /**
     * Copies text content to the clipboard. Entries with null or empty content are ignored without
     * any message.
     */
    private void contentCopy(int position) {
        FanChapterItemInfos mFanChapterItemInfos = conList.get(position);
        if (mFanChapterItemInfos != null && !TextUtils.isEmpty(mFanChapterItemInfos.content)) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", mFanChapterItemInfos.content);
            cm.setPrimaryClip(mClipData);
            ToastUtil.show(getString(R.string.copy_success));
        }
    }

    /**
     * 改变头像和人物名称
     *
     * @param roleId
     */
    private void changeHeadName(final int roleId, final int position) {
        // The dialog starts with the role's current head, and headPath and imagKey hold it until
        // setHead or randomBtn replaces them. Confirming updates the local role in new stories. In
        // edit mode it calls editDisplay with isAdd false, which dismisses the dialog on success.
        if (mLlEmoijPic.getVisibility() == View.VISIBLE) {
            mLlEmoijPic.setVisibility(View.GONE);
        }
        final FanRoles fanRoles = getFanRoles(roleId, position);
        mDoujinCreatDialog = new DoujinCreatDialog(this, fanRoles.roleHeadImgUrl, fanRoles.roleName, false);
        mDoujinCreatDialog.show();
        headPath = fanRoles.roleHeadImgUrl;
        imagKey = fanRoles.roleHeadImg;
        mDoujinCreatDialog.setDisplayListener(new DoujinCreatDialog.SetDisplayListen() {
            @Override
            public void setDisplay(String name) {
                if (!mIsEdit) { //非修改界面，直接修改本地数据；修改界面则执行网络请求
                    for (FanRoles roles : roleList) {
                        if (roles.roleId == roleId) {
                            roles.roleHeadImgUrl = headPath;
                            roles.roleHeadImg = imagKey;
                            roles.roleName = name;
                            mEditAdapter.notifyDataSetChanged();
                            mHoritalAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    mDoujinCreatDialog.dismiss();
                } else {
                    String nickName = name;
                    editDisplay(nickName, fanRoles.roleId, false);
                }
            }

            @Override
            public void setHead(ImageView ivHead, TextView tvHead) {
                mTvHead = tvHead;
                imgHeadDialog = ivHead;
                whereImg = false;
                onCameraClick();
            }

            @Override
            public void randomBtn(ImageView ivHead, TextView tvHead) {
                mTvHead = tvHead;
                imgHeadDialog = ivHead;
                if (mHeadImgList != null && mHeadImgList.size() > 0) {
                    Random random = new Random();
                    int ranPosi = random.nextInt(mHeadImgList.size());
                    imagKey = mHeadImgList.get(ranPosi).headImgKey;
                    headPath = mHeadImgList.get(ranPosi).headImgUrl;
                    changHead(imagKey);
                } else {
                    changHeadRandom();
                }
            }
        });
    }

    /**
     * Flags the upload flow so it replaces the image at position instead of adding one.
     */
    private void changImg(int position) {
        changeImgPosition = position;
        whereImg = true;
        isChangeImg = true;
        onCameraClick();
    }

    /**
     * Asks the server to delete the entry by fciId and, under limits, sends the counts as they
     * will be after the delete. newConList is a copy without the entry and is used for wordCnt,
     * and itemCnt is size - 1, so five entries send "4". The local list changes only on Result
     * "0".
     */
    private void deleteItem(final int position) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            final List<FanChapterItemInfos> newConList = new ArrayList<>();
            if (limit) {
                newConList.addAll(conList);
                if (newConList.size() > position) {
                    newConList.remove(position);
                }
            }
            new NetworkTask.Builder().direct(App.SERVER_URL + "fan/deleteitem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fciId", conList.get(position).fciId)
                    .addParam("wordCnt", limit ? String.valueOf(CreateLimitUtil.geTotalNumber(newConList)) : "0")
                    .addParam("itemCnt", limit ? String.valueOf(conList.size() - 1) : "0")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                if (result.equals("0")) {
                                    conList.remove(position);
                                    mEditAdapter.notifyItemRemoved(position);
                                    mEditAdapter.notifyDataSetChanged();
                                    changeWordsAndItem();
                                } else {
                                    showToast(Util.unicode2String(json.optString("Desc")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }


    /**
     * Swaps two entries on the server by fciId, then swaps them locally when the result is "0".
     */
    private void moveItem(final int firstPosition, final int secondPosition) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "fan/moveitem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("firstId", conList.get(firstPosition).fciId)
                    .addParam("secondId", conList.get(secondPosition).fciId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String result = json.optString("Result");
                                if (result.equals("0")) {
                                    FanChapterItemInfos fanChapterItemInfos = conList.get(firstPosition);
                                    conList.set(firstPosition, conList.get(secondPosition));
                                    conList.set(secondPosition, fanChapterItemInfos);
                                    mEditAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(Util.unicode2String(json.optString("Desc")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    }).build().execute();
        }

    }

    /**
     * If the camera permission is missing, it is requested, and onRequestPermissionsResult calls
     * back here once it is granted. Each call makes a new output file path, which is kept across
     * recreation.
     */
    private void onCameraClick() {
        // 1. Android 6.0以上需要有权限管理，目前需要有相机权限
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            // 2. 生成存储照片的文件名称，作为拍照保存路径
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath, null, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // When the permission is granted the chooser opens again, otherwise a toast
                // explains that the camera is blocked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraClick();
                } else {
                    toast(getString(R.string.camera_permissions_are_banned));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chooser results. With whereImg true the picture is uploaded straight away. With false it
        // goes to PhotoCropActivity, whose result under 1736 becomes headPath and is uploaded as
        // an avatar.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照返回
                case 1732:
                    if (whereImg) {
                        uploadFilePath = mCameraOutputPath;
                        getQiniuToken();
                    } else {
                        PhotoCropActivity.startSelf(this, mCameraOutputPath);
                    }
                    break;
                // 选择图片返回
                case 1731:
                    ArrayList<String> datas = data.getStringArrayListExtra("selected_images");
                    if (whereImg) {
                        uploadFilePath = datas.get(0);
                        getQiniuToken();
                    } else {
                        String path = datas.get(0);
                        PhotoCropActivity.startSelf(this, path);
                    }
                    break;
                case 1734:  //截图返回图片
                    if (data != null) {
                        if (whereImg) {
                            uploadFilePath = data.getStringExtra("target_image");
                            getQiniuToken();
                        } else {
                            final String path = data.getStringExtra("target_image");
                            PhotoCropActivity.startSelf(this, path);
                        }
                    }
                    break;
                case 1736:
                    if (data != null) {
                        headPath = data.getStringExtra("target_image");
                        getQiniuToken();
                    }
                    break;
            }
        }
        // Result 40 from the entry editor replaces the whole role list, which may have changed
        // there, and also the edited entry at its position.
        if (resultCode == 40 && requestCode == REQUEST_CODE_EDIT) {
            List<FanRoles> role = (List<FanRoles>) data.getSerializableExtra("roleList");
            int position = data.getIntExtra("position", 0);
            FanChapterItemInfos fanCon = (FanChapterItemInfos) data.getSerializableExtra("fanCon");
            roleList.clear();
            roleList.addAll(role);
            conList.set(position, fanCon);
            mEditAdapter.notifyItemChanged(position);
            mHoritalAdapter.notifyDataSetChanged();
            changeWordsAndItem();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First step of every upload: it fetches a Qiniu token and then calls upload. Loading stays
     * visible until the token reply arrives or the request fails.
     */
    private void getQiniuToken() {
        showOrHideLoading(true);
        if (!Util.isNetworkConnected(this)) {
            toast(getString(R.string.network_not_connected));
            showOrHideLoading(false);
            return;
        }
        String url = App.SERVER_URL + "common/getqiniutoken";
        new NetworkTask.Builder().direct(url)
                .addParam("token",App.getUserInfo().getToken())
                .addParam("account",App.getUserInfo().getAccount())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        try {
                            SimpleResponse simpleResponse = JsonUtil.Json2T(response,SimpleResponse.class);
                            if ("0".equals(simpleResponse.getResult())){
                                JSONObject json = new JSONObject(response);
                                String qiniuToken = json.optString("qiniuToken");
                                upload(qiniuToken);
                            }else {
                                toast(getString(R.string.failed_to_load_image));
                            }
                        } catch (Exception e) {
                            showOrHideLoading(false);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        toast(getString(R.string.failed_to_load_image));
                    }
                }).build().execute();
    }

    /**
     * Story images are passed through ImageUtil.processLocalImage and use prefix "FC", while
     * avatars upload headPath with prefix "FH". The key is built from the prefix, account, current
     * milliseconds, a random number and ".jpg". On success imagKey takes the key, and the flow
     * continues to sendImg or changHead.
     */
    private void upload(String uploadToken) {
        // One UploadManager is created on first use and reused for later uploads.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
       File uploadFile;
        if (whereImg) {
            uploadFilePath = ImageUtil.processLocalImage(uploadFilePath);
            uploadFile = new File(uploadFilePath);
        } else {
            uploadFile = new File(headPath);
        }
        String prefix;
        if (whereImg){
            prefix="FC";
        }else{
            prefix="FH";
        }
        String uploadFileKey = prefix + App.getUserInfo().getAccount() + System.currentTimeMillis() +
                Util.randomNmu() + ".jpg";
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        uploadManager.put(uploadFile, uploadFileKey, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    imagKey = key;
                    try {
                        if (whereImg) {
                            sendImg(key);
                        } else {
                            changHead(key);
                        }
                    } catch (Exception e) {
                        toast(getString(R.string.failed_to_load_image));
                        e.printStackTrace();
                    }
                } else {
                    toast(getString(R.string.failed_to_load_image));
                }
            }
        }, uploadOptions);
    }

    private int imgW = 0;
    private int imgH = 0;

    /**
     * Reads the local file's size and takes one of three paths. In edit mode, a new image entry
     * goes to the server through insertItem or addItemTalk. With isChangeImg, the entry at
     * changeImgPosition is replaced, through changItem in edit mode. Otherwise a local image entry
     * is appended or inserted, using the file path as imgUrl.
     */
    private void sendImg(String key) {
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getWidth();
        if (mIsEdit && !isChangeImg) {
            Bitmap bitmap = ImageUtil.getBitmap(uploadFilePath);
            imgW = bitmap.getWidth();
            imgH = bitmap.getHeight();
            // Clearing input makes addItemTalk take its image branch.
            input = "";
            if (mIsInsert) {
                if (insertPosition + 1 <= conList.size()) {
                    insertItem(true);
                } else {
                    mIsInsert = false;
                    mBtnInsert.setVisibility(View.GONE);
                    addItemTalk();
                }
            } else {
                addItemTalk();
            }
        } else {
            if (isChangeImg) {
                Bitmap bitmap = ImageUtil.getBitmap(uploadFilePath);
                imgW = bitmap.getWidth();
                imgH = bitmap.getHeight();
                if (mIsEdit) {
                    changItem("", imgW, imgH);

                } else {
                    //后期网络提交时改变。
                    conList.get(changeImgPosition).imgWidth = imgW;
                    conList.get(changeImgPosition).imgHeight = imgH;
                    conList.get(changeImgPosition).imgKey = imagKey;
                    conList.get(changeImgPosition).imgUrl = uploadFilePath;
                    mEditAdapter.notifyItemChanged(changeImgPosition);
                }
                isChangeImg = false;
            } else {
                Bitmap bitmap = ImageUtil.getBitmap(uploadFilePath);
                imgW = bitmap.getWidth();
                imgH = bitmap.getHeight();
                final FanChapterItemInfos fanChapterItemInfos = new FanChapterItemInfos();
                fanChapterItemInfos.imgKey = imagKey;
                fanChapterItemInfos.imgUrl = uploadFilePath;
                fanChapterItemInfos.imgWidth = imgW;
                fanChapterItemInfos.imgHeight = imgH;
                fanChapterItemInfos.roleId = talkId;
                fanChapterItemInfos.contentType = "2";
                fanChapterItemInfos.content = "C";
                if (mIsInsert) {
                    conList.add(insertPosition + 1, fanChapterItemInfos);
                    mEditAdapter.notifyDataSetChanged();
                    mEmojiEditText.setText("");
                    mIsInsert = false;
                    mBtnInsert.setVisibility(View.GONE);
                    mRyEdit.scrollToPosition(insertPosition + 1);
                } else {
                    conList.add(fanChapterItemInfos);
                    mEditAdapter.notifyItemInserted(conList.size() - 1);
                    mRyEdit.smoothScrollToPosition(mEditAdapter.getItemCount() - 1);
                }
            }
        }

        mLlEmoijPic.setVisibility(View.GONE);
    }

    /**
     * Sends the new image for entry changeImgPosition to fan/edititem, with the current counts
     * under limits. On Result "0" the local entry takes the given size, imagKey and the uploaded
     * file path.
     */
    private void changItem(final String headPathNew, final int width, final int height) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "fan/edititem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fciId", conList.get(changeImgPosition).fciId)
                    .addParam("content", "")
                    .addParam("imgKey", imagKey)
                    .addParam("roleId", String.valueOf(conList.get(changeImgPosition).roleId))
                    .addParam("contentType", "2")
                    .addParam("imgWidth", String.valueOf(imgW))
                    .addParam("imgHeight", String.valueOf(imgH))
                    .addParam("wordCnt", limit ? String.valueOf(CreateLimitUtil.geTotalNumber(conList)) : "0")
                    .addParam("itemCnt", limit ? String.valueOf(conList.size()) : "0")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("Result");
                                if (result.equals("0")) {
                                    conList.get(changeImgPosition).imgWidth = width;
                                    conList.get(changeImgPosition).imgHeight = height;
                                    conList.get(changeImgPosition).imgKey = imagKey;
                                    conList.get(changeImgPosition).imgUrl = uploadFilePath;
                                    mEditAdapter.notifyItemChanged(changeImgPosition);
                                } else {
                                    showToast(Util.unicode2String(jsonObject.optString("Desc")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    }).build().execute();

        }
    }

    /**
     * Shows headPath in the dialog's avatar view and hides the text next to it.
     */
    private void changHead(String key) {
        Glide.with(EditDoujinDetailActivity.this).load(headPath).into(imgHeadDialog);
        mTvHead.setVisibility(View.GONE);
    }

    /**
     * Opens an empty dialog for a new role. headPath starts empty, so confirm is refused until a
     * head is set. In edit mode editDisplay adds the role on the server with roleId equal to the
     * list size. Locally the role is typed and numbered the same way and becomes the chosen
     * speaker: [add, narrator, A] gives a type-3 role with id 3 at position 3.
     */
    private void addDisplsy() {
        mDoujinCreatDialog = new DoujinCreatDialog(this);
        mDoujinCreatDialog.show();
        headPath = "";
        mDoujinCreatDialog.setDisplayListener(new DoujinCreatDialog.SetDisplayListen() {
            @Override
            public void setDisplay(String name) {
                if (TextUtils.isEmpty(headPath)) {
                    toast(getString(R.string.head_icon_can_not_be_empty));
                } else {
                    if (mIsEdit) {
                        String nickName = name;
                        editDisplay(nickName, roleList.size(), true);
                    } else {
                        FanRoles fanRoles = new FanRoles();
                        if (roleList.size() <= 2) {
                            fanRoles.roleType = 1;
                        } else {
                            fanRoles.roleType = 3;
                        }
                        fanRoles.roleId = roleList.size();
                        fanRoles.roleHeadImgUrl = headPath;
                        fanRoles.roleHeadImg = imagKey;
                        fanRoles.roleName = name;
                        roleList.add(fanRoles);
                        mDoujinCreatDialog.dismiss();
                        int oldChoosePosition = mHoritalAdapter.choosePosition;
                        mHoritalAdapter.choosePosition = roleList.size() - 1;  //新创建角色自动获得选中
                        mHoritalAdapter.notifyItemChanged(oldChoosePosition);//旧item取消
                        mHoritalAdapter.notifyItemInserted(roleList.size() - 1);//新item变化
                        mHoriListview.scrollToPosition(roleList.size() - 1);
                    }
                }
            }

            @Override
            public void setHead(ImageView ivHead, TextView tvHead) {
                mTvHead = tvHead;
                imgHeadDialog = ivHead;
                whereImg = false;
                onCameraClick();
            }

            @Override
            public void randomBtn(ImageView ivHead, TextView tvHead) {
                mTvHead = tvHead;
                imgHeadDialog = ivHead;
                if (mHeadImgList != null && mHeadImgList.size() > 0) {
                    Random random = new Random();
                    int ranPosi = random.nextInt(mHeadImgList.size());
                    imagKey = mHeadImgList.get(ranPosi).headImgKey;
                    headPath = mHeadImgList.get(ranPosi).headImgUrl;
                    changHead(imagKey);
                } else {
                    changHeadRandom();
                }
            }
        });
    }


    /**
     * Fetches preset heads, refills the cache with them, and applies a random one to the open
     * dialog.
     */
    private void changHeadRandom() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "fan/randomselectroleheadimg")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            HeadImgResponse r = fromJson(response, HeadImgResponse.class);
                            if (r.isSuccess()) {
                                mHeadImgList.clear();
                                mHeadImgList.addAll(r.mData.headImgList);
                                Random random = new Random();
                                int ranPosi = random.nextInt(mHeadImgList.size());
                                imagKey = mHeadImgList.get(ranPosi).headImgKey;
                                headPath = mHeadImgList.get(ranPosi).headImgUrl;
                                changHead(imagKey);
                            } else {
                                showToast(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }


    /**
     * Saves a role's name and head on the server, creating the role when isAdd is true. Names
     * caught by setFanRoleRule stop before any request. On Result "0" the local role is updated,
     * or a new one is appended with the computed type, and the dialog closes.
     */
    private void editDisplay(final String name, final int roleId, final boolean isAdd) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            int roleType;
            // An existing role keeps its own type. A new role's type comes from the list size
            // exactly as when adding: type 1 while only the placeholder and narrator exist, type 3
            // after that.
            FanRoles oldRole = isAdd ? null : getFanRoles(roleId, 0);
            if (oldRole != null) {
                roleType = oldRole.roleType;
            } else if (roleList.size() <= 2) {
                roleType = 1;
            } else {
                roleType = 3;
            }
            final int finalRoleType = roleType;
            if (setFanRoleRule(name)) {
                return;
            }

            new NetworkTask.Builder().direct(App.SERVER_URL + "fan/editrole")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fId", mFId)
                    .addParam("roleName", name)
                    .addParam("roleType", String.valueOf(roleType))
                    .addParam("roleHeadImg", imagKey)
                    .addParam("roleId", String.valueOf(roleId))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("Result");
                                if (result.equals("0")) {
                                    if (!isAdd) {
                                        for (FanRoles roles : roleList) {
                                            if (roles.roleId == roleId) {
                                                roles.roleHeadImgUrl = headPath;
                                                roles.roleHeadImg = imagKey;
                                                roles.roleName = name;
                                                mEditAdapter.notifyDataSetChanged();
                                                mHoritalAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                        mDoujinCreatDialog.dismiss();
                                    } else {
                                        FanRoles fanRoles = new FanRoles();
                                        fanRoles.roleType = finalRoleType;
                                        fanRoles.roleId = roleId;
                                        fanRoles.roleHeadImgUrl = headPath;
                                        fanRoles.roleHeadImg = imagKey;
                                        fanRoles.roleName = name;
                                        roleList.add(fanRoles);
                                        mDoujinCreatDialog.dismiss();
                                        mHoritalAdapter.notifyItemInserted(roleList.size() - 1);
                                    }

                                } else {
                                    showToast(Util.unicode2String(jsonObject.optString("Desc")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }

    /**
     * Posts a toast to the UI thread for callbacks that may not run there.
     */
    private void showToast(final String desc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(desc);
            }
        });

    }


    /**
     * Blocks a role name that contains a keyword when mFanTagType is "1" and shows a prompt.
     * commitRule uses the same kind of test but asks for confirmation instead of blocking.
     */
    private boolean setFanRoleRule(String name) {
        if (App.getFanRoleKeyWordList().size() > 0 && "1".equals(mFanTagType)) {
            for (String keyWord : App.getFanRoleKeyWordList()) {
                if (!TextUtils.isEmpty(name) && name.contains(keyWord)) {
                    toast(getString(R.string.doujin_warm_prompt));
                    return true;
                }
            }

        }
        return false;

    }

}
