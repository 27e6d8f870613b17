/*
 * Builds a share popup that shows a three-column grid of share targets and passes each tap on a
 * target to a listener set by the caller. A caller gets the shared helper from newInstance, can
 * set a list or listener, builds the content with createView, then creates and shows the window
 * with init(width, height, contentView, anchor). If no list was set, createView fills one from
 * resource arrays and keeps it for later calls. When the window closes, onDismiss runs cleanup and
 * clears the static instance.
 */
package com.ixtetor.boson.common.view.popupwindow;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.ixtetor.R;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.bean.Response.NewShareTaskList;
import com.ixtetor.boson.common.util.share.ShareUtils;
import com.ixtetor.boson.common.view.popupwindow.adapter.NormalShareAdapter;
import com.ixtetor.boson.common.view.popupwindow.model.ShareData;
import com.ixtetor.view.RadiusBackgroundSpan;

import java.util.ArrayList;
import java.util.List;

public class NormalSharePopWindowHelper implements PopupWindow.OnDismissListener {

    /**
     * One instance is shared by all callers until its window is dismissed; after that the next
     * call to newInstance starts a fresh one.
     */
    private static NormalSharePopWindowHelper helper;

    /**
     * A reused helper keeps its list, title and listener from earlier callers, because the static
     * reference is cleared only in onDismiss.
     */
    public static NormalSharePopWindowHelper newInstance() {
        if (helper == null) {
            helper = new NormalSharePopWindowHelper();
            return helper;
        }
        return helper;
    }

    private NormalSharePopWindowHelper() {
    }

    private PopupWindow popupWindow;
    private OnItemClickListener onItemClickListener;
    private List<ShareData> mList;
    private String title;

    /**
     * Each call replaces popupWindow with a new window, so hide and isShowing act only on the
     * newest one.
     */
    public void init() {
        popupWindow = new PopupWindow();
    }

    public void init(int width, int height) {
        init();
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }


    /**
     * Registering this class as the dismiss listener is what lets the singleton reset. Focusable
     * plus outside-touchable lets a tap outside or the back key close the window. An alpha of 179
     * of 255 makes the grey background about 70% opaque. The content view must be set before
     * showAsDropDown.
     */
    public void init(int width, int height, final View contentView, View anchor) {
        init(width, height);
        popupWindow.setOnDismissListener(this);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(179, 179, 179, 179)));
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(anchor);
        // When the GrowingIO agent's class check matches, the same window and anchor are also
        // passed to the agent's showAsDropDown.
        if (VdsAgent.isRightClass("android/widget/PopupWindow", "showAsDropDown", "(Landroid/view/View;)V",
                "android/widget/PopupWindow")) {
            VdsAgent.showAsDropDown(popupWindow, anchor);
        }
    }

    public View createView(Activity mActivity, TaskListActivity.QQUiListener mQQUiListener) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_normal_popu_share, null);
        TextView tvTitle = view.findViewById(R.id.tv_share_title);
        // With an empty or null title, the text from the layout is kept.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);
        NormalShareAdapter mNormalShareAdapter = new NormalShareAdapter();
        // Three columns means seven targets lay out as rows of 3, 3 and 1. Nested scrolling is off
        // so the grid does not scroll apart from its parent.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mNormalShareAdapter);
        if (mList == null || mList.isEmpty()) {
            // The loaded list is stored in mList, so later calls reuse it instead of reading the
            // resources again.
            mList = loadShareData(mActivity);
        }
        mNormalShareAdapter.setNewData(mList);
        // onItemClickListener is read at tap time, so a listener set after createView still
        // receives taps.
        mNormalShareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
            }
        });
        // The cancel button dismisses the window, which also runs onDismiss.
        view.findViewById(R.id.share_cancel).setOnClickListener(v -> hide());
        return view;
    }

    public void setData(List<ShareData> mList) {
        this.mList = mList;
    }


    private ShareUtils mShareUtils;


    /**
     * Pairs text_share[i] with ic_share[i]. The number of items follows the text array, and a
     * missing icon gives resource id 0. If an exception occurs, the items built so far are
     * returned, and the typed array is always recycled.
     */
    private List<ShareData> loadShareData(Activity mActivity) {
        List<ShareData> mList = new ArrayList<>();
        String[] strs = mActivity.getResources().getStringArray(R.array.text_share);
        TypedArray ar = mActivity.getResources().obtainTypedArray(R.array.ic_share);
        try {
            for (int i = 0; i < strs.length; i++) {
                ShareData mShareData = new ShareData();
                mShareData.setText(strs[i]);
                mShareData.setImageResId(ar.getResourceId(i, 0));
                mList.add(mShareData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ar.recycle();
        }
        return mList;
    }

    // Rounded background on the two characters before the last one
    private SpannableString getSpannableString(String str) {
        String str1 = str;
        SpannableString spannedString = new SpannableString(str1);
        // For "abc12x" (length 6), the span runs from 3 to 5 and covers "12". A string shorter
        // than 3 characters gives a negative start, which setSpan rejects.
        spannedString.setSpan(new RadiusBackgroundSpan(R.color.colorPrimaryDark, 6, 3, false),
                spannedString.length() - 1 - 2, spannedString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedString;
    }


    private final String QQSHAREACTION = "QQSHAREACTION";
    private final String WECHATSHAREACTION = "WECHATSHAREACTION";
    private final String WEIBOSHAREACTION = "WEIBOSHAREACTION";
    public final static String TRANSACTION = "DAILYQUEST";

    /**
     * Returns the first entry whose share location matches the action: "1" for QQ, "2" for Weibo
     * and "3" for WeChat. Returns null for an unknown action or when nothing matches. A null list
     * throws.
     */
    private NewShareTaskList getShareInstance(List<NewShareTaskList> mList, String shareaction) {
        for (int j = 0; j < mList.size(); j++) {
            NewShareTaskList list1 = mList.get(j);
            switch (shareaction) {
                case QQSHAREACTION:
                    if ("1".equals(list1.getShareLocation())) {
                        return list1;
                    }
                    break;
                case WEIBOSHAREACTION:
                    if ("2".equals(list1.getShareLocation())) {
                        return list1;
                    }
                    break;
                case WECHATSHAREACTION:
                    if ("3".equals(list1.getShareLocation())) {
                        return list1;
                    }
                    break;
            }
        }
        return null;
    }


    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does nothing if init has never created a window.
     */
    public void hide() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void onDismiss() {
        if (mShareUtils != null)
            mShareUtils.onUnSubscribe();
        // The identity check keeps a dismissed older helper from clearing a newer singleton.
        if (helper == this) {
            helper = null;
        }
    }
}
