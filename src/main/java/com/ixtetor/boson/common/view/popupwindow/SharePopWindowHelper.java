package com.ixtetor.boson.common.view.popupwindow;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.Response.NewShareTaskList;
import com.ixtetor.boson.common.util.share.ShareUtils;
import com.ixtetor.boson.common.view.popupwindow.adapter.NormalShareAdapter;
import com.ixtetor.boson.common.view.popupwindow.model.ShareData;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.view.RadiusBackgroundSpan;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel of the daily share task: shares the login's share page (the user's link with
 * the cartoon's title, text and cover) to QQ, Qzone, Weibo, WeChat or Moments. The targets named
 * by the task list are marked as recommended. WeChat and Weibo shares carry the transaction
 * "DAILYQUEST"; QQ shares report to the given listener.
 */
public class SharePopWindowHelper {

    public static final String TRANSACTION = "DAILYQUEST";

    private static final int QQ = 0;
    private static final int QZONE = 1;
    private static final int WEIBO = 2;
    private static final int WECHAT = 3;
    private static final int MOMENTS = 4;

    private PopupWindow popupWindow;

    /** A new, empty helper; each share builds its own. */
    public static SharePopWindowHelper newInstance() {
        return new SharePopWindowHelper();
    }

    private SharePopWindowHelper() {
    }

    /** Shows the content in a focusable window of that size below the anchor. */
    public void init(Activity activity, int width, int height, View contentView, View anchor) {
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(179, 179, 179, 179)));
        popupWindow.showAsDropDown(anchor);
        if (VdsAgent.isRightClass("android/widget/PopupWindow", "showAsDropDown", "(Landroid/view/View;)V",
                "android/widget/PopupWindow")) {
            VdsAgent.showAsDropDown(popupWindow, anchor);
        }
    }

    /** The panel: one entry per share target, and a cancel button that closes the window. */
    public View createView(final Activity activity, List<NewShareTaskList> tasks, final IUiListener qqListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_normal_popu_share, null);
        RecyclerView recyclerView = view.findViewById(R.id.mRecyclerView);
        NormalShareAdapter adapter = new NormalShareAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(loadShareData(activity, tasks));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                share(activity, position, qqListener);
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(v -> hide());
        return view;
    }

    /** Closes the window; does nothing before init. */
    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void share(Activity activity, int position, IUiListener qqListener) {
        ShareUtils shareUtils = ShareUtils.getInstance();
        JnwUserInfo user = App.getUserInfo();
        shareUtils.init(activity, user.getCartoonTitle(), user.getCartoonDesc(), user.getCartoonCoverUrl(),
                user.getCartoonCoverUrl(), user.getShareUrl());
        switch (position) {
            case QQ:
                shareUtils.shareToQQ(qqListener);
                break;
            case QZONE:
                shareUtils.shareToQzone(qqListener);
                break;
            case WEIBO:
                shareUtils.shareToWeiBo(true, TRANSACTION);
                break;
            case WECHAT:
                shareUtils.shareToWeChatSendWeb(0, TRANSACTION);
                break;
            case MOMENTS:
                shareUtils.shareToWeChatSendWeb(1, TRANSACTION);
                break;
            default:
                break;
        }
    }

    /**
     * The targets in the order of R.array.ic_share (QQ, Qzone, Weibo, WeChat, Moments); a task's
     * share location ("1" QQ, "2" Weibo, "3" WeChat) marks its targets as recommended.
     */
    private List<ShareData> loadShareData(Activity activity, List<NewShareTaskList> tasks) {
        boolean qq = false;
        boolean weibo = false;
        boolean wechat = false;
        if (tasks != null) {
            for (NewShareTaskList task : tasks) {
                qq |= "1".equals(task.getShareLocation());
                weibo |= "2".equals(task.getShareLocation());
                wechat |= "3".equals(task.getShareLocation());
            }
        }
        CharSequence[] texts = {
                "QQ",
                activity.getString(R.string.q_zone),
                activity.getString(R.string.weibo),
                wechat ? recommended(activity, activity.getString(R.string.wechat_recommended))
                        : activity.getString(R.string.a_friend_of_wechat),
                wechat ? recommended(activity, activity.getString(R.string.moments_recommended))
                        : activity.getString(R.string.moments)};
        boolean[] recommend = {qq, qq, weibo, wechat, wechat};
        List<ShareData> list = new ArrayList<>();
        TypedArray icons = activity.getResources().obtainTypedArray(R.array.ic_share);
        try {
            for (int i = 0; i < texts.length; i++) {
                ShareData data = new ShareData();
                data.setText(texts[i]);
                data.setImageResId(icons.getResourceId(i, 0));
                data.setRecommend(recommend[i]);
                list.add(data);
            }
        } finally {
            icons.recycle();
        }
        return list;
    }

    /** Puts a rounded badge behind the two characters before the last one ("推荐"). */
    private static SpannableString recommended(Activity activity, String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RadiusBackgroundSpan(ContextCompat.getColor(activity, R.color.colorPrimaryDark), 6, 3, false),
                text.length() - 3, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
