/*
 * Shows one episode's detail page for a project and drives play, unlock, like, favourite, share
 * and follow actions for it. onCreate reads the project, counts and introduction objects from the
 * arguments, onCreateView binds the views, and onActivityCreated sets the follow button and calls
 * moviedetail(), which stores the server's GetMovieDetail in MovieDetail and fills the page. Most
 * later handlers read MovieDetail, so they assume that request has already succeeded. A play tap
 * either goes through UserStartPlay to MediaPlayerActivity or, without play permission, opens an
 * unlock dialog whose purchase requests post a DramUnlockEvent that grants permission. The
 * onEventMainThread handlers receive the events this fragment registers for in onAttach, and the
 * per-instance uuid matches charge results to this fragment.
 */
package com.ixtetor.activity.detail;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.SHContainerActivity;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.GetMovieDetail;
import com.ixtetor.bean.ProjectCommNums;
import com.ixtetor.bean.ProjectInfo;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.boson.common.view.dialog.DramUnlockDialog;
import com.ixtetor.boson.ui.my.model.HistoryRecord;
import com.ixtetor.cache.ACache;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.dialog.PayForEpisodeDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.enums.EventType;
import com.ixtetor.events.BaseEvent;
import com.ixtetor.events.ChaseProjectEvent;
import com.ixtetor.events.DramUnlockEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.ProductTip;
import com.ixtetor.jnwtv.bean.ProjectIntroduce;
import com.ixtetor.jnwtv.papa.view.PapaFragment;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.controller.homerecommend.adapter.HomeRecommendAdapter;
import com.ixtetor.model.AlbumInfo;
import com.ixtetor.model.VideoSegment;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.video.MediaPlayerActivity;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.PreviewImageView;
import com.ixtetor.view.SlantedTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement Listener, because onAttach casts the context to it and the
 * journal button calls setCurrentItem on it. The PayForEpisodeDialog.Listener callbacks onCharge
 * and onPay lead to the product list request and to a delayed single-episode purchase.
 */
@Instrumented
public class CanplayFragment extends Fragment implements OnClickListener, PayForEpisodeDialog.Listener {
    private static final String TAG = CanplayFragment.class.getSimpleName();
    /**
     * Cover image view; moviedetail() loads the detail's cover URL into it through GlideUtil, with
     * a default cover drawable as placeholder and error image.
     */
    private PreviewImageView PreviewImageView;
    private CircleImageView circleImageView;
    private LinearLayout download;
    private TextView introduce;
    private ImageView image;
    /**
     * Parsed response of movie/getmoviedetail. It stays null until a request returns Result "0".
     * Play, unlock, like, favourite, share and the DramUnlockEvent handler all read it, and only
     * the play path and that handler check it for null first.
     */
    private GetMovieDetail MovieDetail;
    /**
     * Supporter entries appended from each successful detail response whose episode state is "P";
     * moviedetail() shows only the first three, in the gold, silver and copper slots.
     */
    private ArrayList<GetMovieDetail.Moviedetail.MoviePapaLists> papainfo = new ArrayList<>();
    /**
     * Holds "0" or "1", taken from the detail's isLike flag ("Y" gives "1"). The current value is
     * sent as op to UserLike, and a successful response flips it, so it always describes the state
     * the page shows.
     */
    private String likeType;
    /**
     * Same "0"/"1" scheme as likeType, but for the isCollection flag; UserFavroite sends it and
     * flips it on Result "0".
     */
    private String favroiteType;
    private TextView mBtnLogin;
    /**
     * Built from the detail's staffInfo when one is present; UserStartPlay adds it to the player
     * intent only when it is non-null.
     */
    private VideoSegment staffVideo;
    /**
     * Built from the first entry of the detail's feature list, if the list has any; like
     * staffVideo, it is passed to the player only when set.
     */
    private VideoSegment featureVideo;

    private int episodeNo;

    private LinearLayout mCollection;

    private ImageButton mBtnPlay;
    private ImageButton mIvReplay;
    private ImageButton mIvJournal;
    private LinearLayout mLayoutNeedLogin;

    private LinearLayout mPraise;

    private LinearLayout mLayoutOnCompleted;
    private ImageButton mIvReward;

    private LinearLayout mShare;
    /**
     * Request code for the share screen started from mShare; onActivityResult matches on it before
     * it reports a successful share.
     */
    private static final int REQUEST_CODE_SHARE = 1;
    private ImageView ivShare;

    /**
     * Used by onPay to run payToWatch 1000 ms after the loading dialog appears.
     */
    private Handler handler = new Handler();

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is only usable while the
     * fragment is attached.
     */
    private Listener listener;
    /**
     * Becomes true once a UserStartPlay request succeeds. After that, onResume hides the play
     * button and shows the completed-state layout, and onEventMainThread(BaseEvent) starts to
     * react.
     */
    private boolean mHasPlayed = false;
    /**
     * Album data from the UserStartPlay response; it supplies the guide flags and cover URL for
     * the player and the history record.
     */
    private AlbumInfo albumInfo;
    private TextView ShareNum;
    private TextView PraiseNum;
    private TextView CollectionNum;
    private TextView Mname;
    private CircleImageView ivGold, ivSilver, ivCopper;
    private TextView tvGold, tvSilver, tvCopper;
    private TextView allNun;
    private SlantedTextView slantedTextView;
    private RelativeLayout guardianLl;
    private ImageView imgAdd;
    /**
     * projectInfo, projectCommNums and mProjectIntroduce come from the arguments in onCreate. The
     * request builders and initData dereference them without null checks.
     */
    private ProjectInfo projectInfo;
    private TextView addTv;
    private LinearLayout chaseLl;
    private ProjectIntroduce mProjectIntroduce;
    private ProjectCommNums projectCommNums;
    /**
     * Created in onActivityCreated, because it needs the activity. It is shown by onPay and
     * dismissed by both purchase callbacks.
     */
    private LoadingDialog loading;
    /**
     * Rebuilt on every play tap without permission. onEventMainThread(DramUnlockEvent) dismisses
     * it, and a matching successful ChargeResult refreshes it.
     */
    private DramUnlockDialog mDramUnlockDialog;
    /**
     * Random id made once per fragment instance. It is handed to ChargeActivity and compared with
     * ChargeResult.uuid, so a charge started here only updates this fragment's dialog.
     */
    private String uuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = UUID.randomUUID().toString();
        // The bundle from newInstance must hold Serializable values under "projectInfo",
        // "CommNumsInfo" and "introduce". A missing key leaves the matching field null, and later
        // code reads all three.
        projectInfo = (ProjectInfo) getArguments().getSerializable("projectInfo");
        projectCommNums = (ProjectCommNums) getArguments().getSerializable("CommNumsInfo");
        mProjectIntroduce = (ProjectIntroduce) getArguments().getSerializable("introduce");
    }

    /**
     * Stores the bundle as the fragment's arguments, so the framework keeps it when it re-creates
     * the fragment and onCreate can read it back.
     */
    public static CanplayFragment newInstance(Bundle bundle) {
        CanplayFragment fragment = new CanplayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so the root element's layout parameters are not
        // resolved against container.
        View v = inflater.inflate(R.layout.fragment_canplay, null);
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading dialog is built here rather than in onCreate because it needs the activity.
        // initData runs after initView has bound every view it touches.
        loading = new LoadingDialog(getActivity());
        initData();
    }

    /**
     * Looks up every view once. It must finish before initData and before any network callback
     * writes to these fields.
     */
    private void initView(View v) {
        PreviewImageView = (PreviewImageView) v.findViewById(R.id.canplay_image);
        circleImageView = (CircleImageView) v.findViewById(R.id.CircleImageView);
        Mname = (TextView) v.findViewById(R.id.m_name);
        introduce = (TextView) v.findViewById(R.id.introduce);
        chaseLl = (LinearLayout) v.findViewById(R.id.chase_ll);
        imgAdd = (ImageView) v.findViewById(R.id.img_add);
        addTv = (TextView) v.findViewById(R.id.tv_chase);

        //点赞
        mPraise = (LinearLayout) v.findViewById(R.id.ll_praise);
        //收藏
        mCollection = (LinearLayout) v.findViewById(R.id.ll_collection);
        // The collection block starts hidden. moviedetail() still gives it a click listener, but
        // nothing in this class makes it visible again.
        mCollection.setVisibility(View.GONE);

        mShare = (LinearLayout) v.findViewById(R.id.ll_album_share);
        //缓存
        download = (LinearLayout) v.findViewById(R.id.download);
        PraiseNum = (TextView) v.findViewById(R.id.prais_number);
        CollectionNum = (TextView) v.findViewById(R.id.collection_tv);
        ShareNum = (TextView) v.findViewById(R.id.tv_album_share);

        // ivPraise and ivCollection are fields declared further down in the class and are bound
        // here with the rest.
        ivPraise = (ImageView) v.findViewById(R.id.prais_iv);
        ivCollection = (ImageView) v.findViewById(R.id.collection_iv);
        ivShare = (ImageView) v.findViewById(R.id.album_share_img);
        slantedTextView = (SlantedTextView) v.findViewById(R.id.SlantedTextView);
        ivGold = (CircleImageView) v.findViewById(R.id.iv_gold);
        ivSilver = (CircleImageView) v.findViewById(R.id.iv_silver);
        ivCopper = (CircleImageView) v.findViewById(R.id.iv_copper);
        tvGold = (TextView) v.findViewById(R.id.tv_gold);
        tvSilver = (TextView) v.findViewById(R.id.tv_silver);
        tvCopper = (TextView) v.findViewById(R.id.tv_copper);
        allNun = (TextView) v.findViewById(R.id.all_num);
        image = (ImageView) v.findViewById(R.id.image);

        mLayoutOnCompleted = (LinearLayout) v.findViewById(R.id.layout_on_completed);
        guardianLl = (RelativeLayout) v.findViewById(R.id.guardian_ll);
        mLayoutNeedLogin = (LinearLayout) v.findViewById(R.id.layout_need_login);
        mBtnLogin = (TextView) v.findViewById(R.id.btn_login);
        mBtnPlay = (ImageButton) v.findViewById(R.id.btn_play);
        mIvReplay = (ImageButton) v.findViewById(R.id.iv_replay);
        mIvReward = (ImageButton) v.findViewById(R.id.iv_reward);
        mIvJournal = (ImageButton) v.findViewById(R.id.iv_journal);


        // Only these views go through this fragment's onClick. The praise, collection and share
        // blocks get their own listeners in moviedetail() once data has loaded, so tapping them
        // earlier does nothing.
        chaseLl.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mIvReplay.setOnClickListener(this);
        mIvReward.setOnClickListener(this);
        allNun.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        guardianLl.setOnClickListener(this);
        mIvJournal.setOnClickListener(this);
    }

    private void initData() {
        // An isChased value of "C", in any case, means the project is followed: the add icon
        // hides, the text switches and the background changes. The same three-view update is
        // repeated in onEventMainThread(EventType) and in chaseorCancelProject.
        if ("C".equalsIgnoreCase(mProjectIntroduce.isChased)) {
            imgAdd.setVisibility(View.GONE);
            addTv.setText(R.string.have_collect);
            chaseLl.setBackgroundResource(R.drawable.layout3);

        } else {
            chaseLl.setBackgroundResource(R.drawable.immediatelytheblood);
            addTv.setText(R.string.collect);
            imgAdd.setVisibility(View.VISIBLE);
        }
        // The detail request starts only after the follow state has been drawn from the arguments,
        // so that button is correct even if the request fails.
        moviedetail();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent analytics hook before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_reward:
                // An account whose way value is "2" gets TouristsDialog instead of the action. The
                // same check gates favourites, following, the login prompt and the delayed dialog
                // after playback.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(getActivity());
                } else {
                    // The reward screen gets the crew list from projectInfo and the episode mId
                    // from the loaded detail, with "from" set to "drama".
                    Intent intent = new Intent(getActivity(), PlayEndGratuityActivity.class);
                    intent.putExtra("from", "drama");
                    intent.putExtra("crew", projectInfo.getProjectCrewList());
                    intent.putExtra("mId", MovieDetail.getMovieDetail().getmId());
                    startActivity(intent);
                }
                break;
            case R.id.btn_play:
            case R.id.iv_replay:
                // Play and replay do nothing until moviedetail() has stored a detail with a nested
                // movie object.
                if (MovieDetail == null || MovieDetail.getMovieDetail() == null) return;
                // With permission "Y", both buttons are disabled so repeated taps cannot start
                // more requests. UserStartPlay enables them again on every result, including
                // offline, error and failure.
                if ("Y".equals(MovieDetail.getMovieDetail().getPlayPermission())) {
                    mIvReplay.setEnabled(false);
                    mBtnPlay.setEnabled(false);
                    UserStartPlay();
                } else {
                    // The unlock dialog receives the project's unlock message plus the original
                    // price, the current price and the unlock point cost from the detail. Its
                    // "all" choice buys the whole project through allPayToWatch, and its "single"
                    // choice buys this episode through payToWatch.
                    mDramUnlockDialog = new DramUnlockDialog(getActivity(), projectInfo.getUnlockMsg(),
                            MovieDetail.getMovieDetail().getProjectOriginPrice(),
                            MovieDetail.getMovieDetail().getProjectPrice(),
                            MovieDetail.getMovieDetail().getUnlockJpoint(),
                            new DramUnlockDialog.DramUnlockListener() {
                                @Override
                                public void allUnLock() {
                                    allPayToWatch();
                                }

                                @Override
                                public void singleUnLock() {
                                    payToWatch();
                                }
                            });
                    mDramUnlockDialog.show();
                    // analytics hook for the shown dialog
                    boolean tracked = false;
                    if (VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/DramUnlockDialog", "show", "()V",
                            "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) mDramUnlockDialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/DramUnlockDialog", "show",
                            "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) mDramUnlockDialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/DramUnlockDialog", "show",
                            "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) mDramUnlockDialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/ixtetor/boson/common/view/dialog/DramUnlockDialog", "show",
                            "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) mDramUnlockDialog);
                    }
                }
                break;
            case R.id.iv_journal:
                // Asks the host activity to switch to page index 3.
                listener.setCurrentItem(3);
                break;
            case R.id.btn_login:
                enterLogin();
                break;

            case R.id.guardian_ll:
            case R.id.all_num:
                // Opens the container activity, which is told through the "class" extra to host
                // PapaFragment, passing the project piId and this episode's mId.
                Intent intent10 = new Intent(getActivity(), SHContainerActivity.class);
                intent10.putExtra("piId", projectInfo.getPiId());
                intent10.putExtra("mId", projectCommNums.getmId());
                intent10.putExtra("class", PapaFragment.class.getName());
                startActivity(intent10);
                break;
            case R.id.CircleImageView://喵主
                // Opens the profile of the project owner's account.
                UserInfoActivity.startSelf(getActivity(), projectInfo.getProjectOwnerAccount());
                break;
            case R.id.chase_ll:
                chaseorCancelProject();
                break;
        }
    }

    /**
     * Buys a single episode by posting account, token and mId to user/paytowatch. On Result "0" it
     * stores the returned jPoint in the user table and in the in-memory user, updates the coupon
     * count and posts DramUnlockEvent(false, mId). That event sets this episode's permission to
     * "Y" and closes the unlock dialog. Result "4009" opens ChargeActivity with the Data object
     * and uuid; any other result shows the decoded Desc.
     */
    private void payToWatch() {
        new NetworkTask.Builder().direct(App.SERVER_URL + "user/paytowatch")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("mId", MovieDetail.getMovieDetail().getmId())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Dismissed first, so the spinner from onPay closes for every parsed
                            // response. On the unlock-dialog path the loading dialog was never
                            // shown.
                            loading.dismiss();
                            Log.d(TAG, "response");
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                ToastUtil.show(getString(R.string.unlocked_success));
                                int jPoint = json.optJSONObject("Data").optInt("jPoint");
                                // The balance is written both to the local database and to the
                                // in-memory user, so later reads from either place agree.
                                App.daoManager.getUserDao().updateJPoint(jPoint, App.getUserInfo().getAccount());//更新本地数据库
                                App.getUserInfo().setJpoint(jPoint);
                                AppContext.setCoupon(App.context, json.optJSONObject("Data").optInt("coupon"));
                                EventBus.getDefault().post(new DramUnlockEvent(false, MovieDetail.getMovieDetail().getmId()));
                            } else if ("4009".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                ChargeActivity.start(getActivity(), data, uuid);
                            } else {
                                ToastUtil.show(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.reset();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        loading.dismiss();
                        e.printStackTrace();
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.reset();
                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * Buys every episode of the project through project/buyallmovie, using piId instead of mId.
     * Responses are handled as in payToWatch, except that a successful one posts
     * DramUnlockEvent(true, mId), and the event handler then grants permission whatever mId the
     * event carries.
     */
    private void allPayToWatch() {
        new NetworkTask.Builder().direct(App.SERVER_URL + "project/buyallmovie")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", projectInfo.getPiId())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            loading.dismiss();
                            Log.d(TAG, "response");
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                ToastUtil.show(getString(R.string.unlocked_success));
                                int jPoint = json.optJSONObject("Data").optInt("jPoint");
                                App.daoManager.getUserDao().updateJPoint(jPoint, App.getUserInfo().getAccount());//更新本地数据库
                                App.getUserInfo().setJpoint(jPoint);
                                AppContext.setCoupon(App.context, json.optJSONObject("Data").optInt("coupon"));
                                EventBus.getDefault().post(new DramUnlockEvent(true, MovieDetail.getMovieDetail().getmId()));
                            } else if ("4009".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                ChargeActivity.start(getActivity(), data, uuid);
                            } else {
                                ToastUtil.show(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.reset();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        loading.dismiss();
                        e.printStackTrace();
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.reset();
                        }
                    }
                })
                .build()
                .execute();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();

        // After a successful play start, returning to this fragment replaces the play button with
        // the completed-state layout, which holds replay, reward and journal.
        if (mHasPlayed) {
            mBtnPlay.setVisibility(View.GONE);
            mLayoutOnCompleted.setVisibility(View.VISIBLE);
        }

        // Clears the global share-success flag each time the fragment resumes.
        App.isShareSuccess = false;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement Listener. The
        // fragment registers with EventBus so that its onEventMainThread handlers can receive
        // posted events.
        listener = (Listener) context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to any BaseEvent only after playback has started for an account whose way is "2". It
     * then shows TouristsDialog one second later, using a fresh Handler on each call.
     */
    public void onEventMainThread(BaseEvent event) {
        if (mHasPlayed && "2".equals(App.getUserInfo().getWay())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TouristsDialog.start(getActivity());
                }
            }, 1000);
        }
    }

    /**
     * Keeps the follow button in step with other screens. CHASEOR_CANCEL carries the new isChased
     * string. This fragment posts that event from chaseorCancelProject, so it also receives its
     * own post and redraws the same state.
     */
    public void onEventMainThread(EventType eventType) {
        if (eventType == EventType.CHASEOR_CANCEL) {
            String isChased = (String) eventType.getObject();
            if ("C".equalsIgnoreCase(isChased)) {
                imgAdd.setVisibility(View.GONE);
                addTv.setText(R.string.have_collect);
                chaseLl.setBackgroundResource(R.drawable.layout3);

            } else {
                chaseLl.setBackgroundResource(R.drawable.immediatelytheblood);
                addTv.setText(R.string.collect);
                imgAdd.setVisibility(View.VISIBLE);
            }

        } else if (eventType == EventType.SHARE_NUM) {
            // Adds one to the displayed share count, for example "12" becomes "13". The text must
            // hold a plain integer, which moviedetail() sets from the share total.
            ShareNum.setText((Integer.parseInt(ShareNum.getText().toString()) + 1) + "");
        }
    }

    /**
     * Grants play permission after a purchase. An "all" event sets "Y" for any episode. A single
     * event sets "Y" only when its mId equals this detail's mId, so an event for mId "m2" leaves
     * "m1" locked. Without a loaded detail or mId the method returns early and skips the dialog
     * dismissal below.
     */
    public void onEventMainThread(DramUnlockEvent mDramUnlockEvent) {
        if (mDramUnlockEvent != null) {
            if (MovieDetail == null) return;
            if (MovieDetail.getMovieDetail() == null) return;
            if (MovieDetail.getMovieDetail().getmId() == null) return;
            if (mDramUnlockEvent.isAll()) {
                MovieDetail.getMovieDetail().setPlayPermission("Y");
            } else {
                if (MovieDetail.getMovieDetail().getmId().equals(mDramUnlockEvent.getmId())) {
                    MovieDetail.getMovieDetail().setPlayPermission("Y");
                }
            }
        }

        // Reached for a null event too, and for a single event whose mId did not match, so the
        // unlock dialog closes in both cases.
        if (mDramUnlockDialog != null) {
            mDramUnlockDialog.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the hidden-state change to VdsAgent after the framework handles it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * Bound in initView together with the other views; moviedetail() and the like and favourite
     * callbacks switch their drawables.
     */
    private ImageView ivPraise;
    private ImageView ivCollection;

    /**
     * Requests the episode detail with piId, mId and episodeNo from projectCommNums plus the
     * user's account and token. On Result "0" it parses the whole response into MovieDetail and
     * fills the page only when the episode state is "P". It then attaches the praise, collection
     * and share listeners and sets the login prompt for any Result "0". Other results show the
     * decoded Desc, and exceptions or request failures show a retry message.
     */
    public void moviedetail() {

        final String url = App.SERVER_URL + "movie/getmoviedetail";
        NetworkTask.Builder builder = new NetworkTask.Builder()
                .direct(url)
                .addParam("piId", projectCommNums.getPiId())
                .addParam("mId", projectCommNums.getmId())
                .addParam("episodeNo", projectCommNums.getEpisodeNo())
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken());
        builder.listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.d(TAG, "getmoviedetail():::response=" + response);
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("Result");
                    String desc = json.optString("Desc");
                    if ("0".equals(result)) {
                        // The whole response body is mapped onto GetMovieDetail, not just its Data
                        // field, so the class must mirror the full JSON layout.
                        MovieDetail = GsonUtils.instance()
                                .fromJson(response, GetMovieDetail.class);
                        // The state check is case-insensitive. For other states, counts, cover,
                        // text, supporters and extra video segments are left as the layout defines
                        // them.
                        if ("P".equalsIgnoreCase(MovieDetail.getMovieDetail().getEpisodeState())) {
                            papainfo.addAll(MovieDetail.getMovieDetail().getPapaInfoLists());
                            // Each icon shows its pressed drawable only when the flag is exactly
                            // "Y"; any other value, including null, shows the normal drawable.
                            ivPraise.setImageResource("Y".equals(MovieDetail.getMovieDetail().getPlayState().getIsLike()) ?
                                    R.drawable.btn_like_pressed : R.drawable.btn_like_normal);
                            ivCollection.setImageResource("Y".equals(MovieDetail.getMovieDetail().getPlayState().getIsCollection()) ?
                                    R.drawable.btn_collection_pressed : R.drawable.btn_collection_normal);
                            likeType = "Y".equals(MovieDetail.getMovieDetail().getPlayState().getIsLike()) ? "1" : "0";
                            favroiteType = "Y".equals(MovieDetail.getMovieDetail().getPlayState().getIsCollection()) ? "1" : "0";
                            ShareNum.setText(MovieDetail.getMovieDetail().getPlayState().getShareNums() + "");
                            PraiseNum.setText(MovieDetail.getMovieDetail().getPlayState().getLikeNums());
                            CollectionNum.setText(MovieDetail.getMovieDetail().getPlayState().getCollectionNums());
                            GlideUtil.setImage(MovieDetail.getMovieDetail().getCoverUrl(), PreviewImageView,
                                    R.drawable.jnw_default_cover_home_dynamic, R.drawable.jnw_default_cover_home_dynamic);
                            GlideUtil.setAvatar(mProjectIntroduce.projectOwnerHeadImgUrl, circleImageView);
                            introduce.setText(MovieDetail.getMovieDetail().getMovieDesc());
                            Mname.setText(MovieDetail.getMovieDetail().getTitle());
                            // Whether to show the supporter count is decided by the first
                            // episode's papaNo from projectInfo, but the number displayed comes
                            // from this detail. With a first-episode papaNo of null or "0" the
                            // image hides. With "5", allNun reads R.string.gong, then this
                            // detail's papaNo, then R.string.people.
                            if (projectInfo.getFirstEpisodeInfo().getPapaNo() == null || "0".equals(projectInfo.getFirstEpisodeInfo().getPapaNo())) {
                                image.setVisibility(View.GONE);
                            } else {
                                allNun.setText(getString(R.string.gong) + MovieDetail.getMovieDetail().getPapaNo() + getString(R.string.people));
                                image.setVisibility(View.VISIBLE);
                            }
                            // The supporter row appears only when the introduction's isShowPapa is
                            // exactly "Y"; otherwise it is hidden whatever papainfo holds.
                            if ("Y".equals(mProjectIntroduce.isShowPapa)) {
                                guardianLl.setVisibility(View.VISIBLE);
                                if (papainfo != null && papainfo.size() > 0) {
                                    // Fills at most three slots: index 0 is gold, 1 silver and 2
                                    // copper. Each gets the avatar, nickname, a matching border
                                    // colour of width 2 and a click that opens that supporter's
                                    // profile. With two entries, the copper slot keeps its layout
                                    // defaults.
                                    for (int i = 0; i < papainfo.size() && i < 3; i++) {
                                        // Final so that the anonymous click listener can capture
                                        // the entry and read its account when tapped.
                                        final GetMovieDetail.Moviedetail.MoviePapaLists moviePapaLists = papainfo.get(i);
                                        if (i == 0) {
                                            GlideUtil.setAvatar(moviePapaLists.getPapaHeadImgUrl(), ivGold);
                                            tvGold.setText(moviePapaLists.getUserNick());
                                            ivGold.setBorderColor(getResources().getColor(R.color.gold_color));
                                            ivGold.setBorderWidth(2);
                                            ivGold.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    UserInfoActivity.startSelf(getActivity(), moviePapaLists.getPapaAccount());

                                                }
                                            });
                                        } else if (i == 1) {
                                            GlideUtil.setAvatar(moviePapaLists.getPapaHeadImgUrl(), ivSilver);
                                            tvSilver.setText(moviePapaLists.getUserNick());
                                            ivSilver.setBorderColor(getResources().getColor(R.color.silver_color));
                                            ivSilver.setBorderWidth(2);
                                            ivSilver.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    UserInfoActivity.startSelf(getActivity(), moviePapaLists.getPapaAccount());

                                                }
                                            });
                                        } else if (i == 2) {
                                            GlideUtil.setAvatar(moviePapaLists.getPapaHeadImgUrl(), ivCopper);
                                            tvCopper.setText(moviePapaLists.getUserNick());
                                            ivCopper.setBorderColor(getResources().getColor(R.color.copper_color));
                                            ivCopper.setBorderWidth(2);
                                            ivCopper.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    UserInfoActivity.startSelf(getActivity(), moviePapaLists.getPapaAccount());

                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                guardianLl.setVisibility(View.GONE);
                            }

                            // Copies the staff segment's mId, mpId and part URL into a
                            // VideoSegment for the player.
                            GetMovieDetail.Moviedetail.PlayState.StaffInfo staffInfo
                                    = MovieDetail.getMovieDetail().getPlayState().getStaffInfo();
                            if (staffInfo != null) {
                                staffVideo = new VideoSegment();
                                staffVideo.mId = staffInfo.getmId();
                                staffVideo.pId = staffInfo.getMpId();
                                staffVideo.url = staffInfo.getmPartUrl();
                            }

                            ArrayList<GetMovieDetail.Moviedetail.PlayState.MovieFeatureList> featureLists
                                    = MovieDetail.getMovieDetail().getPlayState().getMovieFeatureList();
                            // Only the first feature entry is used; an empty or null list leaves
                            // featureVideo as it was.
                            if (featureLists != null && featureLists.size() > 0) {
                                GetMovieDetail.Moviedetail.PlayState.MovieFeatureList feature = featureLists.get(0);
                                featureVideo = new VideoSegment();
                                featureVideo.mId = feature.getmId();
                                featureVideo.pId = feature.getMpId();
                                featureVideo.url = feature.getmPartUrl();
                            }

                        }

                        // These three listeners are attached for any Result "0", including when
                        // the episode state is not "P", while likeType and favroiteType are only
                        // set inside the "P" branch.
                        mPraise.setOnClickListener(new OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                UserLike(MovieDetail.getMovieDetail().getmId(), likeType);

                            }
                        });

                        mCollection.setOnClickListener(new OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // An account whose way is "2" is shown TouristsDialog, as for
                                // reward and follow; other accounts send the current favroiteType.
                                if ("2".equals(App.getUserInfo().getWay())) {
                                    TouristsDialog.start(getActivity());
                                } else {
                                    UserFavroite(MovieDetail.getMovieDetail().getmId(), favroiteType);
                                }
                            }
                        });
                        mShare.setOnClickListener(new OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The share screen gets the share URL, title, project description,
                                // cover and mId. It is started for a result so that
                                // onActivityResult can report a completed share.
                                Intent intent = ShareStartUtil.getIntent(getActivity());
                                Bundle bundle = new Bundle();
                                bundle.putString("webpageUrl", MovieDetail.getMovieDetail().getPlayState().getShareUrl());
                                bundle.putString("title", MovieDetail.getMovieDetail().getTitle());
                                bundle.putString("description", projectInfo.getProjectDesc());
                                bundle.putString("thumbImageUrl", MovieDetail.getMovieDetail().getCoverUrl());
                                bundle.putString("mId", MovieDetail.getMovieDetail().getmId());
                                intent.putExtras(bundle);
                                intent.putExtra("user_action", "share");
                                startActivityForResult(intent, REQUEST_CODE_SHARE);
                            }
                        });
                        // The login prompt is shown only when the episode is locked and the
                        // account's way is "2". With permission "Y", or for any other account, it
                        // stays hidden.
                        if ("Y".equals(MovieDetail.getMovieDetail().getPlayPermission())) {
                            mLayoutNeedLogin.setVisibility(View.GONE);
                        } else {
                            if ("2".equals(App.getUserInfo().getWay())) {
                                mLayoutNeedLogin.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutNeedLogin.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ToastUtil.show(Util.unicode2String(desc));
                    }
                } catch (Exception e) {
                    // Also catches errors from the view updates above, so any partial fill is
                    // followed by a retry toast.
                    e.printStackTrace();
                    ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                }

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtil.show(getString(R.string.operation_failed_please_retry_later));

            }
        });
        // The listener is attached to the builder before build, so the callbacks above receive
        // this request's result.
        builder.build().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_SHARE is handled. A result counts only with RESULT_OK, non-null data
        // and a "share_result" extra equal to "success"; it is then reported through UserShare
        // with type "0".
        switch (requestCode) {
            case REQUEST_CODE_SHARE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("share_result");
                    if ("success".equals(result)) {
                        UserShare(MovieDetail.getMovieDetail().getmId(), "0");
                    }
                }
                break;
        }
        // The superclass is called after the switch, so other request codes still go through the
        // framework's default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts playback. It posts account, mid and token plus a sign parameter to UserStartPlay,
     * turns the Data object into albumInfo and opens MediaPlayerActivity with album, share and
     * guide extras and any staff or feature segments. It then writes a viewing-history entry.
     * Every result enables the play and replay buttons again, since onClick disabled them.
     */
    private void UserStartPlay() {
        // Offline taps enable the buttons again at once and send no request.
        if (!Util.isNetworkConnected(getActivity())) {
            ToastUtil.show(getString(R.string.network_not_connected));
            mBtnPlay.setEnabled(true);
            mIvReplay.setEnabled(true);
            return;
        }

        final String url = App.SERVER_URL + "UserStartPlay";
        // The sign is the MD5 of account, mid and token joined in that order with a fixed suffix
        // string. UserLike, UserShare and UserFavroite build theirs the same way with their own
        // fields in between.
        new NetworkTask.Builder().direct(url).addParam("account", App.getUserInfo().getAccount()).
                addParam("mid", projectCommNums.getmId()).addParam("token", App.getUserInfo().getToken()).
                addParam("sign", Util.MD5(App.getUserInfo().getAccount() + projectCommNums.getmId() + App.getUserInfo().getToken() + "SIGN_SECRET_PLACEHOLDER")).
                listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // 更新最近播放记录
                            ACache.get(getActivity()).put(projectCommNums.getPiId(), projectCommNums.getmId());
                            JSONObject json = new JSONObject(response);
                            // getString throws JSONException when a key is absent, unlike the
                            // optString calls used elsewhere. That exception goes to the first
                            // catch below.
                            String result = json.getString("Result");
                            String desc = json.getString("Desc");
                            if ("0".equals(result)) {
                                mBtnPlay.setEnabled(true);
                                mIvReplay.setEnabled(true);
                                JSONObject jsonObject = json.getJSONObject("Data");

                                albumInfo = JsonUtil.Json2T(jsonObject.toString(), AlbumInfo.class);
                                // The flag is set before the player starts, so onResume shows the
                                // completed-state layout when the user comes back.
                                mHasPlayed = true;
                                // The player opens only when the nested movie detail exists;
                                // otherwise the request still counts as played but nothing is
                                // shown.
                                if (MovieDetail.getMovieDetail() != null) {
                                    Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
                                    intent.putExtra("albumInfo", albumInfo);
                                    intent.putExtra("webpageUrl", MovieDetail.getMovieDetail().getPlayState().getShareUrl());
                                    intent.putExtra("title", MovieDetail.getMovieDetail().getTitle());
                                    intent.putExtra("description", projectInfo.getProjectDesc());
                                    intent.putExtra("thumbImageUrl", MovieDetail.getMovieDetail().getCoverUrl());
                                    Log.d(TAG, "isGuided=" + albumInfo.getIsGuided());
                                    intent.putExtra("isGuided", albumInfo.getIsGuided());
                                    Log.d(TAG, "guideVideoUrl=" + albumInfo.getGuideVideoUrl());
                                    intent.putExtra("guideVideoUrl", albumInfo.getGuideVideoUrl());

                                    if (staffVideo != null) {
                                        intent.putExtra("staffVideo", staffVideo);
                                    }

                                    if (featureVideo != null) {
                                        intent.putExtra("featureVideo", featureVideo);
                                    }

                                    startActivity(intent);
                                    // 记录到个人中心的观看历史
                                    recordHistory(projectCommNums.getPiId(), projectCommNums.getmId(), albumInfo.getCoverUrl(), mProjectIntroduce.projectName, projectCommNums.getEpisodeNo());
                                }
                            } else {
                                mBtnPlay.setEnabled(true);
                                mIvReplay.setEnabled(true);
                                ToastUtil.show(Util.unicode2String(desc));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mBtnPlay.setEnabled(true);
                            mIvReplay.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mBtnPlay.setEnabled(true);
                            mIvReplay.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mBtnPlay.setEnabled(true);
                        mIvReplay.setEnabled(true);
                    }
                }).
                build().execute();
    }


    /**
     * Keeps a per-account viewing history as a JSON list in ACache, under the account followed by
     * "MY_HISTORY_RECORD". An earlier type-2 entry for the same piId is removed and the new record
     * goes to the front. For example, [A (piId 7), B (piId 9)] becomes [new (piId 9), A (piId 7)]
     * after playing piId 9. The time is stored as MM-dd HH:mm.
     */
    private void recordHistory(String piId, String mId, String mCoverImage, String mName, String episodeNo) throws
            Exception {
        String historyStr = ACache.get(App.context).getAsString(App.getUserInfo().getAccount() + "MY_HISTORY_RECORD");
        if (!TextUtils.isEmpty(historyStr)) {
            List<HistoryRecord> mList = GsonUtils.instance().fromJson(historyStr, new
                    TypeToken<ArrayList<HistoryRecord>>() {
            }.getType());
            // If the stored text parses to a null list, nothing is written and the history stays
            // as it was.
            if (mList != null) {
                HistoryRecord mHistoryRecord = new HistoryRecord();

                // Removes matching entries in place. Only records of type 2 with an equal piId are
                // dropped, and a null piId never matches.
                for (int i = 0; i < mList.size(); i++) {
                    HistoryRecord tempHistoryRecord = mList.get(i);
                    if (2 == tempHistoryRecord.getType()) {
                        if (piId != null && piId.equals(tempHistoryRecord.getPiId())) {
                            mList.remove(i);
                        }
                    }
                }
                mHistoryRecord.setType(2);
                mHistoryRecord.setLabelType(2);
                // Posted in both branches with type "2" and piId, right after the record's type
                // fields are set.
                HomeRecommendAdapter.postEvent(String.valueOf(2), piId);
                mHistoryRecord.setPiId(piId);
                mHistoryRecord.setMid(mId);
                mHistoryRecord.setCoverImg(mCoverImage);
                mHistoryRecord.setTitle(mName);
                mHistoryRecord.setTime(Util.getCurrentMonth(System.currentTimeMillis
                        (), "MM-dd HH:mm"));
                mHistoryRecord.setNumber(episodeNo);
                // Inserting at index 0 keeps the newest play first in the stored list.
                mList.add(0, mHistoryRecord);
                String str = GsonUtils.instance().toJson(mList);
                ACache.get(App.context).put(App.getUserInfo().getAccount() + "MY_HISTORY_RECORD", str);
            }
        } else {
            HistoryRecord mHistoryRecord = new HistoryRecord();
            mHistoryRecord.setType(2);
            mHistoryRecord.setLabelType(2);
            mHistoryRecord.setPiId(piId);
            mHistoryRecord.setMid(mId);
            HomeRecommendAdapter.postEvent(String.valueOf(2), piId);
            mHistoryRecord.setCoverImg(mCoverImage);
            mHistoryRecord.setTitle(mName);
            mHistoryRecord.setTime(Util.getCurrentMonth(System.currentTimeMillis
                    (), "MM-dd HH:mm"));
            mHistoryRecord.setNumber(episodeNo);
            List<HistoryRecord> mList = new

                    ArrayList<HistoryRecord>();

            mList.add(mHistoryRecord);
            String str = GsonUtils.instance().toJson(mList);
            ACache.get(App.context).put(App.getUserInfo().getAccount() +
                    "MY_HISTORY_RECORD", str);
        }
    }

    /**
     * PayForEpisodeDialog read by the purchase and product-list callbacks. It is reset after a
     * failure and dismissed when PayActivity opens, and each use first checks that it is non-null
     * and showing.
     */
    PayForEpisodeDialog dialog;
    /**
     * Handles the product list response. Data's productList and productTips strings are parsed
     * with Gson into lists. A non-empty product list opens PayActivity with both lists and closes
     * the dialog. An empty list, an error result, a parse error or a request failure shows a toast
     * and resets the dialog.
     */
    private INetworkListener mGetProductListListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "response=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                if ("0".equals(result)) {
                    JSONObject data = json.optJSONObject("Data");
                    // A response without a Data object gives a null data here, and the resulting
                    // exception is handled by the catch like any other parse error.
                    ArrayList<Product> productList = GsonUtils.instance()
                            .fromJson(data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                            }.getType());
                    ArrayList<ProductTip> productTips = GsonUtils.instance()
                            .fromJson(data.optString("productTips"), new TypeToken<ArrayList<ProductTip>>() {
                            }.getType());
                    if (productList != null && productList.size() > 0) {
                        Intent intent = new Intent(getActivity(), PayActivity.class);
                        intent.putExtra("products", productList);
                        intent.putExtra("tips", productTips);
                        startActivity(intent);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        ToastUtil.show(getString(R.string.abnormal_service));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.reset();
                        }
                    }
                } else {
                    ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.reset();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(getString(R.string.abnormal_service));
                if (dialog != null && dialog.isShowing()) {
                    dialog.reset();
                }
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.abnormal_service));
            if (dialog != null && dialog.isShowing()) {
                dialog.reset();
            }
        }
    };

    @Override
    public void onCharge() {
        Log.d(TAG, "onCharge()");
        getProductList();
    }

    @Override
    public void onPay() {
        Log.d(TAG, "onPay");
        loading.show();
        // analytics hook for the shown dialog
        boolean tracked = false;
        // Same first-match analytics check as for the unlock dialog, here run for
        // LoadingDialog.show().
        if (VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) loading);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) loading);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) loading);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) loading);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                payToWatch();
            }
        }, 1000);
    }

    /**
     * Requests the purchasable products with client type "A"; mGetProductListListener handles the
     * result.
     */
    public void getProductList() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/getproductlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("clientType", "A")
                .listen(mGetProductListListener)
                .build()
                .execute();
    }

    /**
     * Sends the current like state as op. On success it flips the page: with likeType "0" the icon
     * becomes pressed and the count goes up by one ("41" to "42"), and likeType becomes "1". With
     * "1" the reverse happens. A failure response shows the server message, and a request failure
     * changes nothing.
     */
    public void UserLike(String mid, final String op) {
        if (!Util.isNetworkConnected(App.context)) {
            ToastUtil.show(getResources().getString(R.string.network_error));
            return;
        }
        final String url = App.SERVER_URL + "UserLike";
        new NetworkTask.Builder().direct(url).addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken()).addParam("mid", mid).addParam("op", op).addParam("sign", Util.MD5(App.getUserInfo().getAccount() + mid + op + App.getUserInfo().getToken() + "SIGN_SECRET_PLACEHOLDER"))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            BaseResponse baseResponse = GsonUtils.fromJson(response, BaseResponse.class);
                            if (baseResponse.isSuccess()) {
                                if ("0".equals(likeType)) {
                                    ivPraise.setImageResource(R.drawable.btn_like_pressed);
                                    PraiseNum.setTextColor(getResources().getColor(R.color.title));
                                    // The count text must hold a plain integer; otherwise parseInt
                                    // throws and the catch leaves icon, count and likeType
                                    // unchanged.
                                    PraiseNum.setText((Integer.parseInt(PraiseNum.getText().toString()) + 1) + "");
                                    likeType = "1";
                                } else if ("1".equals(likeType)) {
                                    ivPraise.setImageResource(R.drawable.btn_like_normal);
                                    PraiseNum.setText((Integer.parseInt(PraiseNum.getText().toString()) - 1) + "");
                                    PraiseNum.setTextColor(getResources().getColor(R.color.text_color_gray));
                                    likeType = "0";
                                }
                            } else {
                                ToastUtil.show(baseResponse.msg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }).build().execute();
    }

    /**
     * Reports a completed share, with the mid and share_type sent to UserShare. Both callbacks are
     * empty, so the result never changes the page.
     */
    private void UserShare(String mid, String type) {
        if (!Util.isNetworkConnected(getActivity())) {
            ToastUtil.show(getResources().getString(R.string.network_error));
            return;
        }
        final String url = App.SERVER_URL + "UserShare";
        new NetworkTask.Builder().direct(url).addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken()).addParam("mid", mid).addParam("share_type", type).addParam("sign", Util.MD5(App.getUserInfo().getAccount() + mid + type + App.getUserInfo().getToken() + "SIGN_SECRET_PLACEHOLDER")).listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(Exception e) {

            }
        }).build().execute();
    }

    /**
     * Same toggle scheme as UserLike, for favourites: the current favroiteType is sent as op and
     * flipped when the response has Result "0", moving the collection count by one. Only
     * JSONException is caught here.
     */
    private void UserFavroite(String mid, final String op) {
        if (!Util.isNetworkConnected(App.context)) {
            ToastUtil.show(getResources().getString(R.string.network_error));
            return;
        }
        final String url = App.SERVER_URL + "UserFavroite";
        new NetworkTask.Builder().direct(url).addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken()).addParam("mid", mid).addParam("op", op).addParam("sign", Util.MD5(App.getUserInfo().getAccount() + mid + op + App.getUserInfo().getToken() + "SIGN_SECRET_PLACEHOLDER"))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                if (favroiteType.equals("0")) {
                                    CollectionNum.setTextColor(getResources().getColor(R.color.title));
                                    ivCollection.setImageResource(R.drawable.btn_collection_pressed);
                                    CollectionNum.setText((Integer.parseInt(CollectionNum.getText().toString()) + 1) + "");
                                    favroiteType = "1";
                                } else if (favroiteType.equals("1")) {
                                    CollectionNum.setTextColor(getResources().getColor(R.color.text_color_gray));
                                    ivCollection.setImageResource(R.drawable.btn_collection_normal);
                                    CollectionNum.setText((Integer.parseInt(CollectionNum.getText().toString()) - 1) + "");
                                    favroiteType = "0";
                                }
                            } else {
                                ToastUtil.show(Util.unicode2String(desc));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }).build().execute();
    }


    /**
     * Follows or unfollows the project. Accounts with way "2" get TouristsDialog and offline taps
     * get a toast. Otherwise the button is disabled until the response and the request carries
     * action "N" when the project is followed and "C" when it is not. On Result "0" it posts
     * ChaseProjectEvent, flips isChased, redraws the button, shows a toast and broadcasts the new
     * value with CHASEOR_CANCEL.
     */
    public void chaseorCancelProject() {
        if ("2".equals(App.getUserInfo().getWay())) {
            TouristsDialog.start(getActivity());
        } else {
            if (!Util.isNetworkConnected(getActivity())) {
                ToastUtil.show(getString(R.string.network_error));
            } else {
                chaseLl.setEnabled(false);
                final String url = App.SERVER_URL + "project/chaseorcancelproject";
                new NetworkTask.Builder().direct(url).addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).
                        addParam("piId", projectInfo.getPiId()).addParam("action", ("C".equalsIgnoreCase(mProjectIntroduce.isChased)) ? "N" : "C").listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The button is enabled again before parsing, so a malformed response does
                        // not leave it disabled.
                        chaseLl.setEnabled(true);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            if ("0".equals(result)) {
                                EventBus.getDefault().post(new ChaseProjectEvent());
                                // Flips the state case-insensitively: "c" or "C" becomes "N", and
                                // any other value becomes "C". The stored value is therefore
                                // always uppercase, which the exact "C" check after it relies on.
                                mProjectIntroduce.isChased = ("C".equalsIgnoreCase(mProjectIntroduce.isChased)) ? "N" : "C";
                                if ("C".equals(mProjectIntroduce.isChased)) {
                                    imgAdd.setVisibility(View.GONE);
                                    addTv.setText(R.string.have_collect);
                                    chaseLl.setBackgroundResource(R.drawable.layout3);
                                    ToastUtil.show(getString(R.string.collection_of_success));
                                } else {
                                    chaseLl.setBackgroundResource(R.drawable.immediatelytheblood);
                                    addTv.setText(R.string.collect);
                                    imgAdd.setVisibility(View.VISIBLE);
                                    ToastUtil.show(getString(R.string.cancel_the_collection));
                                }
                                // Other screens and this fragment's own EventType handler receive
                                // the new isChased value through this event.
                                EventBus.getDefault().post(EventType.CHASEOR_CANCEL.setObject(mProjectIntroduce.isChased));
                            } else {
                                ToastUtil.show(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        chaseLl.setEnabled(true);
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                    }
                })
                        .build()
                        .execute();
            }
        }
    }

    private void enterLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task to the front,
        // removing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        App.onlyLogin();
    }

    /**
     * Acts only on charge results for this fragment's uuid that report success. It then asks the
     * open unlock dialog to refresh after the charge that ChargeActivity started.
     */
    public void onEventMainThread(ChargeResult data) {
        if (uuid.equals(data.uuid)) {
            if (data.success) {
                if (mDramUnlockDialog != null) {
                    mDramUnlockDialog.updateDialog();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to VdsAgent after the framework's own handling.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visibility hint to VdsAgent once the superclass has stored it.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
