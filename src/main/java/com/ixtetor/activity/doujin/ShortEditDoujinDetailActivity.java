/*
 * Runs a chat-style story editor in which each story item is a text or a picture spoken by a role
 * chosen from a horizontal role bar. onCreate builds roleList and conList from the intent in one
 * of four modes: edit, second edit, template or new. Both adapters hold those same list objects,
 * so every change mutates them in place and then notifies. In edit mode each add, insert, move,
 * delete or picture change is sent to the server at once and applied locally after the reply; the
 * other modes change the lists locally and send them in one request on save. Pictures and role
 * heads share one pipeline (onCameraClick, onActivityResult, getQiniuToken, upload, then sendImg
 * or changHead), steered by whereImg and isChangeImg, which must be set before it starts. When
 * limit is on, changeWordsAndItem keeps remaining word and item counts that gate typing and
 * sending.
 */
package com.ixtetor.activity.doujin;

import android.Manifest;
import android.app.Activity;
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

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.picture.PhotoCropActivity;
import com.ixtetor.bean.DoujinResponse.FanChanpterItemResponse;
import com.ixtetor.bean.DoujinResponse.FanChapterItemInfos;
import com.ixtetor.bean.DoujinResponse.FanInfos;
import com.ixtetor.bean.DoujinResponse.FanModelItem;
import com.ixtetor.bean.DoujinResponse.FanRoles;
import com.ixtetor.bean.DoujinResponse.HeadImgResponse;
import com.ixtetor.bean.Response.FanInfoResponse;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.common.util.CreateLimitUtil;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.dialog.DoujinBackDialog;
import com.ixtetor.dialog.DoujinCreatDialog;
import com.ixtetor.dialog.EditDoujinPopupWindow;
import com.ixtetor.dialog.FanRoleRuleDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Base64;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.HttpHelper;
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

/**
 * 同人模块剧情编辑界面
 */

public class ShortEditDoujinDetailActivity extends BaseActivity implements TextWatcher {
    /**
     * Request code handed to PermissionUtil when camera permission is asked for;
     * onRequestPermissionsResult calls onCameraClick again when this code comes back with the
     * first result granted.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    /**
     * Request code for DoujinEditItemActivity. onActivityResult applies that screen's reply only
     * when it also carries result code 40, outside the RESULT_OK switch.
     */
    private static final int REQUEST_CODE_EDIT = 30;
    /**
     * File the camera is told to write to. onSaveInstanceState stores it and onCreate reads it
     * back, so the camera branch of onActivityResult still finds the photo when the activity was
     * recreated while the camera was open.
     */
    private String mCameraOutputPath;
    /**
     * Key of the head or picture last chosen or uploaded. The upload completion overwrites it with
     * the new key, and the role dialogs, insertItem, addItemTalk, changItem and sendImg read it
     * later, so the head flow and the picture flow share and overwrite one value.
     */
    public String imagKey;
    /**
     * Head view and hint of the open role dialog, captured in its setHead or randomBtn callback so
     * that changHead, which may run after an upload or a network reply, can show the new head
     * there and hide the hint.
     */
    public ImageView imgHeadDialog;
    public TextView mTvHead;
    @Bind(R.id.tv_save)
    TextView mTvSave;
    @Bind(R.id.content)
    LinearLayout mLinearLayoutContent;
    @Bind(R.id.iv_pic)
    ImageView mIvPic;
    @Bind(R.id.iv_emoij)
    ImageView mIvEmoij;
    @Bind(R.id.btn_gift)
    ImageButton mBtnGift;
    @Bind(R.id.btn_emoji)
    ImageButton mImageButtonEmoji;
    @Bind(R.id.edit)
    EmojiEditText mEmojiEditText;
    @Bind(R.id.btn_send)
    Button mBtnSend;
    @Bind(R.id.ry_edit)
    RecyclerView mRyEdit;
    @Bind(R.id.hori_listview)
    RecyclerView mHoriListview;
    @Bind(R.id.rl_win)
    RelativeLayout mRlWin;
    @Bind(R.id.btn_insert)
    Button mBtnInsert;
    @Bind(R.id.tv_limit)
    TextView mTvLimit;
    @Bind(R.id.ll_limit)
    LinearLayout mLlLimit;
    @Bind(R.id.ll_emoij_pic)
    LinearLayout mLlEmoijPic;
    /**
     * Roles for the bar and for item lookup. Index 0 is always a blank FanRoles standing for the
     * add tile, so code that sends roles copies the list and drops index 0 first. Both adapters
     * hold this same list object, so it is refilled in place and never reassigned.
     */
    private List<FanRoles> roleList = new ArrayList<>();
    /**
     * Story items in reading order, shared by reference with EditAdapter. Change it only with add,
     * set, remove or clear followed by a notify call; reassigning it would leave the adapter
     * showing the old list.
     */
    private List<FanChapterItemInfos> conList = new ArrayList<>();
    private List<FanInfos> infoList = new ArrayList<>();
    /**
     * Copy of the text box kept by afterTextChanged. addItemTalk reads an empty value as meaning
     * the item is a picture, so sendImg clears it before calling.
     */
    private String input = "";
    /**
     * roleId of the speaker for new items. HoriViewHolder.bind writes it whenever it binds the
     * chosen position, so it follows the bar selection only after a rebind; 0 or less means no
     * speaker, and sending or picking a picture is refused.
     */
    private int talkId = 0;
    /**
     * Steers each picker result: true turns the picked picture into a story image, false sends it
     * through the crop screen to become a role head. Every entry point sets it just before
     * onCameraClick, and upload and onActivityResult read it when results arrive.
     */
    private boolean whereImg = true;
    private DoujinCreatDialog mDoujinCreatDialog;
    /**
     * Screen width in pixels, read by the row holders to bound story pictures to 3/5 and 6/5 of
     * it.
     */
    private int mWidthPixels;
    /**
     * Head shown in the role dialog: a role's current URL, a random head URL, or the local path of
     * a cropped picture. The role receives it as roleHeadImgUrl when the dialog is confirmed, and
     * upload reads it as the file to send in the head flow.
     */
    private String headPath = "";
    /**
     * Local file of the story picture being sent. upload replaces it with the path returned by
     * ImageUtil.processLocalImage, and sendImg decodes that file for width and height and stores
     * the path as the item's imgUrl.
     */
    private String uploadFilePath;
    /**
     * Created on the first upload and reused for later ones.
     */
    private UploadManager uploadManager;
    private EditAdapter mEditAdapter;
    private HoritalAdapter mHoritalAdapter;
    private LinearLayoutManager mLinearLayoutManager1;
    /**
     * True between the popup's insert action and the next send or a tap on the insert button;
     * while true, a sent text or picture goes after insertPosition instead of at the end.
     */
    private boolean mIsInsert = false;
    /**
     * True while the emoji and picture panel is shown in place of the keyboard; changeAdd toggles
     * it and a tap on the text box resets it.
     */
    private boolean isKeyboardOpen = false;
    /**
     * True while the next uploaded picture should replace the picture of the item at
     * changeImgPosition instead of adding an item; sendImg clears it after the replacement.
     */
    private boolean isChangeImg = false;
    /**
     * With mIsEdit, items live on the server and each change is a request; with mIsSec, roles come
     * from the intent, items start empty and saving goes through commitRule.
     */
    private boolean mIsEdit;
    private boolean mIsSec;
    /**
     * Random heads fetched by changHeadRandom, cached so that later random picks choose locally
     * without another request.
     */
    private List<HeadImgResponse.HeadImg> mHeadImgList = new ArrayList<>();
    private List<FanModelItem> mModelInfo;
    private String mFmiId;
    /**
     * Row whose pen is drawn red, or -1 when none. changSelect and cancleSlect update it and
     * refresh the affected rows with a payload.
     */
    private int selectPosition = -1;
    /**
     * Row after which an inserted item goes; the new item lands at insertPosition + 1.
     */
    private int insertPosition = -1;
    private String mFId;
    private String mFanTagType;
    private String mFcId;
    private String feiId;
    /**
     * Caps from the intent, where 0 means that cap is not set; they only take effect while limit
     * is true.
     */
    private int limitWords;
    private int limitItems;
    private boolean limit = false;
    /**
     * Words and items still allowed, counting the text being typed. changeWordsAndItem sets a
     * value to Integer.MAX_VALUE when its cap is unset, and a negative value means the draft is
     * already over.
     */
    private int remainWords;
    private int remainItems;
    /**
     * Words in the saved items plus the text box, sent as wordCnt by addItemTalk and insertItem;
     * only the int overload of changeWordsAndItem sets it, so it reflects the last keystroke.
     */
    private int containTextTotalNUmber;
    /**
     * Words in the saved items alone, cached so the typing overload of changeWordsAndItem can add
     * the box count without recounting every item.
     */
    private int totalNumber;

    private EmojiPopup emojiPopup;
    /**
     * Keyboard state as seen by mOnGlobalLayoutListener, so the list scrolls to the end only once
     * each time the keyboard opens.
     */
    private boolean mIsKeyboardOpen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored before anything else so a photo taken before recreation can
        // still be found.
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        setContentView(R.layout.activity_edit_doujin_detail);
        setStatusBar();
        ButterKnife.bind(this);
        mWidthPixels = getResources().getDisplayMetrics().widthPixels;
        Intent intent = getIntent();
        // Mode is chosen in order: isEdit, then isSecond, then a non-null modelInfo; with none of
        // them the screen starts a new story.
        List<FanRoles> role = (List<FanRoles>) intent.getSerializableExtra("roleList");
        List<FanChapterItemInfos> con = (List<FanChapterItemInfos>) intent.getSerializableExtra("");
        mIsEdit = intent.getBooleanExtra("isEdit", false);
        mFcId = intent.getStringExtra("");
        mFId = intent.getStringExtra("");
        mIsSec = intent.getBooleanExtra("isSecond", false);
        mModelInfo = (List<FanModelItem>) intent.getSerializableExtra("modelInfo");
        mFmiId = intent.getStringExtra("");
        mFanTagType = intent.getStringExtra("fanTagType");
        feiId = intent.getStringExtra("");
        limitWords = intent.getIntExtra("limitWords", 0);
        limitItems = intent.getIntExtra("limitItems", 0);
        limit = intent.getBooleanExtra("limit", false);
        // The placeholder at index 0 backs the add tile in the role bar, and the add(1, ...) and
        // add(2, ...) calls below count on it being there.
        roleList.clear();
        conList.clear();
        FanRoles addRoles = new FanRoles();
        roleList.add(0, addRoles);
        if (mIsEdit) {
//编辑模式的初始角色列表
            for (FanRoles fanRoles : role) {
                if (fanRoles.roleType == 2) {
                    roleList.add(1, fanRoles);
                    break;
                }
            }
            // Each roleType 1 role is inserted at index 2, so they end up in reverse of their
            // input order, while roleType 3 roles are appended. Input [A(1), N(2), B(1), C(3)]
            // gives [add, N, B, A, C]. add(2, ...) needs the role placed at index 1 above, since
            // on a one-entry list it throws IndexOutOfBoundsException.
            for (FanRoles fanRoles : role) {
                if (fanRoles.roleType == 1) {
                    roleList.add(2, fanRoles);
                } else if (fanRoles.roleType == 3) {
                    roleList.add(fanRoles);
                }
            }
//编辑模式初始化剧情
            if (con != null && con.size() > 0) {
                // Rebuilds reading order from the linked items: the map finds an item by itemNo,
                // and the walk follows nextItemNo from the root until an item has none.
                HashMap<String, FanChapterItemInfos> map = new HashMap<>();
                FanChapterItemInfos root = new FanChapterItemInfos();
                for (FanChapterItemInfos fanChapterReadInfo : con) {
                    map.put(fanChapterReadInfo.itemNo, fanChapterReadInfo);
                    // Keeps the first item whose isFirst flag matches the root marker; once root
                    // holds an item with an fciId, later matches no longer replace it.
                    if (root.fciId == null && "".equals(fanChapterReadInfo.isFirst)) {
                        root = fanChapterReadInfo;
                    }
                }
                FanChapterItemInfos next = root;
                // Each nextItemNo must name an itemNo in the list, since a missing one makes next
                // null and the next loop test throws; a cycle of links would never end. The last
                // item is added after the loop because its nextItemNo is null.
                while (next.nextItemNo != null) {
                    conList.add(next);
                    next = map.get(next.nextItemNo);
                }
                conList.add(next);
            }
        } else if (mIsSec) {
//二次编辑模式的初始角色列表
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
            // Starts with the role at index 1 as speaker, so the first send works without a bar
            // tap.
            if (roleList.size() > 1) {
                talkId = roleList.get(1).roleId;
            }
        } else if (mModelInfo != null) {
//模版模式的初始角色列表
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
//新建模式的初始角色列表 只有旁白和自己
            FanRoles asideRoles = new FanRoles();
            asideRoles.roleType = 2;
            asideRoles.roleId = 1;
            asideRoles.roleName = getString(R.string.narrator);
            roleList.add(asideRoles);
            //头像
            addItSelf();
        }
        // initView comes last because the adapters it creates take roleList and conList as built
        // above.
        initView();
    }

    /**
     * Opens the role dialog filled with the user's own head and nickname and, on confirm, appends
     * that role and selects it in the bar. headPath and imagKey start as the user's head, so
     * confirming without picking a new head keeps it; picking one goes through setHead, and
     * randomBtn swaps in a random head.
     */
    private void addItSelf() {
        mDoujinCreatDialog = new DoujinCreatDialog(this, App.getUserInfo().getImgurl(), App.getUserInfo().getUsernick(), true);
        mDoujinCreatDialog.show();
        headPath = App.getUserInfo().getImgurl();
        imagKey = App.getUserInfo().getImgurl();
        mDoujinCreatDialog.setDisplayListener(new DoujinCreatDialog.SetDisplayListen() {
            @Override
            public void setDisplay(String name) {
                // An empty head shows a prompt and leaves the dialog open.
                if (TextUtils.isEmpty(headPath)) {
                    toast(getString(R.string.head_icon_can_not_be_empty));
                } else {
                    FanRoles fanRoles = new FanRoles();
                    // Role type follows list size: with only the placeholder and narrator present
                    // (size 2) the role gets type 1, otherwise 3. Its roleId is the size before
                    // adding, so the first added role gets id 2.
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
                    // Chooses index 2, where the new role sits after the placeholder and narrator
                    // in new mode; rebinding that tile sets talkId to the new role.
                    mHoritalAdapter.choosePosition = 2;
                    mHoritalAdapter.notifyItemChanged(1);
                    mHoritalAdapter.notifyItemChanged(roleList.size());
                }
            }

            @Override
            public void setHead(ImageView ivHead, TextView tvHead) {
                // Remembers the dialog views for changHead and marks the next picker result as a
                // head, which onActivityResult then routes to the crop screen.
                mTvHead = tvHead;
                imgHeadDialog = ivHead;
                whereImg = false;
                onCameraClick();
            }

            @Override
            public void randomBtn(ImageView ivHead, TextView tvHead) {
                mTvHead = tvHead;
                imgHeadDialog = ivHead;
                // Picks a cached random head when the cache has any; otherwise changHeadRandom
                // fetches the list and picks from it once the reply arrives.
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
     * Sets up the toolbar, text box, both lists and the counter line; onCreate calls it once,
     * after the lists are built.
     */
    private void initView() {
        initToolbar(getString(R.string.edit));
        // Edit and second-edit modes save into the story, the others save a draft, and the label
        // says which.
        if (mIsEdit || mIsSec) {
            mTvSave.setText(getString(R.string.save));
        } else {
            mTvSave.setText(getString(R.string.save_drafts));
        }
        mTvSave.setVisibility(View.VISIBLE);
        mBtnGift.setVisibility(View.GONE);
        mEmojiEditText.setHint("");
        // Watches layout changes to notice the keyboard opening; see mOnGlobalLayoutListener.
        mRlWin.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        setupEmojiPop();
        mEmojiEditText.addTextChangedListener(this);
        // The first filter drops a whole insertion when canEdit refuses it, so a paste longer than
        // the remaining words is rejected entirely rather than cut. The LengthFilter that follows
        // caps the box at 200 characters.
        mEmojiEditText.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                LogUtil.d("", "source = " + source);
                LogUtil.d("", "start = " + start);
                LogUtil.d("", "end = " + end);
                LogUtil.d("", "dest = " + dest);
                LogUtil.d("", "dstart = " + dstart);
                LogUtil.d("", "dend = " + dend);
                boolean result = canEdit(source);
                return !result ? "" : source;
            }

        }, new InputFilter.LengthFilter(200)});
        mLinearLayoutManager1 = new LinearLayoutManager(this);
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRyEdit.setLayoutManager(mLinearLayoutManager1);
        mEditAdapter = new EditAdapter(this, roleList, conList);
        mRyEdit.setAdapter(mEditAdapter);
        // Fills the counter line before any typing, from the items loaded in onCreate.
        changeWordsAndItem();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The role bar is laid out in reverse order, starting from its end.
        linearLayoutManager2.setStackFromEnd(true);
        linearLayoutManager2.setReverseLayout(true);
        mHoriListview.setLayoutManager(linearLayoutManager2);
        mHoritalAdapter = new HoritalAdapter(this, roleList);
        mHoriListview.setAdapter(mHoritalAdapter);
        mHoriListview.addItemDecoration(new SpacesItemDecoration(5, 0, 0, 5));

    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before any dialog or finish.
        hideSoftInput(mEmojiEditText);
        // Outside edit mode, confirming through DoujinBackDialog clears a private
        // SharedPreferences file and finishes. In edit mode every change has already been sent
        // item by item, so back acts as usual.
        if (!mIsEdit) {
            DoujinBackDialog doujinBackDialog = new DoujinBackDialog(this);
            doujinBackDialog.setFinish(new DoujinBackDialog.SetFinishListener() {
                @Override
                public void thisFinish() {
                    SharedPreferences sp = getSharedPreferences("", Context.MODE_PRIVATE);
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
     * Builds the emoji popup on the content root for mEmojiEditText and ties it to the keyboard:
     * showing the popup shows the keyboard, dismissing it hides the keyboard, and a keyboard close
     * dismisses the popup.
     */
    private void setupEmojiPop() {
        emojiPopup = EmojiPopup.Builder.fromRootView(mLinearLayoutContent)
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
                }).build(mEmojiEditText);
    }

    /**
     * Returns the screen height in pixels from display metrics on API 17 and later, otherwise the
     * root view's height; the layout listener compares the visible frame against it.
     */
    int getUsableScreenHeight() {
        int usableHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            usableHeight = metrics.heightPixels;
        } else {
            usableHeight = mRlWin.getRootView().getHeight();
        }
        return usableHeight;
    }

    /**
     * Treats the keyboard as open whenever the visible frame height differs from the usable height
     * minus the status bar. With 1920 usable and a 72-pixel status bar the closed height is 1848,
     * so a frame of 1100 counts as open. On the closed-to-open change it scrolls once to the last
     * item so the newest item stays in view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            mRlWin.getWindowVisibleDisplayFrame(rect);
            int mScreenHeight = rect.bottom - rect.top;
            if (mScreenHeight != getUsableScreenHeight() - DensityUtil.getStatusBarHeight(getResources())) {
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
     * Handles the bottom bar and the save button, bound through ButterKnife.
     */
    @OnClick({R.id.tv_save, R.id.btn_send, R.id.iv_emoij, R.id.btn_insert, R.id.btn_emoji, R.id.iv_pic, R.id.edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // With limits on, a negative remainder means the draft is already over a cap, so
                // send does nothing and shows no message.
                if (limit && (remainWords < 0 || remainItems < 0)) {
                    return;
                }
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.show(getString(R.string.please_fill_out_the_conten));
                } else if (canSend()) {
                    onSend();
                } else {
                    ToastUtil.show(getString(R.string.more_than_the_largest_number_of_restrictions));
                }
                break;
            case R.id.btn_emoji:
                changeAdd();
                break;
            case R.id.iv_pic:
                // Disables the emoji button for one second while the picker opens, so a quick
                // second tap cannot start a competing action; the emoji case below does the same
                // to the picture button.
                mIvEmoij.setEnabled(false);
                hideSoftInput(mEmojiEditText);
                // A picture needs a speaker, so without one the picker does not open, though the
                // emoji button is still re-enabled after the delay.
                if (talkId == 0) {
                    toast(getString(R.string.please_select_a_role));
                } else {
                    whereImg = true;
                    // A new picture is added, even after a replacement picker was cancelled.
                    isChangeImg = false;
                    onCameraClick();
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvEmoij.setEnabled(true);
                    }
                }, 1000);
                break;
            case R.id.edit:
                // Tapping the box hides the emoji and picture panel. If the emoji popup is showing
                // only the icon changes; otherwise the keyboard is shown and the panel flag reset,
                // so the next changeAdd opens the panel again.
                mLlEmoijPic.setVisibility(View.GONE);
                if (emojiPopup != null && emojiPopup.isShowing()) {
                    mImageButtonEmoji.setImageResource(R.drawable.jnwtv_icon_keyboard);
                } else {
                    mImageButtonEmoji.setImageResource(R.drawable.logdetail_text_add);
                    isKeyboardOpen = false;
                    showSoftInput(mEmojiEditText);
                }

                break;
            case R.id.btn_insert:
                // Cancels a pending insert: clears the flag and the typed text so the next send
                // goes to the end.
                mIsInsert = false;
                mEmojiEditText.setText("");
                mBtnInsert.setVisibility(View.GONE);
                hideSoftInput(mEmojiEditText);
                mLlEmoijPic.setVisibility(View.GONE);
                break;
            case R.id.iv_emoij:
                mIvPic.setEnabled(false);
                if (talkId == 0) {
                    toast(getString(R.string.please_select_a_role));
                } else {
                    mLlEmoijPic.setVisibility(View.GONE);
                    // Opens the emoji popup only once a speaker is chosen, with the panel hidden
                    // first.
                    emojiPopup.showEmoij();
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvPic.setEnabled(true);
                    }
                }, 1000);
                break;
            case R.id.tv_save:
                // Any mode needs at least two items to save. Edit mode just finishes because its
                // items are already on the server; second edit goes through commitRule; the other
                // modes send a draft.
                if (conList.size() < 2) {
                    toast(getString(R.string.please_enter_at_least_two_dialogue));
                } else if (mIsEdit) {
                    finish();
                } else if (mIsSec) {
                    commitRule();
                } else {
                    saveDraft(roleList, conList);
                }
                hideSoftInput(mEmojiEditText);
                break;
        }
    }

    /**
     * Sends the whole story as a new chapter from a background thread, with roles minus the index
     * 0 placeholder and a FanInfos of fan type 3. The save button stays disabled until saveEnable
     * runs, so a second tap cannot send twice.
     */
    private void saveDraft(final List<FanRoles> roleList, final List<FanChapterItemInfos> conList) {
        mTvSave.setEnabled(false);
        FanInfos mFanInfos = new FanInfos();
        mFanInfos.fanDesc = "";
        mFanInfos.fanName = "";
        mFanInfos.coverUrl = "";
        mFanInfos.fanTags = "";
        mFanInfos.setFanType("3");
        List<FanRoles> list = new ArrayList<FanRoles>();
        list.addAll(roleList);
        list.remove(0);
        // A role name holding a banned keyword stops the save with a prompt and re-enables the
        // button.
        if (fanRoleRule(list, mFanInfos)) {
            mTvSave.setEnabled(true);
            toast(getString(R.string.doujin_warm_prompt));
        } else {
            // Copies each item so the Base64 step in the worker thread does not overwrite the text
            // shown in the list.
            final List<FanChapterItemInfos> mData = new ArrayList<>();
            mData.clear();
            for (FanChapterItemInfos oldInfo : conList) {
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
            // Request fields are built here on the UI thread, so wordCnt is counted from plain
            // text before the worker encodes it.
            final HashMap<String, String> map = new HashMap<>();
            map.put("requestHeadStr", JsonUtil.Object2Json(StringUtils.setHead()));
            map.put("account", App.getUserInfo().getAccount());
            map.put("token", App.getUserInfo().token);
            map.put("", feiId != null ? feiId : "");
            map.put("account", App.getUserInfo().getAccount());
            map.put("", JsonUtil.Object2Json(mFanInfos));
            map.put("fanRoles", JsonUtil.list2json(list));
            map.put("", mFmiId == null ? "" : mFmiId);
            map.put("", mFanInfos.getFanType());
            // Counts are sent only under limits; otherwise both are 0.
            map.put("wordCnt", limit ? String.valueOf(CreateLimitUtil.geTotalNumber(mData)) : "0");
            map.put("itemCnt", limit ? String.valueOf(mData.size()) : "0");
            // The POST runs in a new thread because HttpHelper.doPost is called there and returns
            // the reply text.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each item's content is sent as Base64 of its UTF-8 bytes inside the JSON
                        // body.
                        for (FanChapterItemInfos fci : mData) {
                            fci.content = Base64.encode(fci.content.getBytes("UTF-8"));
                        }
                        String strJson = JSONObject.toJSONString(mData);
                        String response = HttpHelper.doPost(App.SERVER_URL + "fan/commitnewchapter/", map, strJson, "utf-8");
                        showOrHideLoading(false);
                        final FanInfoResponse result = (FanInfoResponse) fromJson(response, FanInfoResponse.class);
                        // On success, finishes the first DoujinDetailActivity found in the stack
                        // so only one stays open, starts a new one with the returned fanInfo and
                        // isSec set, and closes this screen.
                        if (result.isSuccess()) {
                            List<Activity> activities = App.getActivitiesInStack();
                            for (Activity act : activities) {// ↑ 遍历页面，把之前的列表页给结束掉
                                if (act instanceof DoujinDetailActivity) {
                                    act.finish();
                                    break;
                                }
                            }
                            Intent intent = new Intent(ShortEditDoujinDetailActivity.this, DoujinDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("fanInfos", result.Data.fanInfo);
                            intent.putExtras(bundle);
                            intent.putExtra("isSec", true);
                            startActivity(intent);
                            finish();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast(result.msg());
                                }
                            });
                        }
                        // Re-enables save through the UI thread after either kind of reply.
                        saveEnable();
                    } catch (IOException e) {
                        toast(getString(R.string.abnormal_service));
                        e.printStackTrace();
                        showOrHideLoading(false);
                        saveEnable();
                    }
                }
            }).start();
        }
    }

    /**
     * Returns true only when fan type is 1, the keyword list is not empty and some role's name
     * contains one of the keywords as a substring; with keyword "ab" the name "cabd" matches.
     * Every other case returns false.
     */
    private boolean fanRoleRule(List<FanRoles> list, FanInfos mFanInfos) {
        if (App.getFanRoleKeyWordList().size() > 0 && mFanInfos.getFanType().equals("1")) {
            for (FanRoles fanRoles : list) {
                for (String word : App.getFanRoleKeyWordList()) {
                    if (!TextUtils.isEmpty(fanRoles.roleName) && fanRoles.roleName.contains(word)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * Save path for second edit: drops the placeholder role, then checks role names against the
     * keywords. On a hit FanRoleRuleDialog is shown and commit runs only if its fanTypeChange
     * callback fires; with no hit commit runs at once.
     */
    private void commitRule() {
        final List<FanRoles> list = new ArrayList<>();
        list.clear();
        list.addAll(roleList);
        list.remove(0);
        if (setFanTypeRule(list)) {
            FanRoleRuleDialog fanRoleRuleDialog = new FanRoleRuleDialog(this);
            fanRoleRuleDialog.show();
            fanRoleRuleDialog.setFanTagTypeChangeListen(new FanRoleRuleDialog.FanTagTypeChangeListen() {
                @Override
                public void fanTypeChange() {
                    commit("", list);
                }
            });
        } else {
            commit("", list);
        }
    }

    /**
     * Same keyword test as fanRoleRule, but gated by the fanTagType from the intent instead of a
     * FanInfos type, so a null fanTagType returns false.
     */
    private boolean setFanTypeRule(List<FanRoles> list) {
        if (App.getFanRoleKeyWordList().size() > 0 && ("1").equals(mFanTagType)) {
            for (FanRoles fanRoles : list) {
                for (String keyword : App.getFanRoleKeyWordList()) {
                    if (!TextUtils.isEmpty(fanRoles.roleName) && fanRoles.roleName.contains(keyword)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * Sends every item to the same chapter endpoint as saveDraft, with the story id, for the
     * second-edit save. Copying before encoding, counting on the UI thread, Base64 content and
     * success handling all match saveDraft.
     */
    private void commit(final String chgType, final List<FanRoles> list) {
        final List<FanChapterItemInfos> conData = new ArrayList<>();
        conData.clear();
        for (FanChapterItemInfos oldInfo : conList) {
            FanChapterItemInfos newInfo = new FanChapterItemInfos();
            newInfo.content = oldInfo.content;
            newInfo.imgKey = oldInfo.imgKey;
            newInfo.imgUrl = oldInfo.imgUrl;
            newInfo.imgWidth = oldInfo.imgWidth;
            newInfo.imgHeight = oldInfo.imgHeight;
            newInfo.contentType = oldInfo.contentType;
            newInfo.roleId = oldInfo.roleId;
            conData.add(newInfo);
        }
        // Save is disabled here, after the copy, and re-enabled by saveEnable on every reply or
        // failure.
        mTvSave.setEnabled(false);
        showOrHideLoading(true);
        final HashMap<String, String> map = new HashMap<>();
        map.put("requestHeadStr", JsonUtil.Object2Json(StringUtils.setHead()));
        map.put("account", App.getUserInfo().getAccount());
        map.put("token", App.getUserInfo().token);
        map.put("account", App.getUserInfo().getAccount());
        map.put("fanRoles", JsonUtil.list2json(list));
        map.put("", mFId);
        map.put("", chgType);
        map.put("wordCnt", limit ? String.valueOf(CreateLimitUtil.geTotalNumber(conData)) : "0");
        map.put("itemCnt", limit ? String.valueOf(conData.size()) : "0");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (FanChapterItemInfos fci : conData) {
                        fci.content = Base64.encode(fci.content.getBytes("UTF-8"));
                    }
                    String strJson = JSONObject.toJSONString(conData);
                    String response = HttpHelper.doPost(App.SERVER_URL + "fan/commitnewchapter/", map, strJson, "utf-8");
                    showOrHideLoading(false);
                    final FanInfoResponse result = (FanInfoResponse) fromJson(response, FanInfoResponse.class);
                    if (result.isSuccess()) {
                        List<Activity> activities = App.getActivitiesInStack();
                        for (Activity act : activities) {// ↑ 遍历页面，把之前的列表页给结束掉
                            if (act instanceof DoujinDetailActivity) {
                                act.finish();
                                break;
                            }
                        }
                        Intent intent = new Intent(ShortEditDoujinDetailActivity.this, DoujinDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fanInfos", result.Data.fanInfo);
                        intent.putExtras(bundle);
                        intent.putExtra("isSec", true);
                        startActivity(intent);
                        finish();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(result.msg());
                            }
                        });
                    }
                    saveEnable();
                } catch (IOException e) {
                    toast(getString(R.string.abnormal_service));
                    e.printStackTrace();
                    showOrHideLoading(false);
                    saveEnable();
                }
            }
        }).start();
    }

    /**
     * Re-enables save from any thread by posting to the UI thread.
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
     * Adds the typed text as an item by the current speaker, after clearing any row highlight. In
     * edit mode the item goes to the server and the box is cleared at once, before the reply;
     * elsewhere a local item of contentType 1 is placed and the counters refreshed.
     */
    private void onSend() {
        cancleSlect();
        if (talkId <= 0) {
            toast(getString(R.string.please_select_a_role));
        } else {
            if (mIsEdit) {
                if (mIsInsert) {
                    // An insert point past the end falls back to adding at the end and leaves
                    // insert mode. With 4 items and insertPosition 3 the test 4 <= 4 passes and
                    // the item goes to index 4, the end; insertPosition 4 fails and falls back.
                    if (insertPosition + 1 <= conList.size()) {
                        insertItem(false);
                    } else {
                        mIsInsert = false;
                        mBtnInsert.setVisibility(View.GONE);
                        addItemTalk();
                    }
                } else {
                    addItemTalk();
                }
                mEmojiEditText.setText("");
            } else {
                FanChapterItemInfos fanChapterItemInfos = new FanChapterItemInfos();
                fanChapterItemInfos.contentType = "1";
                fanChapterItemInfos.content = input;
                fanChapterItemInfos.roleId = talkId;
                fanChapterItemInfos.imgKey = "";
                fanChapterItemInfos.imgUrl = "";
                fanChapterItemInfos.imgHeight = 0;
                fanChapterItemInfos.imgWidth = 0;
                if (mIsInsert) {
                    if (insertPosition + 1 <= conList.size()) {
                        conList.add(insertPosition + 1, fanChapterItemInfos);
                        // An insert shifts every later row, so the whole list is refreshed instead
                        // of one row.
                        mEditAdapter.notifyDataSetChanged();
                        mEmojiEditText.setText("");
                        mIsInsert = false;
                        mBtnInsert.setVisibility(View.GONE);
                        mRyEdit.scrollToPosition(insertPosition + 1);
                    } else {
                        mIsInsert = false;
                        conList.add(fanChapterItemInfos);
                        mEditAdapter.notifyItemChanged(conList.size() - 1);
                        mEmojiEditText.setText("");
                        mRyEdit.scrollToPosition(conList.size() - 1);
                    }
                } else {
                    conList.add(fanChapterItemInfos);
                    mEditAdapter.notifyItemChanged(conList.size() - 1);
                    mEmojiEditText.setText("");
                    mRyEdit.scrollToPosition(conList.size() - 1);
                }
                // Recounts after the local add so remainItems drops before the next send.
                changeWordsAndItem();
            }
        }
    }

    /**
     * Asks the server to place a new item after the one at insertPosition, named by its fciId, and
     * on success inserts the returned item at insertPosition + 1. isImg chooses picture fields
     * (imagKey, imgW, imgH, contentType 2) over text (contentType 1). Send stays disabled during
     * the request and comes back one second after either reply.
     */
    private void insertItem(final boolean isImg) {
        mBtnSend.setEnabled(false);
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            mBtnSend.setEnabled(true);
            return;
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/insertitem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("", conList.get(insertPosition).fciId)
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
                            },1000);
                            FanChanpterItemResponse result = (FanChanpterItemResponse) fromJson(response, FanChanpterItemResponse.class);
                            // The local list changes only when the reply succeeds; otherwise the
                            // server message is shown.
                            if (result.isSuccess()) {
                                FanChapterItemInfos itemInfo = result.data.itemInfo;
                                conList.add(insertPosition + 1, itemInfo);
                                mEditAdapter.notifyDataSetChanged();
                                mRyEdit.scrollToPosition(insertPosition + 1);
                                mIsInsert = false;
                                mBtnInsert.setVisibility(View.GONE);
                                changeWordsAndItem();
                            } else {
                                showToast(result.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            mBtnSend.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnSend.setEnabled(true);
                                }
                            },1000);
                            e.printStackTrace();
                            toast(e.toString());
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Appends an item on the server to the chapter from the intent and, on success, appends the
     * returned item locally. It has no picture flag: an empty input selects the picture fields, so
     * sendImg clears input before calling it, and a text call must have input set.
     */
    private void addItemTalk() {
        mBtnSend.setEnabled(false);
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            mBtnSend.setEnabled(true);
            return;
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/additem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("", mFcId)
                    .addParam("roleId", String.valueOf(talkId))
                    .addParam("content", input)
                    .addParam("imgKey", TextUtils.isEmpty(input) ? imagKey : "")
                    .addParam("contentType", TextUtils.isEmpty(input) ? "2" : "1")
                    .addParam("imgWidth", TextUtils.isEmpty(input) ? String.valueOf(imgW) : "")
                    .addParam("imgHeight", TextUtils.isEmpty(input) ? String.valueOf(imgH) : "")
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
                            },1000);
                            FanChanpterItemResponse result = (FanChanpterItemResponse) fromJson(response, FanChanpterItemResponse.class);
                            if (result.isSuccess()) {
                                FanChapterItemInfos itemInfo = result.data.itemInfo;
                                conList.add(itemInfo);
                                mEditAdapter.notifyItemChanged(conList.size() - 1);
                                mRyEdit.scrollToPosition(conList.size() - 1);
                                changeWordsAndItem();
                            } else {
                                showToast(result.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            mBtnSend.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnSend.setEnabled(true);
                                }
                            },1000);
                            e.printStackTrace();
                        }
                    })
                    .build()
                    .execute();
        }

    }

    /**
     * Toggles between the keyboard and the emoji and picture panel, dismissing the emoji popup
     * first. When the panel opens, the keyboard is hidden and the panel shown 120 ms after the
     * hide request, with both panel buttons re-enabled.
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
        LogUtil.e("------>CharSequence", s.toString());
        LogUtil.e("------>start", start + "");
        LogUtil.e("------>before", before + "");
        LogUtil.e("------>count", count + "");
    }

    /**
     * Keeps input and the send button's look in step with the box and, under limits, refreshes the
     * counters with the box's word count on every change.
     */
    @Override
    public void afterTextChanged(Editable s) {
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
     * Sending is allowed without limits, or while at least one item remains; remainItems 0
     * refuses.
     */
    private boolean canSend() {
        return !limit || remainItems > 0;
    }

    /**
     * Under limits, accepts an insertion only while words remain and its character length fits.
     * With remainWords 3, "abc" passes and "abcd" is refused; with remainWords 0 every insertion
     * is refused. Without limits all input passes.
     */
    private boolean canEdit(CharSequence source) {
        boolean result = false;
        if (limit) {
            if (remainWords > 0 && (source == null || remainWords - source.length() >= 0)) {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Counter refresh while typing, where length is the box's word count. At most one branch runs,
     * by which caps are set; with neither cap set the counters keep their old values. The
     * both-caps branch reuses the cached totalNumber instead of recounting. Example: limitWords
     * 100, limitItems 10, 3 items with 40 words and 5 typed give remainWords 55 and remainItems 7.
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
                containTextTotalNUmber = totalNumber + length;
                // An unset cap becomes Integer.MAX_VALUE so its checks never block.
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
     * Counter refresh after the item list changes: recounts totalNumber from conList and subtracts
     * the box text's words, read straight from the view. Call it after every add, remove or
     * replace so the cached totalNumber used by the typing overload stays current.
     */
    private void changeWordsAndItem() {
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
     * Send is drawn as active only while input holds text.
     */
    private void ensureBtnState() {
        if (TextUtils.isEmpty(input)) {
            mBtnSend.setSelected(false);
        } else {
            mBtnSend.setSelected(true);
        }
    }

    /**
     * Linear search of roleList by roleId; returns the first match, or null when no role has that
     * id.
     */
    private FanRoles getFanRoles(int roleId, int position) {
        FanRoles fan = new FanRoles();

        for (FanRoles fanRoles : roleList) {
            if (fanRoles.roleId == roleId) {
                fan = fanRoles;
                return fan;
            }
        }
        return null;
    }


    /**
     * Shows conList as chat rows whose layout follows the speaker's roleType: type 1 on the left,
     * type 2 in the middle, any other type on the right, and an empty row when no role has the
     * item's roleId.
     */
    private class EditAdapter extends RecyclerView.Adapter {

        private static final int VIEW_LEFT = 1;
        private static final int VIEW_RIGHT = 2;
        private static final int VIEW_MIDDLE = 3;
        private static final int VIEW_EMPTY = 4;
        private Context context;
        private List<FanRoles> roleData;
        private List<FanChapterItemInfos> conData;

        private LayoutInflater mInflater;

        public EditAdapter(Context context, List<FanRoles> roleList, List<FanChapterItemInfos> conList) {
            this.context = context;
            this.mInflater = LayoutInflater.from(this.context);
            this.roleData = roleList;
            this.conData = conList;
        }

        /**
         * Inflates the layout for the type returned by getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view_empty;
            switch (viewType) {
                case VIEW_LEFT:
                    View view_left = mInflater.inflate(R.layout.edit_doujin_left, parent, false);
                    holder = new ViewHolderLeft(view_left);
                    break;
                case VIEW_RIGHT:
                    View view_right = mInflater.inflate(R.layout.edit_doujin_right, parent, false);
                    holder = new ViewHolderRight(view_right);
                    break;
                case VIEW_MIDDLE:
                    View view_middle = mInflater.inflate(R.layout.edit_doujin_middle, parent, false);
                    holder = new ViewHolderMiddle(view_middle);
                    break;
                case VIEW_EMPTY:
                    view_empty = mInflater.inflate(R.layout.common_recycle_item_empty, parent, false);
                    holder = new ViewHolderEmpty(view_empty);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHolderLeft) {
                ((ViewHolderLeft) holder).bind(conData.get(position), position);
            } else if (holder instanceof ViewHolderMiddle) {
                ((ViewHolderMiddle) holder).bind(conData.get(position), position);
            } else if (holder instanceof ViewHolderEmpty) {

            } else {
                ((ViewHolderRight) holder).bind(conData.get(position), position);
            }
            // Tapping a row outside its bubble or pen clears the highlight.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancleSlect();
                }
            });


        }

        /**
         * Payload binds come from changSelect and cancleSlect and redraw only the highlight, so
         * rows do not reload avatars or pictures; an empty payload falls back to a full bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                if (holder instanceof ViewHolderLeft) {
                    ViewHolderLeft h = ((ViewHolderLeft) holder);
                    if (position == selectPosition) {
                        h.mPen.setBackgroundResource(R.drawable.pen_red);
                    } else {
                        h.mPen.setBackgroundResource(R.drawable.pen_gray);
                    }
                } else if (holder instanceof ViewHolderMiddle) {
                    ViewHolderMiddle holderMiddle = ((ViewHolderMiddle) holder);
                    if (position == selectPosition) {
                        holderMiddle.mPen.setBackgroundResource(R.drawable.pen_red);
                    } else {
                        holderMiddle.mPen.setBackgroundResource(R.drawable.pen_gray);
                    }

                } else if (holder instanceof ViewHolderEmpty) {

                } else {
                    ViewHolderRight h = ((ViewHolderRight) holder);
                    if (position == selectPosition) {
                        h.mTvContent.setBackgroundResource(R.drawable.talk_left_red);
                        h.mPen.setBackgroundResource(R.drawable.pen_red);
                    } else {
                        h.mTvContent.setBackgroundResource(R.drawable.talk_right);
                        h.mPen.setBackgroundResource(R.drawable.pen_gray);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            return conData.size();
        }

        /**
         * The role is looked up on every call, so a changed role type shows once the list is
         * refreshed.
         */
        @Override
        public int getItemViewType(int position) {
            int fanItemViewType = VIEW_EMPTY;
            FanRoles fan = getFanRoles(conData.get(position).roleId, position);
            if (fan == null) {
                fanItemViewType = VIEW_EMPTY;
            } else if (fan.roleType == 1) {
                fanItemViewType = VIEW_LEFT;
            } else if (fan.roleType == 2) {
                fanItemViewType = VIEW_MIDDLE;
            } else {
                fanItemViewType = VIEW_RIGHT;
            }
            return fanItemViewType;
        }

        /**
         * Moves the highlight by refreshing the old row, if one was set, and then the new row,
         * both with a payload; tapping the selected row again changes nothing.
         */
        private void changSelect(int position) {
            if (selectPosition != position) {
                if (selectPosition >= 0)
                    notifyItemChanged(selectPosition, "");
                selectPosition = position;
                notifyItemChanged(position, "");
            }
        }

        /**
         * Row for roleType 1: avatar, name and a bubble that holds either text or a picture.
         */
        private class ViewHolderLeft extends RecyclerView.ViewHolder {
            private RelativeLayout mLl_left;
            private CircleImageView mCiv;
            private TextView mTvName;
            private RelativeLayout mRlContent;
            private EmojiTextView mTvContent;
            private ImageView mIvContent;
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
             * getItemViewType picks this holder only when the role exists, so fanRoles is found
             * here. Any contentType other than 1 is drawn as a picture. Bubble and pen open the
             * action popup for this position, and the avatar opens the role dialog.
             */
            public void bind(final FanChapterItemInfos fanContent, final int position) {
                final FanRoles fanRoles = getFanRoles(fanContent.roleId, position);
                GlideUtil.setAvatar(ShortEditDoujinDetailActivity.this, fanRoles.roleHeadImgUrl, mCiv);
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
                    Glide.with(context).load(fanContent.imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Bounds the picture by 3/5 and 6/5 of the screen width, 648 and 1296
                            // on a 1080-pixel screen, then sizes the view to the returned bitmap.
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
         * Row for roleType 3 and any other non-narrator type; unlike the left row it also recolors
         * the bubble on selection and draws a picture only for contentType 2.
         */
        private class ViewHolderRight extends RecyclerView.ViewHolder {
            private RelativeLayout mLl_right;
            private CircleImageView mCiv;
            private TextView mTvName;
            private RelativeLayout mRlContent;
            private EmojiTextView mTvContent;
            private ImageView mIvContent;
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
                GlideUtil.setAvatar(ShortEditDoujinDetailActivity.this, fanRoles.roleHeadImgUrl, mCiv);
                mTvName.setText(fanRoles.roleName);
                if (position == selectPosition) {
                    mTvContent.setBackgroundResource(R.drawable.talk_left_red);
                    mPen.setBackgroundResource(R.drawable.pen_red);
                } else {
                    mTvContent.setBackgroundResource(R.drawable.talk_right);
                    mPen.setBackgroundResource(R.drawable.pen_gray);
                }
                if (fanContent.contentType.equals("1")) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvContent.setVisibility(View.GONE);
                    mTvContent.setText(fanContent.content);
                    mCv.setVisibility(View.GONE);
                } else if (fanContent.contentType.equals("2")) {
                    mTvContent.setVisibility(View.GONE);
                    mIvContent.setVisibility(View.VISIBLE);
                    mCv.setVisibility(View.VISIBLE);
                    Glide.with(context).load(fanContent.imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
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
         * Row for roleType 2 with no avatar or name; its text, picture and pen open the action
         * popup anchored on the text view.
         */
        private class ViewHolderMiddle extends RecyclerView.ViewHolder {
            private final RelativeLayout mRlContent;
            private EmojiTextView mTvContent;
            private final ImageView mIvContent;
            private final CardView mCv;
            private ImageView mPen;

            public ViewHolderMiddle(View itemView) {
                super(itemView);
                mRlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
                mTvContent = (EmojiTextView) itemView.findViewById(R.id.tv_content);
                mIvContent = (ImageView) itemView.findViewById(R.id.iv_content);
                mCv = (CardView) itemView.findViewById(R.id.cv);
                mPen = (ImageView) itemView.findViewById(R.id.iv_pen);
            }

            public void bind(FanChapterItemInfos fanContent, final int position) {
                if ("1".equals(fanContent.contentType)) {
                    mTvContent.setText(fanContent.content);
                    mTvContent.setVisibility(View.VISIBLE);
                    mIvContent.setVisibility(View.GONE);
                    mCv.setVisibility(View.GONE);
                } else if ("2".equals(fanContent.contentType)) {
                    mCv.setVisibility(View.VISIBLE);
                    mIvContent.setVisibility(View.VISIBLE);
                    mTvContent.setVisibility(View.GONE);
                    Glide.with(context).load(fanContent.imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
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
                if (position == selectPosition) {
                    mPen.setBackgroundResource(R.drawable.pen_red);
                } else {
                    mPen.setBackgroundResource(R.drawable.pen_gray);
                }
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
         * Blank row for items whose roleId matches no role.
         */
        public class ViewHolderEmpty extends RecyclerView.ViewHolder {

            public ViewHolderEmpty(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Resets selectPosition before notifying, so the payload rebind sees -1 and draws the gray
     * pen.
     */
    private void cancleSlect() {
        if (selectPosition != -1) {
            int i = selectPosition;
            selectPosition = -1;
            mEditAdapter.notifyItemChanged(i, "");
        }
    }

    /**
     * Shows the item actions 70 pixels above the tapped view's position on screen. Every callback
     * uses the position captured when the row was bound, so it acts on whatever item is at that
     * index when tapped.
     */
    private void showPopupWindow(View view, final int position) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        EditDoujinPopupWindow editDoujinPopupWindow = new EditDoujinPopupWindow(this);
        int xOffset = location[0];
        int yOffset = location[1] - 70;
        editDoujinPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xOffset, yOffset);
        editDoujinPopupWindow.setPopwindowListen(new EditDoujinPopupWindow.PopwindowListen() {
            @Override
            public void delete() {
                // Edit mode removes the item on the server first; other modes remove it locally
                // and recount at once.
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
                // Picture items go to changImg to pick a replacement; text items open
                // DoujinEditItemActivity, whose reply onActivityResult handles under
                // REQUEST_CODE_EDIT.
                if (conList.get(position).contentType.equals("2")) {
                    changImg(position);
                } else {
                    Intent intent = new Intent(ShortEditDoujinDetailActivity.this, DoujinEditItemActivity.class);
                    intent.putExtra("roleList", (Serializable) roleList);
                    intent.putExtra("position", position);
                    intent.putExtra("", (Serializable) conList.get(position));
                    intent.putExtra("isEdit", mIsEdit);
                    // Limit data is passed so the edit screen can apply the same caps; totalNumber
                    // includes the text still in the box.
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

                int roleId = conList.get(position).roleId;
                // Items spoken by role id 1 are refused with a prompt; the rest open the role
                // dialog.
                if (roleId == 1) {
                    toast(getString(R.string.the_current_role_cannot_modify_attributes));
                } else {
                    changeHeadName(roleId, position);
                }
            }

            @Override
            public void shiftUp() {
                // The first item cannot move up; otherwise it swaps with the item above, through
                // moveItem in edit mode.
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
                // The last item cannot move down; otherwise it swaps with the item below.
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
                // Only arms insert mode and shows the cancel button; the next sent text or picture
                // uses insertPosition.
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
     * Copies only non-empty text to the clipboard; picture items with no content are skipped
     * without a message.
     */
    private void contentCopy(int position) {
        FanChapterItemInfos mFanChapterItemInfos = conList.get(position);
        if (mFanChapterItemInfos!=null && !TextUtils.isEmpty(mFanChapterItemInfos.content)){
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", mFanChapterItemInfos.content);
            cm.setPrimaryClip(mClipData);
            ToastUtil.show(getString(R.string.copy_success));
        }
    }

    /**
     * Opens the role dialog for the role with roleId, prefilled with its head and name, after
     * hiding the panel. headPath and imagKey start at the role's values so a rename alone keeps
     * the head. On confirm, edit mode goes through editDisplay; other modes update the role in
     * place and refresh both lists, since every row by that role shows its head and name.
     */
    private void changeHeadName(final int roleId, final int position) {
        if (mLlEmoijPic.getVisibility() == View.VISIBLE) {
            mLlEmoijPic.setVisibility(View.GONE);
        }
        // The role must exist; a roleId with no role leaves fanRoles null and the next line
        // throws.
        final FanRoles fanRoles = getFanRoles(roleId, position);
        mDoujinCreatDialog = new DoujinCreatDialog(this, fanRoles.roleHeadImgUrl, fanRoles.roleName, false);
        mDoujinCreatDialog.show();
        headPath = fanRoles.roleHeadImgUrl;
        imagKey = fanRoles.roleHeadImg;
        mDoujinCreatDialog.setDisplayListener(new DoujinCreatDialog.SetDisplayListen() {
            @Override
            public void setDisplay(String name) {
                if (mIsEdit) {
                    editDisplay(name, fanRoles.roleId, false);
                } else {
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
     * Index of the item whose picture is being replaced, read by sendImg and changItem after the
     * upload finishes.
     */
    private int changeImgPosition = 0;

    /**
     * Starts picking a replacement picture for the item at position; sendImg reads
     * changeImgPosition and isChangeImg once the upload completes.
     */
    private void changImg(int position) {
        changeImgPosition = position;
        whereImg = true;
        isChangeImg = true;
        onCameraClick();
    }

    /**
     * Deletes the item on the server by its fciId and removes it locally only when the reply's
     * Result is 0; failures are logged. Under limits the counts sent describe the list without the
     * item, worked out on a copy.
     */
    private void deleteItem(final int position) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        } else {
            final List<FanChapterItemInfos> newConList = new ArrayList<>();
            if (limit) {
                newConList.addAll(conList);
                if (newConList.size() > position) {
                    newConList.remove(position);
                }
            }

            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/deleteitem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("", conList.get(position).fciId)
                    .addParam("wordCnt", limit ? String.valueOf(CreateLimitUtil.geTotalNumber(newConList)) : "0")
                    .addParam("itemCnt", limit ? String.valueOf(conList.size() - 1) : "0")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                org.json.JSONObject json = new org.json.JSONObject(response);
                                // Removal waits for the server, so the list and server stay in the
                                // same order.
                                if (json.optString("Result").equals("0")) {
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
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Asks the server to swap two items by fciId and swaps them locally once the reply's Result is
     * 0.
     */
    private void moveItem(final int firstPosition, final int secondPosition) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/moveitem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("firstId", conList.get(firstPosition).fciId)
                    .addParam("secondId", conList.get(secondPosition).fciId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                org.json.JSONObject json = new org.json.JSONObject(response);
                                if (json.optString("Result").equals("0")) {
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
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Opens the picture picker only when PermissionUtil.checkAndRequestPermission returns true,
     * naming a fresh file for a camera shot first; onRequestPermissionsResult calls it again when
     * the camera code comes back granted.
     */
    private void onCameraClick() {
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath, null, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // Only the first grant result is checked; a refusal shows a prompt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraClick();
                } else {
                    toast(getString(R.string.camera_permissions_are_banned));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    /**
     * Routes picker results by request code. For a story picture (whereImg true) the chosen file
     * goes straight to upload; for a head it goes to PhotoCropActivity first, and the 1736 branch
     * uploads the returned file as headPath. Afterwards the edit screen's reply is handled
     * separately.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1731:
                    // Only the first selected image is used.
                    ArrayList<String> datas = data.getStringArrayListExtra("selected_images");
                    if (whereImg) {
                        uploadFilePath = datas.get(0);
                        getQiniuToken();
                    } else {
                        String path = datas.get(0);
                        PhotoCropActivity.startSelf(this, path);
                    }
                    break;
                case 1732:
                    if (whereImg) {
                        uploadFilePath = mCameraOutputPath;
                        getQiniuToken();
                    } else {
                        PhotoCropActivity.startSelf(this, mCameraOutputPath);
                    }
                    break;
                case 1734:
                    if (data != null) {
                        if (whereImg) {
                            uploadFilePath = data.getStringExtra("target_image");
                            getQiniuToken();
                        } else {
                            String path = data.getStringExtra("target_image");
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
                default:
                    break;
            }
        }
        if (resultCode == 40 && requestCode == REQUEST_CODE_EDIT) {
            // Refills roleList in place rather than by assignment because both adapters hold it,
            // then replaces the edited item and recounts; data must not be null here.
            List<FanRoles> role = (List<FanRoles>) data.getSerializableExtra("roleList");
            int position = data.getIntExtra("position", 0);
            FanChapterItemInfos fanCon = (FanChapterItemInfos) data.getSerializableExtra("");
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
     * Fetches an upload token and hands it to upload. Loading shows during the request; a non-zero
     * result or a failure shows a load error.
     */
    private void getQiniuToken() {
        showOrHideLoading(true);
        if (!Util.isNetworkConnected(this)) {
            showOrHideLoading(false);
            toast(getString(R.string.network_not_connected));
        } else {
            String url = App.SERVER_URL + "common/getqiniutoken";
            new NetworkTask.Builder()
                    .direct(url)
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("account", App.getUserInfo().getAccount())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            try {
                                SimpleResponse res = JsonUtil.Json2T(response, SimpleResponse.class);
                                if ("0".equals(res.getResult())) {
                                    org.json.JSONObject json = new org.json.JSONObject(response);
                                    String qiniuToken = json.optString("");
                                    upload(qiniuToken);
                                } else {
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
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Uploads either the story picture, after ImageUtil.processLocalImage, or the cropped head
     * file, under a key built from the account, the current milliseconds, a random number and
     * .jpg. On success the key becomes imagKey, then sendImg builds the item or changHead shows
     * the new head; any failure shows a load error.
     */
    private void upload(String uploadToken) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        final File uploadFile;
        if (whereImg) {
            uploadFilePath = ImageUtil.processLocalImage(uploadFilePath);
            uploadFile = new File(uploadFilePath);
        } else {
            uploadFile = new File(headPath);
        }
        String uploadFileKey = "";
        if (whereImg) {
            uploadFileKey = "";
        } else {
            uploadFileKey = "";
        }
        uploadFileKey += App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
        UploadOptions opt = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);
        uploadManager.put(uploadFile, uploadFileKey, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo respInfo, org.json.JSONObject jsonData) {
                // imagKey is set before sendImg or changHead, which both read it.
                if (respInfo.isOK()) {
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
        }, opt);
    }

    /**
     * Size of the last uploaded picture, read by insertItem, addItemTalk and changItem when they
     * build picture requests.
     */
    private int imgW = 0;
    private int imgH = 0;

    /**
     * Turns an uploaded picture into story content in one of three ways, then hides the panel.
     * Width and height come from decoding uploadFilePath in each case.
     */
    private void sendImg(String key) {

        int screenWidth = 0;
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Edit mode without replacement adds or inserts on the server; input is cleared so
        // addItemTalk picks the picture fields, with the same fallback to the end as onSend.
        if (mIsEdit && !isChangeImg) {
            Bitmap bitmap = ImageUtil.getBitmap(uploadFilePath);
            imgW = bitmap.getWidth();
            imgH = bitmap.getHeight();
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

        } else if (isChangeImg) {
            Bitmap bitmap = ImageUtil.getBitmap(uploadFilePath);
            imgW = bitmap.getWidth();
            imgH = bitmap.getHeight();
            if (mIsEdit) {
                changItem("", imgW, imgH);
            } else {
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
            FanChapterItemInfos fanChapterItemInfos = new FanChapterItemInfos();
            fanChapterItemInfos.imgKey = imagKey;
            fanChapterItemInfos.imgUrl = uploadFilePath;
            fanChapterItemInfos.imgWidth = imgW;
            fanChapterItemInfos.imgHeight = imgH;
            fanChapterItemInfos.roleId = talkId;
            fanChapterItemInfos.contentType = "2";
            fanChapterItemInfos.content = "";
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
        mLlEmoijPic.setVisibility(View.GONE);
    }


    /**
     * Replaces the picture of the item at changeImgPosition on the server, keeping its roleId, and
     * on a Result of 0 copies the new size, imagKey and local path into it.
     */
    private void changItem(final String trim, final int width, final int height) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/edititem")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("", conList.get(changeImgPosition).fciId)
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
                                org.json.JSONObject json = new org.json.JSONObject(response);
                                if (json.optString("Result").equals("0")) {
                                    conList.get(changeImgPosition).imgWidth = width;
                                    conList.get(changeImgPosition).imgHeight = height;
                                    conList.get(changeImgPosition).imgKey = imagKey;
                                    conList.get(changeImgPosition).imgUrl = uploadFilePath;
                                    mEditAdapter.notifyItemChanged(changeImgPosition);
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
                    })
                    .build()
                    .execute();
        }
    }


    /**
     * Loads headPath into the dialog's head view and hides its hint.
     */
    private void changHead(String key) {
        Glide.with(this).load(headPath).into(imgHeadDialog);
        mTvHead.setVisibility(View.GONE);
    }

    /**
     * Opens an empty role dialog for a new role. headPath starts empty, so confirming before a
     * head is picked or drawn at random only shows a prompt.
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
                        // In edit mode the new role is created on the server with roleId equal to
                        // the current list size.
                        editDisplay(name, roleList.size(), true);
                    } else {
                        FanRoles fanRoles = new FanRoles();
                        // Same type rule as addItSelf: type 1 while the list holds only two
                        // entries, else 3; with [add, narrator, A] the new role gets type 3 and id
                        // 3.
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
                        // Moves the bar selection to the new last entry and scrolls to it;
                        // rebinding that tile sets talkId to the new role.
                        int index = mHoritalAdapter.choosePosition;
                        mHoritalAdapter.choosePosition = roleList.size() - 1;
                        mHoritalAdapter.notifyItemChanged(index);
                        mHoritalAdapter.notifyItemChanged(roleList.size());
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
     * Fetches random heads, replaces the cache and shows one at random. The reply's list must not
     * be empty, since nextInt(0) throws.
     */
    private void changHeadRandom() {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/randomselectroleheadimg")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            HeadImgResponse result = (HeadImgResponse) fromJson(response, HeadImgResponse.class);
                            if (result.isSuccess()) {
                                mHeadImgList.clear();
                                mHeadImgList.addAll(result.mData.headImgList);
                                Random random = new Random();
                                int ranPosi = random.nextInt(mHeadImgList.size());
                                imagKey = mHeadImgList.get(ranPosi).headImgKey;
                                headPath = mHeadImgList.get(ranPosi).headImgUrl;
                                changHead(imagKey);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Creates (isAdd) or updates a role on the server, then mirrors it locally on a Result of 0. A
     * name with a banned keyword makes setFanRoleRule show a prompt and nothing is sent, leaving
     * the dialog open. roleType follows the same size rule as addDisplsy.
     */
    private void editDisplay(final String name, final int roleId, final boolean isAdd) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        } else {
            final int roleType;
            if (roleList.size() <= 2) {
                roleType = 1;
            } else {
                roleType = 3;
            }
            if (setFanRoleRule(name)) {
            } else {
                new NetworkTask.Builder()
                        .direct(App.SERVER_URL + "fan/editrole")
                        .addParam("account", App.getUserInfo().getAccount())
                        .addParam("token", App.getUserInfo().token)
                        .addParam("", mFId)
                        .addParam("roleName", name)
                        .addParam("roleType", String.valueOf(roleType))
                        .addParam("roleHeadImg", imagKey)
                        .addParam("roleId", String.valueOf(roleId))
                        .listen(new INetworkListener() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    org.json.JSONObject json = new org.json.JSONObject(response);
                                    if (json.optString("Result").equals("0")) {
                                        // Update: every row by this role is redrawn with the new
                                        // head and name.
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
                                            // Add: the new role is appended with the id the server
                                            // was given.
                                            FanRoles fanRoles = new FanRoles();
                                            fanRoles.roleType = roleType;
                                            fanRoles.roleId = roleId;
                                            fanRoles.roleHeadImgUrl = headPath;
                                            fanRoles.roleHeadImg = imagKey;
                                            fanRoles.roleName = name;
                                            roleList.add(fanRoles);
                                            mDoujinCreatDialog.dismiss();
                                            mHoritalAdapter.notifyItemChanged(roleList.size());
                                        }
                                    } else {
                                        toast(Util.unicode2String(json.optString("Desc")));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .build()
                        .execute();
            }
        }
    }


    /**
     * Posts a toast to the UI thread, used from network callbacks.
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
     * Role bar over roleList: position 0 is the add tile, position 1 shows the mRlAside view,
     * later positions show heads. choosePosition is the selected speaker and binding it writes
     * talkId, so changing the selection needs a rebind.
     */
    private class HoritalAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<FanRoles> roleData;
        private LayoutInflater mInflater;
        /**
         * Starts at 1, so the role at index 1 speaks first.
         */
        public int choosePosition = 1;

        public HoritalAdapter(Context context, List<FanRoles> roleList) {
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
            this.roleData = roleList;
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
                    // Add tile: the cap is 52 entries, or the app's role limit plus 2 when that is
                    // positive. With a limit of 10, roles can be added while the bar holds fewer
                    // than 12 entries.
                    if (position == 0) {
                        int limit = 52;
                        if (App.getFanRoleNumLimit() > 0) {
                            limit = App.getFanRoleNumLimit() + 2;
                        }
                        if (roleData.size() >= limit) {
                            toast(getString(R.string.the_number_of_characters_you_has_reached_its_limit));
                        } else {
                            addDisplsy();
                        }
                    } else {
                        // Selecting another role redraws the old and new tiles, so only one shows
                        // the frame and talkId follows the new one.
                        if (choosePosition != position) {
                            if (choosePosition > 0)
                                notifyItemChanged(choosePosition);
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
            private RelativeLayout mRlDis;
            private ImageView mIvDis;
            private RelativeLayout mRlAside;
            private CardView mCv;

            public HoriViewHolder(View itemView) {
                super(itemView);
                mRlDis = (RelativeLayout) itemView.findViewById(R.id.rl_dispaly_back);
                mIvDis = (ImageView) itemView.findViewById(R.id.iv_display);
                mRlAside = (RelativeLayout) itemView.findViewById(R.id.rl_aside);
                mCv = (CardView) itemView.findViewById(R.id.cv);

            }

            /**
             * Draws the tile for its position and, when it is the chosen one, a frame whose
             * background depends on whether roleType is 1.
             */
            public void bind(FanRoles fanRoles, int position) {
                if (position == 0) {
                    mIvDis.setImageResource(R.drawable.doujin_add_roles);
                    mRlAside.setVisibility(View.GONE);
                    mCv.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    mRlAside.setVisibility(View.VISIBLE);
                    mCv.setVisibility(View.GONE);
                } else {
                    Glide.with(context).load(fanRoles.roleHeadImgUrl).into(mIvDis);
                    mRlAside.setVisibility(View.GONE);
                    mCv.setVisibility(View.VISIBLE);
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
     * Checks one role name against the keywords when fanTagType is 1 and shows the warning on a
     * hit; editDisplay sends nothing when this returns true.
     */
    private boolean setFanRoleRule(String name) {
        if (App.getFanRoleKeyWordList().size() > 0 && ("1").equals(mFanTagType)) {
            for (String keyword : App.getFanRoleKeyWordList()) {
                if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
                    toast(getString(R.string.doujin_warm_prompt));
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

}
