/*
 * Task-center screen that fetches the user's tasks from tk/list and shows them in a
 * pull-to-refresh RecyclerView, with a sign-in counter row placed first. A tap on a task button is
 * routed by its receive state and sub-type to in-app navigation, an external app, a reward claim
 * or a share popup. Several of these actions report to a server endpoint and then call onRefresh,
 * so the list is rebuilt from the server's answer. A retroactive sign-in button shows one reused
 * dialog whose text depends on the retroactive fields saved by the last list load. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.ixtetor.activity.user;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.activity.task.PhoneBindActivity;
import com.ixtetor.activity.task.TaskShareCartoonActivity;
import com.ixtetor.adapter.TaskAdapter;
import com.ixtetor.bean.Response.NewShareTaskList;
import com.ixtetor.bean.Response.RetroactiveResponse;
import com.ixtetor.bean.Response.ShareTaskList;
import com.ixtetor.bean.Response.TaskList;
import com.ixtetor.bean.Response.TaskListResponse;
import com.ixtetor.bean.Response.TaskRewardResponse;
import com.ixtetor.boson.common.util.ActivitySkipUtil;
import com.ixtetor.boson.common.view.popupwindow.SharePopWindowHelper;
import com.ixtetor.boson.ui.my.activity.TreasureBoxActivity;
import com.ixtetor.dialog.JNWGeneralDialog;
import com.ixtetor.dialog.TaskAllDialog;
import com.ixtetor.dialog.TaskJpointDialog;
import com.ixtetor.events.TaskDailyShareEvent;
import com.ixtetor.events.TaskListNotifyEvent;
import com.ixtetor.events.TaskRefreshEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.ProductTip;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  任务列表
 */
public class TaskListActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Request codes for startActivityForResult; onActivityResult reloads the list when any of
     * these four comes back with result code 101.
     */
    private static final int RESULT_BIND_PHONE = 22;
    private static final int RESULT_INVITE_FRIEND = 23;
    private static final int RESULT_SHARE_CARTOON = 24;
    private static final int RESULT_RECHARGE = 25;

    /**
     * Backing rows for the adapter; list() clears and refills it and then calls
     * notifyDataSetChanged, so index 0 is always the sign-in counter row after a successful load.
     */
    private List<TaskList> data = new ArrayList<>();
    private TaskAdapter mTaskAdapter;

    @Bind(R.id.recycler)
    RecyclerView mRecycler;
    @Bind(R.id.swipelayout)
    SwipeRefreshExpandLayout mSwipelayout;
    @Bind(R.id.ll_root)
    LinearLayout mLlRoot;
    @Bind(R.id.view_popu_anchor)
    View mView;

    private SharePopWindowHelper mSharePopWindowHelper;

    /**
     * Created together with mSharePopWindowHelper in share(); onActivityResult forwards QZone
     * share results to the Tencent SDK only while both are non-null.
     */
    private QQUiListener mQQUiListener;
    @Bind(R.id.tv_retroactive)
    TextView retroactive;
    /**
     * One dialog instance shared by the retroactive flows; it is built on first use and
     * reconfigured through setters each time, so the constructor flags only apply when it is first
     * created.
     */
    private JNWGeneralDialog generalDialog;
    /**
     * Values of the Result field from tk/signinretroactive that getRetroactiveState switches on;
     * RESULT_RETROACTIVE is the success value.
     */
    private static final String RESULT_RETROACTIVE_NOT_RECORD = "T01001";
    private static final String RESULT_RETROACTIVE_NOT_CARD = "T01002";
    private static final String RESULT_RETROACTIVE = "0";
    /**
     * Both fields are copied from the last successful tk/list answer and stay null before it
     * arrives, which makes the retroactive button show the no-record dialog.
     */
    private String retroactiveDate;
    private String retroactiveTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind so the ids can be found, and bind must
        // run before initView touches the bound fields.
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_task_list);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive TaskRefreshEvent and TaskDailyShareEvent; it
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
        initToolbar(getString(R.string.task_center));
        initView();
    }

    private void initView() {

        retroactive.setVisibility(View.VISIBLE);
        retroactive.setOnClickListener(v -> {
            // A retroactive count above zero opens the dialog that offers a retroactive sign-in;
            // an empty or zero count opens the plain notice instead.
            if (!TextUtils.isEmpty(retroactiveTimes) && Integer.valueOf(retroactiveTimes) > 0) {
                SpannableStringBuilder content = JointString();
                HaveRecord(content);
            } else {
                String notRecordContent = getResources().getString(R.string.task_list_retroactive_not);
                NotRecord(notRecordContent);
            }
        });
        // Only pull-down refresh is offered; the whole list comes from one tk/list request, so
        // there is no paging.
        mSwipelayout.setLoadMoreEnabled(false);
        mSwipelayout.setRefreshEnabled(true);
        mSwipelayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(manager);
        mTaskAdapter = new TaskAdapter(this, this, data);
        initAdapter();
        mRecycler.setAdapter(mTaskAdapter);
        // Starts the first load right away, so the list is filled without the user pulling down.
        onRefresh();
    }

    /**
     * Builds the dialog text from the saved count and date and colors both values. It returns an
     * empty builder when either field is empty or the count is zero.
     */
    private SpannableStringBuilder JointString() {
        int firstColorStrLength = 0;
        int secondColorStrLength = 0;
        SpannableStringBuilder stringBuilder = null;
        if (!TextUtils.isEmpty(retroactiveDate) && !TextUtils.isEmpty(retroactiveTimes) && Integer.valueOf(retroactiveTimes) != 0) {
            String formatRetroactiveDate = formatRetroactiveDate(retroactiveDate);
            String contentStr = getResources().getString(R.string.task_list_retroactive_existing, retroactiveTimes, formatRetroactiveDate);
            stringBuilder = new SpannableStringBuilder(contentStr);
            // The spans use fixed offsets into the formatted string resource: the count is taken
            // to start at index 8 and the date 10 characters after the count ends. For example,
            // with a count "2" and a formatted date of six characters, the spans cover [8,9) and
            // [19,25).
            int firstStrLength = 8;
            firstColorStrLength = retroactiveTimes.length();
            int secondStrLength = 10;
            secondColorStrLength = formatRetroactiveDate.length();
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.doujin_detail_release)), firstStrLength, firstStrLength + firstColorStrLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.doujin_detail_release)), firstStrLength + firstColorStrLength + secondStrLength, firstStrLength + firstColorStrLength + secondStrLength + secondColorStrLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder = new SpannableStringBuilder();
        }
        return stringBuilder;
    }

    /**
     * Turns a value shaped like "YYYY-MM-DD" into "MM月DD日". It drops the first five characters,
     * replaces the separator now at index 2 with 月 and appends 日. Shorter input would fail in
     * delete or replace.
     */
    private String formatRetroactiveDate(String date) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(date);
        stringBuilder.delete(0, 5);
        stringBuilder.replace(2, 3, "月");
        stringBuilder.append("日");
        return stringBuilder.toString();
    }

    /**
     * Shown after the server answers RESULT_RETROACTIVE_NOT_CARD; its confirm button opens
     * JnwtvVipActivity and closes the dialog.
     */
    private void getRetroactiveCard(String content) {
        String title = getResources().getString(R.string.alert);
        String ensureBt = getResources().getString(R.string.to_get);
        if (generalDialog == null)
            generalDialog = new JNWGeneralDialog(this, title, content, "", ensureBt, true, false, true);
        generalDialog.setCloseVisible(true);
        generalDialog.setTitle(title);
        generalDialog.setContent(content);
        generalDialog.setCancelVisible(false);
        generalDialog.setEnsure(ensureBt);
        generalDialog.setEnsureClickListener(() -> {
            startActivity(new Intent(this, JnwtvVipActivity.class));
            generalDialog.dismiss();
        });
        generalDialog.show();
    }

    /**
     * Confirming here dismisses the dialog and then asks the server for the retroactive sign-in;
     * the outcome is handled in getRetroactiveState.
     */
    private void HaveRecord(SpannableStringBuilder content) {
        String title = getResources().getString(R.string.alert);
        String ensureBt = getResources().getString(R.string.retroactive);
        if (generalDialog == null)
            generalDialog = new JNWGeneralDialog(this, title, content, "", ensureBt, true, false, true);
        generalDialog.setCloseVisible(true);
        generalDialog.setTitle(title);
        generalDialog.setContent(content);
        generalDialog.setCancelVisible(false);
        generalDialog.setEnsure(ensureBt);
        generalDialog.setEnsureClickListener(() -> {
            generalDialog.dismiss();
            getRetroactiveState();
        });
        generalDialog.show();
    }

    private void NotRecord(String content) {
        String title = getResources().getString(R.string.alert);
        String ensureBt = getResources().getString(R.string.know);
        if (generalDialog == null)
            generalDialog = new JNWGeneralDialog(this, title, content, "", ensureBt, false, false, true);
        // Unlike the other two dialog modes, the close button is hidden here, so the confirm
        // button is the way out.
        generalDialog.setCloseVisible(false);
        generalDialog.setTitle(title);
        generalDialog.setContent(content);
        generalDialog.setCancelVisible(false);
        generalDialog.setEnsure(ensureBt);
        generalDialog.setEnsureClickListener(() -> generalDialog.dismiss());
        generalDialog.show();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before super.onBackPressed so that it is in place before the activity
        // finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void initAdapter() {
        //自定义adapter的监听事件
        mTaskAdapter.setBtnClickListner(new TaskAdapter.BtnClickListener() {
            // Routes a button tap by receive state: "1" opens the task's target, "2" only shows a
            // toast, and "3" claims the reward, except sub-type "9", which goes to startAttention.
            // A null state shows the service-error toast, and any other value does nothing.
            @Override
            public void setBtnClick(final TaskList aTaskList) {
                //领取
                if (aTaskList.getReceiveState() == null) {
                    toast(getString(R.string.abnormal_service));
                } else if (aTaskList.getReceiveState().equals("1")) {
                    goToOtherActivity(aTaskList);
                } else if (aTaskList.getReceiveState().equals("2")) {
                    toast(getString(R.string.has_the_prize));
                } else if (aTaskList.getReceiveState().equals("3")) {
                    if (aTaskList.getTaskSubType().equals("9")) {
                        startAttention(aTaskList);
                    } else {
                        exchangeReward(aTaskList.getTiId());
                    }
                }
            }
        });
    }

    // 按任务子类型跳转到对应页面
    private void goToOtherActivity(final TaskList aTaskList) {
        // Each handled sub-type has one button-target value that triggers in-app handling; any
        // other target, and any sub-type not listed, falls through to
        // ActivitySkipUtil.taskSkipActivity. A null sub-type shows the service-error toast.
        if (aTaskList.getTaskSubType() == null)
            toast(getString(R.string.abnormal_service));
        else if (aTaskList.getTaskSubType().equals("1"))// 绑定手机
        {
            if ("20".equals(aTaskList.getButtonTarget())) {
                startActivityForResult(new Intent(this, PhoneBindActivity.class), RESULT_BIND_PHONE);
            } else {
                ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());
            }
        } else if (aTaskList.getTaskSubType().equals("2"))// 去充值
        {
            if ("3".equals(aTaskList.getButtonTarget())) {
                MobclickAgent.onEvent(this, "recharge");
                // Recharge first loads the product list; PayActivity is started from
                // mGetProductListListener only when that request succeeds.
                getProductList();
            } else {
                ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());
            }
        } else if (aTaskList.getTaskSubType().equals("3"))// 关注微信
        {
            goToWeixin(aTaskList);
        } else if (aTaskList.getTaskSubType().equals("4"))// 应用商店好评
        {

            goToMarket(this, getPackageName(), aTaskList);
        } else if (aTaskList.getTaskSubType().equals("6")) //分享漫画
        {
            if ("21".equals(aTaskList.getButtonTarget())) {
                startActivityForResult(new Intent(this, TaskShareCartoonActivity.class), RESULT_SHARE_CARTOON);
            } else {
                ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());
            }
        } else if (aTaskList.getTaskSubType().equals("7"))// 每日分享
        {
            if ("22".equals(aTaskList.getButtonTarget()))
                share();
            else
                ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());
        } else if (aTaskList.getTaskSubType().equals("9")) {
            startAttention(aTaskList);
        } else if (aTaskList.getTaskSubType().equals("11")) {
            ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());
        } else {
            ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());

        }
    }

    private void startAttention(final TaskList aTaskList) {
        // For target "998" the reward coin and task id go along as AMOUNT and ID. Any other target
        // posts a TaskListNotifyEvent before navigating.
        if ("998".equals(aTaskList.getButtonTarget())) {
            ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget(), new HashMap<String, Object>() {
                {
                    put("AMOUNT", aTaskList.getRewardCoin());
                    put("ID", aTaskList.getTiId());
                }
            });
        } else {
            postEvent(new TaskListNotifyEvent());
            ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());
        }


    }


    private void startCallForPages(TaskList aTaskList) {
        ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());
    }


    /**
     * Opens the store's details screen through an explicit component and action; any exception
     * while starting it, not just a missing activity, ends in the not-installed toast.
     */
    private void leshiMarket(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setClassName("com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity");
        intent.setAction("com.letv.app.appstore.appdetailactivity");
        intent.putExtra("packageName", packageName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            toast(getString(R.string.your_phone_is_not_installed_application_market));
        }
    }

    private void goToWeixin(final TaskList aTaskList) {
        // For target "19" the share app name is copied to the clipboard and the launcher activity
        // of com.tencent.mm is started in a new task. goWx then reports the action at once,
        // without waiting for any result from that app.
        if ("19".equals(aTaskList.getButtonTarget())) {
            boolean isServiceRunning = isWeixinAvilible(TaskListActivity.this);
            if (!isServiceRunning) {
                toast(getString(R.string.please_install_wechat_client));
            } else {
                toast(getString(R.string.replicated) + getString(R.string.share_app_name) + getString(R.string.to_wechat_replicate_search));
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(getString(R.string.share_app_name));
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivityForResult(intent, 0);
                goWx();
            }
        } else {
            ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());
        }

    }

    /**
     * Scans every installed package for com.tencent.mm and returns false when the package list is
     * null or holds no match.
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取补签状态
    private void getRetroactiveState() {
        // Without a network only a toast is shown; the dialog was already dismissed by its confirm
        // button.
        if (!isNetworkConnected())
            toast(getString(R.string.network_not_connected));
        else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "tk/signinretroactive")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            // On success the dialog is dismissed again and the toast shows the
                            // reward amount; NOT_RECORD reuses the dialog as a notice; NOT_CARD
                            // swaps it for the get-card prompt. Any other Result is ignored.
                            RetroactiveResponse jsonObject = (RetroactiveResponse) fromJson(response, RetroactiveResponse.class);
                            String notRecordContent = null;
                            String notCardContent = null;
                            switch (jsonObject.Result) {
                                case RESULT_RETROACTIVE:
                                    generalDialog.dismiss();
                                    ToastUtil.show(getResources().getString(R.string.task_list_retroactive_success, jsonObject.mData.getRewardAmt()));
                                    break;
                                case RESULT_RETROACTIVE_NOT_RECORD:
                                    notRecordContent = getResources().getString(R.string.task_list_retroactive_not);
                                    NotRecord(notRecordContent);
                                    break;
                                case RESULT_RETROACTIVE_NOT_CARD:
                                    generalDialog.dismiss();
                                    notCardContent = getResources().getString(R.string.task_list_retroactive_get_card_content);
                                    getRetroactiveCard(notCardContent);
                                    break;
                                default:
                                    break;
                            }
                            // Runs for every parsed answer, whichever branch was taken, so the
                            // retroactive fields and rows are reloaded.
                            onRefresh();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            toast(e.toString());
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }

    /**
     * Reports the attention action to tk/attentionjnw. Only a Result of "0" triggers the reload,
     * which is posted to mRecycler with a 3000 ms delay; other values and parse errors leave the
     * list as it is.
     */
    private void goWx() {

        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "tk/attentionjnw")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String flag = obj.optString("Result");
                                if (flag.equals("0")) {
                                    mRecycler.postDelayed(() -> onRefresh(), 3000);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            toast(e.toString());
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }

    /**
     * Builds a new popup helper and QQ listener on each call and fills the popup from
     * mNewShareTaskList, so it shows the share entries from the last successful list load. mView
     * is the popup anchor.
     */
    private void share() {
        // 分享
        mSharePopWindowHelper = SharePopWindowHelper.newInstance();
        mQQUiListener = new QQUiListener();
        mSharePopWindowHelper.init(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, mSharePopWindowHelper.createView(this, mNewShareTaskList, mQQUiListener), mView);
    }

    /**
     * Claims the reward of task tiId. The loading indicator is shown before the request and hidden
     * in both callbacks.
     */
    private void exchangeReward(String tiId) {
        if (!isNetworkConnected())
            toast(getString(R.string.network_not_connected));
        else {
            showOrHideLoading(true);
            NetworkTask networkTask = new NetworkTask.Builder().direct(App.SERVER_URL + "tk/exchangereward")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("tiId", tiId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            showOrHideLoading(false);
                            TaskRewardResponse r = (TaskRewardResponse) fromJson(response, TaskRewardResponse.class);
                            if (r.isSuccess()) {
                                // A null on either reward value aborts with the service-error
                                // toast. If either is "0" the single-reward dialog is shown,
                                // otherwise the dialog with both; for example, exe "0" and jpoint
                                // "5" give showOnlyDialog. A failed isSuccess gives no feedback
                                // beyond hiding the loader.
                                if (r.mData.getRewardExe() == null || r.mData.getRewardJpoint() == null) {
                                    toast(getString(R.string.abnormal_service));
                                    return;
                                }
                                if (r.mData.getRewardExe().equals("0") || r.mData.getRewardJpoint().equals("0")) {
                                    showOnlyDialog(r.mData.getRewardExe(), r.mData.getRewardJpoint());
                                } else {
                                    showBothDialog(r.mData.getRewardExe(), r.mData.getRewardJpoint());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            showOrHideLoading(false);
                            e.printStackTrace();
                            toast(e.toString());
                        }
                    }).build();
            networkTask.execute();
        }
    }

    /**
     * Both choices reload the list before closing; goToTreasureBox then opens TreasureBoxActivity.
     * Note that the dialog receives jpoint before rewardExe.
     */
    private void showBothDialog(String rewardExe, String jpoint) {
        TaskAllDialog taskAllDialog = new TaskAllDialog(TaskListActivity.this, jpoint, rewardExe, true);
        taskAllDialog.show();

        taskAllDialog.setOnShareClickListener(new TaskAllDialog.ShareMoreClickListener() {
            @Override
            public void onClick() {
                onRefresh();
                taskAllDialog.dismiss();
            }

            @Override
            public void goToTreasureBox() {
                onRefresh();
                taskAllDialog.dismiss();
                Intent intent = new Intent(TaskListActivity.this, TreasureBoxActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Same flow as showBothDialog, with the dialog for a single reward type.
     */
    private void showOnlyDialog(String rewardExe, String jpoint) {
        TaskJpointDialog taskJopintDialog = new TaskJpointDialog(TaskListActivity.this, jpoint, rewardExe, true);
        taskJopintDialog.show();

        taskJopintDialog.setOnShareClickListener(new TaskJpointDialog.ShareMoreClickListener() {
            @Override
            public void onClick() {
                onRefresh();
                taskJopintDialog.dismiss();
            }

            @Override
            public void goToTreasureBox() {
                onRefresh();
                taskJopintDialog.dismiss();
                Intent intent = new Intent(TaskListActivity.this, TreasureBoxActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, which is why the tk/list callbacks check mSwipelayout
        // before using it.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Rows are replaced when the answer arrives. Without a network connection no request is
        // made, so the list keeps its rows until a later refresh succeeds.
        list();
    }

    private ShareTaskList shareData = null;
    private List<NewShareTaskList> mNewShareTaskList = new ArrayList<>();

    /**
     * Loads tasks from tk/list and on success rebuilds the rows and the share and retroactive
     * state from the answer.
     */
    private void list() {
        if (!isNetworkConnected())
            toast(getString(R.string.network_not_connected));
        else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "tk/list")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            // The spinner is stopped before parsing, so it ends even when
                            // isSuccess is false.
                            if (mSwipelayout != null) {
                                mSwipelayout.setRefreshing(false);
                            }
                            TaskListResponse r = (TaskListResponse) fromJson(response, TaskListResponse.class);
                            if (r.isSuccess()) {
                                retroactiveDate = r.mData.getRetroactiveDate();
                                retroactiveTimes = r.mData.getRetroactiveTimes();
                                // A synthetic TaskList that carries only the continuous sign-in
                                // counters is put at index 0, ahead of the server's tasks.
                                TaskList taskList = new TaskList();
                                taskList.setContinueSignInTimes(r.mData.getContinueSignInTimes());
                                taskList.setHaveContinueSign(r.mData.getHaveContinueSign());
                                taskList.setTotalContinueSignInTimes(r.mData.getTotalContinueSignInTimes());
                                // Clearing first keeps repeated refreshes from stacking duplicate
                                // rows.
                                data.clear();
                                data.add(0, taskList);
                                data.addAll(r.mData.getTaskList());
                                shareData = r.mData.getDailyShare();
                                // Replaces the share list used by the next share() call.
                                mNewShareTaskList = r.mData.getNewDailyShareVOs();
                                mTaskAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            if (mSwipelayout != null) {
                                mSwipelayout.setRefreshing(false);
                            }
                            toast(e.toString());
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 triggers a reload, and only for the four request codes declared at
        // the top; other results still reach super.
        if (resultCode == 101) {
            if (requestCode == RESULT_BIND_PHONE || requestCode == RESULT_SHARE_CARTOON || requestCode == RESULT_RECHARGE || requestCode == RESULT_INVITE_FRIEND) {
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_QZONE_SHARE is handed to the Tencent SDK, and only while a share popup and
        // listener exist.
        if (mSharePopWindowHelper != null && mQQUiListener != null&&requestCode==Constants.REQUEST_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQUiListener);
        }
    }

    /**
     * 启动到应用商店的app详情页面
     */
    public void goToMarket(Context context, String packageName, TaskList aTaskList) {
        // Target "18" opens the market details page for this package and reports it through
        // goMarket. If no activity can handle the market URI, the LESHI channel in the
        // UMENG_CHANNEL meta-data tries leshiMarket; every other channel gets a toast.
        if (aTaskList.getButtonTarget().equals("18")) {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
                // Reached only when startActivity did not throw, so the report is sent only when a
                // market page opened.
                goMarket();
            } catch (ActivityNotFoundException e) {
                if ("LESHI".equals(PackageUtils.getMetaData(this, "UMENG_CHANNEL"))) {
                    leshiMarket(this, getPackageName());
                } else {
                    toast(getString(R.string.your_phone_is_not_installed_application_market));
                }
                e.printStackTrace();
            }
        } else {
            ActivitySkipUtil.taskSkipActivity(this, aTaskList.getButtonTarget());
        }
    }

    /**
     * Reports the review action to tk/supportjnw and, on Result "0", reloads the list after 3000
     * ms, the same as goWx.
     */
    private void goMarket() {

        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            //去应用商店好评
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "tk/supportjnw")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String flag = obj.optString("Result");
                                if (flag.equals("0")) {
                                    mRecycler.postDelayed(() -> onRefresh(), 3000);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            toast(e.toString());
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }


    /**
     * Any TaskRefreshEvent posted through the registered EventBus reloads the list.
     */
    public void onEventMainThread(TaskRefreshEvent event) {
        onRefresh();
    }

    /**
     * A share that finishes outside the QQ flow arrives as this event; it hides the popup and
     * reports the share, like QQUiListener.onComplete.
     */
    public void onEventMainThread(TaskDailyShareEvent event) {
        if (mSharePopWindowHelper != null)
            mSharePopWindowHelper.hide();
        taskDailySuccess();
    }

    /***
     * 分享成功后上报每日分享任务
     */
    private void taskDailySuccess() {
        // Reports the daily share to tk/dailyshare; a Result of "0" reloads the list right away,
        // while parse errors are shown as a toast.
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            //每日分享
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "tk/dailyshare")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String flag = obj.optString("Result");
                                if (flag.equals("0")) {
                                    onRefresh();
                                }
                            } catch (JSONException e) {
                                toast(e.toString());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            toast(e.toString());
                            e.printStackTrace();
                        }
                    }).build().execute();

        }
    }

    /**
     * Unlike the other requests, this one returns without a toast when the network is down, and it
     * reads the token through getToken().
     */
    public void getProductList() {
        if (!Util.isNetworkConnected(this)) {
            return;
        }
        NetworkTask task = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/getproductlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("clientType", "A")
                .listen(mGetProductListListener)
                .build();
        task.execute();
    }


    /**
     * Handles the product-list answer for the recharge task and opens PayActivity with the parsed
     * products and tips.
     */
    private INetworkListener mGetProductListListener = new INetworkListener() {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                if ("0".equals(result)) {
                    JSONObject data = json.optJSONObject("Data");
                    // Both arrays are parsed with Gson from string fields inside Data. A missing
                    // Data object throws here, and the catch turns that into the service-error
                    // toast.
                    ArrayList<Product> products = GsonUtils.instance().fromJson(data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                    }.getType());
                    ArrayList<ProductTip> tips = (ArrayList<ProductTip>) GsonUtils.instance().fromJson(data.optString("productTips"), new TypeToken<ArrayList<ProductTip>>() {
                    }.getType());
                    // A null or empty product list stops here with a toast, so PayActivity never
                    // opens without products.
                    if (products == null || products.size() <= 0) {
                        toast(getString(R.string.abnormal_service));
                        return;
                    }
                    Intent intent = new Intent(TaskListActivity.this, PayActivity.class);
                    intent.putExtra("products", products);
                    intent.putExtra("tips", tips);
                    intent.putExtra("isTask", true);
                    // Started for RESULT_RECHARGE, so a return with result code 101 reloads the
                    // list in onActivityResult.
                    TaskListActivity.this.startActivityForResult(intent, RESULT_RECHARGE);
                } else {
                    // A non-"0" Result shows the server's Desc after Util.unicode2String.
                    toast(Util.unicode2String(json.optString("Desc")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast(getString(R.string.abnormal_service));
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            toast(getString(R.string.abnormal_service));
        }
    };


    /**
     * Receives QQ share callbacks that onActivityResult passes on through the Tencent SDK. Only
     * onComplete hides the popup and reports the daily share; error and cancel only show a toast.
     */
    public class QQUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            Log.e("=======qq", o.toString());
            ToastUtil.show(getString(R.string.share_success));
            mSharePopWindowHelper.hide();
            taskDailySuccess();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("=========qq", "failure");
            ToastUtil.show(getString(R.string.share_fail));
        }

        @Override
        public void onCancel() {
            ToastUtil.show(getString(R.string.share_cancel));
        }

        protected void doComplete(JSONObject values) {
        }

    }


}
