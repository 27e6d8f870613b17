/*
 * Feeds a RecyclerView from a list of TaskList records: position 0 is drawn as a seven-day
 * continuous sign-in header, and each later position is drawn as a task row with reward badges and
 * an action button. Both holder types read fields straight from the shared list, so what they show
 * is whatever the TaskList objects hold at bind time. Tapping the main sign-in control, or the day
 * cell that is enabled, posts a sign-in request. On success the adapter updates the header record
 * in place, calls notifyItemChanged(0) to redraw the header, and opens a reward dialog. Taps on a
 * row's button are handed unchanged to a BtnClickListener that the host registers.
 */
package com.ixtetor.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.Response.ContinueSignIn;
import com.ixtetor.bean.Response.TaskList;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.ui.my.activity.TreasureBoxActivity;
import com.ixtetor.dialog.TaskAllDialog;
import com.ixtetor.dialog.TaskJpointDialog;
import com.ixtetor.dialog.TaskVipDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.core.view.AnimationShareDialog;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.view.DotImageView;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter {

    /**
     * View type constants returned by getItemViewType. Only position 0 gets the head type, and
     * every other position gets the item type.
     */
    private static final int VIEW_TYPE_HEAD = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    /**
     * Supplies the inflater, colors and strings for binding. sign also casts it to BaseActivity,
     * so it must be a BaseActivity: another Context type binds fine but throws a
     * ClassCastException on the first sign-in tap.
     */
    private Context context;
    /**
     * Only read in sign, to fetch the no-network message; everything else goes through context.
     */
    private AppCompatActivity mActivity;
    private LayoutInflater inFlater;
    /**
     * The caller's list is stored by reference. Its size is the item count, and element 0 feeds
     * the header, so the caller must call the notify methods after changing it.
     */
    private List<TaskList> list;

    /**
     * Receives taps on task-row buttons. It stays null until setBtnClickListner is called, and
     * taps made while it is null do nothing.
     */
    private BtnClickListener mBtnClickListener;

    public TaskAdapter(AppCompatActivity activity,Context context, List<TaskList> list) {
        this.mActivity=activity;
        this.context = context;
        inFlater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                View viewHead = inFlater.inflate(R.layout.head_task, parent, false);
                holder = new ViewHead(viewHead);
                break;
            case VIEW_TYPE_ITEM:
                View item = inFlater.inflate(R.layout.item_task, parent, false);
                holder = new ViewItem(item);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binding is chosen by holder class, not by position. The header receives list.get(0)
        // only because getItemViewType maps position 0 to the head type.
        if (holder instanceof ViewItem) {
            ViewItem item = (ViewItem) holder;
            // The adapter position is passed so the row can alternate its background by index
            // parity.
            item.bind(list.get(position), position);
        } else if (holder instanceof ViewHead) {
            ViewHead head = (ViewHead) holder;
            head.bind(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted too: a list of five records gives one header and four task rows.
        // An empty list shows nothing, not even the header.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is treated as the header whatever record sits there, so the sign-in record
        // must stay first in the list.
        return position == 0 ? VIEW_TYPE_HEAD : VIEW_TYPE_ITEM;
    }

    /**
     * One task row, made of an icon with a dot marker, a title that may carry progress, up to
     * three reward badges, a description and an action button.
     */
    private class ViewItem extends RecyclerView.ViewHolder {

        private RelativeLayout mRlItem;
        private DotImageView mIcon;
        private TextView mTitle;
        private LinearLayout mLlGold;
        private TextView mTvJpoint;
        private LinearLayout mLlDiamond;
        private TextView mTvDiamond;
        private TextView mDesc;
        private Button mBtn;
        private LinearLayout mCoinLinearLayout;
        private TextView mCoinTextView;

        public ViewItem(View itemView) {
            super(itemView);
            mRlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            mIcon = (DotImageView) itemView.findViewById(R.id.iv_icon);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mLlGold = (LinearLayout) itemView.findViewById(R.id.ll_gold);
            mTvJpoint = (TextView) itemView.findViewById(R.id.tv_jpoint);
            mLlDiamond = (LinearLayout) itemView.findViewById(R.id.ll_diamond);
            mTvDiamond = (TextView) itemView.findViewById(R.id.tv_diamond);
            mDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mBtn = (Button) itemView.findViewById(R.id.btn);
            mCoinLinearLayout = (LinearLayout)itemView.findViewById(R.id.ll_coin);
            mCoinTextView = (TextView)itemView.findViewById(R.id.tv_coin);
        }

        @SuppressLint("ResourceAsColor")
        public void bind(final TaskList taskList, int position) {
            // The first row is at position 1, so rows 1, 3 and 5 get white_bg and rows 2 and 4 get
            // task_adapterbg.
            if (position % 2 != 0) {
                mRlItem.setBackgroundColor(ContextCompat.getColor(context, R.color.white_bg));
            } else {
                mRlItem.setBackgroundColor(ContextCompat.getColor(context, R.color.task_adapterbg));
            }
            GlideUtil.setImage(taskList.getTaskIcon(), mIcon, R.drawable.jnw_default_cover_home_recommend,R.drawable.jnw_default_cover_home_recommend);
            //类型4的任务按是否有消息展示小红点
            if("4".equals(taskList.getTaskType())){
                // Only type "4" changes the dot, and "y" also counts because the comparison
                // ignores case. For other task types setShow is not called, so a recycled holder
                // keeps the dot state from its previous bind.
                if("Y".equalsIgnoreCase(taskList.getHaveTaskMsg())){
                    mIcon.setShow(true);
                }else {
                    mIcon.setShow(false);
                }
            }
            // A null demand or a demand of "1" shows the bare name. Otherwise progress is
            // appended: name "Share", schedule "2" and demand "5" give "Share(2/5)".
            if (taskList.getTaskDemand() == null || taskList.getTaskDemand().equals("1")) {
                mTitle.setText(taskList.getTaskName());
            } else {
                mTitle.setText(String.format("%s(%s/%s)",taskList.getTaskName(),taskList.getTaskSchedule(),taskList.getTaskDemand()));
            }
            mDesc.setText(taskList.getTaskDesc());
            // The jpoint and experience badges are hidden only when the value is null or exactly
            // "0". An empty string still shows the badge, whereas the coin check below also hides
            // on empty through TextUtils.isEmpty.
            if (taskList.getRewardJpoint() == null || taskList.getRewardJpoint().equals("0")) {
                mLlGold.setVisibility(View.GONE);
            } else {
                mLlGold.setVisibility(View.VISIBLE);
                // The localized unit string is appended to the format pattern, so a reward of "10"
                // reads "+10" followed by the coupon string.
                mTvJpoint.setText(String.format("+%s" + context.getString(R.string.coupon),taskList.getRewardJpoint()));
            }
            if (taskList.getRewardExe() == null || taskList.getRewardExe().equals("0")) {
                mLlDiamond.setVisibility(View.GONE);
            } else {
                mLlDiamond.setVisibility(View.VISIBLE);
                // Same pattern as the jpoint badge, with the experience string as the unit.
                mTvDiamond.setText(String.format("+%s" + context.getString(R.string.experience),taskList.getRewardExe()));
            }
            if (TextUtils.isEmpty(taskList.getRewardCoin()) || taskList.getRewardCoin().equals("0")) {
                mCoinLinearLayout.setVisibility(View.GONE);
            } else {
                mCoinLinearLayout.setVisibility(View.VISIBLE);
                // The coin value goes through AmountUtils.changeF2Y before display. If that
                // throws, the exception is logged and the row is hidden.
                try {
                    mCoinTextView.setText(String.format("+%s" + context.getString(R.string.yuan), AmountUtils.changeF2Y(taskList.getRewardCoin())));
                }catch (Exception e){
                    e.printStackTrace();
                    mCoinLinearLayout.setVisibility(View.GONE);
                }
            }
            // receiveState "1" gives an enabled button in the bg_attention_red style and "2" a
            // disabled gray one. "3" gives an enabled bg_attention_red_all one. Any other value
            // leaves the text, style and enabled state from the holder's previous bind.
            if ("1".equals(taskList.getReceiveState())) {
                mBtn.setBackgroundResource(R.drawable.bg_attention_red);
                mBtn.setTextColor(ContextCompat.getColor(context,R.color.colorPrimaryDark));
                mBtn.setEnabled(true);
                mBtn.setText(taskList.getButtonTxt());
            } else if ("2".equals(taskList.getReceiveState())) {
                mBtn.setText(taskList.getButtonTxt());
                mBtn.setBackgroundResource(R.drawable.bg_attention_gray);
                mBtn.setTextColor(ContextCompat.getColor(context,R.color.comm_text_color));
                mBtn.setEnabled(false);
            } else if ("3".equals(taskList.getReceiveState())) {
                mBtn.setText(taskList.getButtonTxt());
                mBtn.setBackgroundResource(R.drawable.bg_attention_red_all);
                mBtn.setTextColor(ContextCompat.getColor(context,R.color.home_title_color));
                mBtn.setEnabled(true);
            }

            // A new listener is set on each bind so the click carries this bind's TaskList.
            // mBtnClickListener is read at click time, so a listener registered after binding
            // still receives taps.
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the VdsAgent hook before the adapter's own handling
                    // runs.
                    VdsAgent.onClick(this, v);
                    if (mBtnClickListener != null) {
                        mBtnClickListener.setBtnClick(taskList);
                    }

                }
            });

        }

    }



    /**
     * Header holder for the seven-day strip. Each day has a container (mRl*), a number text (mTv*)
     * and a day label (m*Day), and there is also the main sign-in control mIvSign plus status
     * texts.
     */
    private class ViewHead extends RecyclerView.ViewHolder {

        private RelativeLayout mRlSign;
        private LinearLayout mIvSign;

        private RelativeLayout mRlOne;
        private TextView mTvOne;
        private TextView mOneDay;

        private RelativeLayout mRlTwo;
        private TextView mTvTwo;
        private TextView mTwoDay;

        private RelativeLayout mRlThree;
        private TextView mTvThree;
        private TextView mThreeDay;

        private RelativeLayout mRlFour;
        private TextView mTvFour;
        private TextView mFourDay;

        private RelativeLayout mRlFive;
        private TextView mTvFive;
        private TextView mFiveDay;

        private RelativeLayout mRlSix;
        private TextView mTvSix;
        private TextView mSixDay;

        private RelativeLayout mRlSeven;
        private TextView mTvSeven;
        private TextView mSevenDay ;

        private TextView continuous_sign;//不限连续还是当前连续的文字
        private TextView sign_day;//当前连续签到的文字
        private TextView sign_text;//不使用

        public ViewHead(View itemView) {
            super(itemView);

            mRlSign = (RelativeLayout) itemView.findViewById(R.id.rl_sign);
            mIvSign = (LinearLayout) itemView.findViewById(R.id.iv_sign);

            mRlOne = (RelativeLayout) itemView.findViewById(R.id.rl_one);
            mTvOne = (TextView) itemView.findViewById(R.id.tv_one);
            mOneDay = (TextView) itemView.findViewById(R.id.tv_one_day);

            mRlTwo = (RelativeLayout) itemView.findViewById(R.id.rl_two);
            mTvTwo = (TextView) itemView.findViewById(R.id.tv_two);
            mTwoDay = (TextView) itemView.findViewById(R.id.tv_two_day);

            mRlThree = (RelativeLayout) itemView.findViewById(R.id.rl_three);
            mTvThree = (TextView) itemView.findViewById(R.id.tv_three);
            mThreeDay = (TextView) itemView.findViewById(R.id.tv_three_day);

            mRlFour = (RelativeLayout) itemView.findViewById(R.id.rl_four);
            mTvFour = (TextView) itemView.findViewById(R.id.tv_four);
            mFourDay = (TextView) itemView.findViewById(R.id.tv_four_day);

            mRlFive = (RelativeLayout) itemView.findViewById(R.id.rl_five);
            mTvFive = (TextView) itemView.findViewById(R.id.tv_five);
            mFiveDay = (TextView) itemView.findViewById(R.id.tv_five_day);

            mRlSix = (RelativeLayout) itemView.findViewById(R.id.rl_six);
            mTvSix = (TextView) itemView.findViewById(R.id.tv_six);
            mSixDay = (TextView) itemView.findViewById(R.id.tv_six_day);

            mRlSeven = (RelativeLayout) itemView.findViewById(R.id.rl_seven);
            mTvSeven = (TextView) itemView.findViewById(R.id.tv_seven);
            mSevenDay = (TextView) itemView.findViewById(R.id.tv_seven_day);

            continuous_sign = (TextView) itemView.findViewById(R.id.continuous_sign);
            sign_day = (TextView) itemView.findViewById(R.id.sign_day);
            sign_text = (TextView) itemView.findViewById(R.id.sign_text);
        }
        @SuppressLint("ResourceAsColor")
        public void bind(final TaskList taskList) {
            // "Y" means today's sign-in is already done: the main control is disabled and the day
            // count is always shown. For any other value the control is enabled, and the count is
            // shown only when it is non-empty and not "0".
            if("Y".equals(taskList.getHaveContinueSign())){
                mIvSign.setEnabled(false);
                continuous_sign.setVisibility(View.VISIBLE);
                continuous_sign.setText(context.getString(R.string.have_even_signed));
                continuous_sign.setTextColor(ContextCompat.getColor(context, R.color.shadow_text_color));
                sign_day.setVisibility(View.VISIBLE);
                // Plain concatenation, so a total of "12" shows "12" followed by the localized day
                // string.
                sign_day.setText(taskList.getTotalContinueSignInTimes() + context.getString(R.string.day));
            }else {
                mIvSign.setEnabled(true);
                continuous_sign.setText(context.getString(R.string.sign_in));
                continuous_sign.setTextColor(ContextCompat.getColor(context, R.color.head_task_text_color));
                continuous_sign.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(taskList.getTotalContinueSignInTimes()) && !"0".equals(taskList.getTotalContinueSignInTimes())){
                    sign_day.setVisibility(View.VISIBLE);
                    sign_day.setText(taskList.getTotalContinueSignInTimes()+context.getString(R.string.day));
                }else {
                    sign_day.setVisibility(View.GONE);
                }
            }

            // Every day cell starts disabled. After the branch below, at most one cell, the next
            // day to sign, is re-enabled, and only when haveContinueSign is "N".
            mRlOne.setEnabled(false);
            mRlTwo.setEnabled(false);
            mRlThree.setEnabled(false);
            mRlFour.setEnabled(false);
            mRlFive.setEnabled(false);
            mRlSix.setEnabled(false);
            mRlSeven.setEnabled(false);


            mTvThree.setText("7");
            // The streak is compared as text. "1" to "7" mark that many leading days with hasSign
            // and the rest with noSign. Any other value, including null, "0" or "8", takes the
            // final branch and marks all seven unsigned. Example: "3" with haveContinueSign "N"
            // selects days 1 to 3 and enables only day 4.
            if ("7".equals(taskList.getContinueSignInTimes())) {
                hasSign(mRlOne, mTvOne, mOneDay);
                hasSign(mRlTwo, mTvTwo, mTwoDay);
                hasSign(mRlThree, mTvThree, mThreeDay);
                hasSign(mRlFour, mTvFour, mFourDay);
                hasSign(mRlFive, mTvFive, mFiveDay);
                hasSign(mRlSix, mTvSix, mSixDay);
                hasSign(mRlSeven, mTvSeven, mSevenDay);
            } else if ("6".equals(taskList.getContinueSignInTimes())) {
                hasSign(mRlOne, mTvOne, mOneDay);
                hasSign(mRlTwo, mTvTwo, mTwoDay);
                hasSign(mRlThree, mTvThree, mThreeDay);
                hasSign(mRlFour, mTvFour, mFourDay);
                hasSign(mRlFive, mTvFive, mFiveDay);
                hasSign(mRlSix, mTvSix, mSixDay);
                noSign(mRlSeven, mTvSeven, mSevenDay);
                // Day seven becomes the clickable cell only while today is still unsigned.
                if("N".equals(taskList.getHaveContinueSign())){
                    mRlSeven.setEnabled(true);
                }
            } else if ("5".equals(taskList.getContinueSignInTimes())) {
                hasSign(mRlOne, mTvOne, mOneDay);
                hasSign(mRlTwo, mTvTwo, mTwoDay);
                hasSign(mRlThree, mTvThree, mThreeDay);
                hasSign(mRlFour, mTvFour, mFourDay);
                hasSign(mRlFive, mTvFive, mFiveDay);
                noSign(mRlSix, mTvSix, mSixDay);
                noSign(mRlSeven, mTvSeven, mSevenDay);
                if("N".equals(taskList.getHaveContinueSign())){
                    mRlSix.setEnabled(true);
                }
            } else if ("4".equals(taskList.getContinueSignInTimes())) {
                hasSign(mRlOne, mTvOne, mOneDay);
                hasSign(mRlTwo, mTvTwo, mTwoDay);
                hasSign(mRlThree, mTvThree, mThreeDay);
                hasSign(mRlFour, mTvFour, mFourDay);
                noSign(mRlFive, mTvFive, mFiveDay);
                noSign(mRlSix, mTvSix, mSixDay);
                noSign(mRlSeven, mTvSeven, mSevenDay);
                if("N".equals(taskList.getHaveContinueSign())){
                    mRlFive.setEnabled(true);
                }
            } else if ("3".equals(taskList.getContinueSignInTimes())) {
                hasSign(mRlOne, mTvOne, mOneDay);
                hasSign(mRlTwo, mTvTwo, mTwoDay);
                hasSign(mRlThree, mTvThree, mThreeDay);
                noSign(mRlFour, mTvFour, mFourDay);
                noSign(mRlFive, mTvFive, mFiveDay);
                noSign(mRlSix, mTvSix, mSixDay);
                noSign(mRlSeven, mTvSeven, mSevenDay);

                if("N".equals(taskList.getHaveContinueSign())){
                    mRlFour.setEnabled(true);
                }
            } else if ("2".equals(taskList.getContinueSignInTimes())) {
                hasSign(mRlOne, mTvOne, mOneDay);
                hasSign(mRlTwo, mTvTwo, mTwoDay);
                noSign(mRlThree, mTvThree, mThreeDay);
                noSign(mRlFour, mTvFour, mFourDay);
                noSign(mRlFive, mTvFive, mFiveDay);
                noSign(mRlSix, mTvSix, mSixDay);
                noSign(mRlSeven, mTvSeven, mSevenDay);
                if("N".equals(taskList.getHaveContinueSign())){
                    mRlThree.setEnabled(true);
                }
            } else if ("1".equals(taskList.getContinueSignInTimes())) {
                hasSign(mRlOne, mTvOne, mOneDay);
                noSign(mRlTwo, mTvTwo, mTwoDay);
                noSign(mRlThree, mTvThree, mThreeDay);
                noSign(mRlFour, mTvFour, mFourDay);
                noSign(mRlFive, mTvFive, mFiveDay);
                noSign(mRlSix, mTvSix, mSixDay);
                noSign(mRlSeven, mTvSeven, mSevenDay);
                if("N".equals(taskList.getHaveContinueSign())){
                    mRlTwo.setEnabled(true);
                }
            } else {
                noSign(mRlOne, mTvOne, mOneDay);
                noSign(mRlTwo, mTvTwo, mTwoDay);
                noSign(mRlThree, mTvThree, mThreeDay);
                noSign(mRlFour, mTvFour, mFourDay);
                noSign(mRlFive, mTvFive, mFiveDay);
                noSign(mRlSix, mTvSix, mSixDay);
                noSign(mRlSeven, mTvSeven, mSevenDay);
                if("N".equals(taskList.getHaveContinueSign())){
                    mRlOne.setEnabled(true);
                }
            }


            // Disabled views deliver no clicks, so only the cell enabled above can reach this
            // check, which blocks the request again once today is signed. sign redraws through
            // notifyItemChanged(0) on success rather than restyling the tapped cell.
            mRlOne.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if("N".equals(taskList.getHaveContinueSign())) {
                        sign(mRlOne, mTvOne, mOneDay, mRlSign, true, taskList);
                    }
                }
            });

            mRlTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if("N".equals(taskList.getHaveContinueSign())) {
                        sign(mRlTwo, mTvTwo, mTwoDay, mRlSign, true, taskList);
                    }
                }
            });

            mRlThree.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if("N".equals(taskList.getHaveContinueSign())) {
                        sign(mRlThree, mTvThree, mThreeDay, mRlSign, true, taskList);
                    }
                }
            });

            mRlFour.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if("N".equals(taskList.getHaveContinueSign())) {
                        sign(mRlFour, mTvFour, mFourDay, mRlSign, true, taskList);
                    }
                }
            });

            mRlFive.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if("N".equals(taskList.getHaveContinueSign())) {
                        sign(mRlFive, mTvFive, mFiveDay, mRlSign, true, taskList);
                    }
                }
            });

            mRlSix.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if("N".equals(taskList.getHaveContinueSign())) {
                        sign(mRlSix, mTvSix, mSixDay, mRlSign, true, taskList);
                    }
                }
            });

            mRlSeven.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if("N".equals(taskList.getHaveContinueSign())) {
                        sign(mRlSeven, mTvSeven, mSevenDay, mRlSign, true, taskList);
                    }
                }
            });

            // Unlike the day cells, this listener does not check haveContinueSign. It relies on
            // mIvSign having been disabled in the "Y" case above.
            mIvSign.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    sign(mRlSeven, mTvSeven, mSevenDay, mRlSign, false, taskList);
                }
            });

        }
    }


    /**
     * 签到
     */
    private void sign(final RelativeLayout rlOne, final TextView tvOne, final TextView oneDay, RelativeLayout rlSign, boolean isNowSign, final TaskList taskList) {
        // Network state, the loading indicator and toasts all come from this cast, which is why
        // context must be a BaseActivity.
        final BaseActivity activity = (BaseActivity) context;
        if (!activity.isNetworkConnected()) {
            // With no connection only a toast is shown; no request is sent and the record is
            // unchanged.
            activity.toast(mActivity.getString(R.string.network_not_connected));
        } else {
            // The loading indicator is shown before the request and hidden in both callbacks. Each
            // path must keep its showOrHideLoading(false) call or the indicator stays up.
            activity.showOrHideLoading(true);
            // Posts the account and token from App.getUserInfo() to the continuesigninforbox
            // endpoint. getUserInfo() is dereferenced directly, so it must not be null here.
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "tk/continuesigninforbox")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            ContinueSignIn r = GsonUtils.fromJson(response, ContinueSignIn.class);
                            // Loading is hidden right after parsing, before success is checked, so
                            // both outcomes below run with it dismissed.
                            activity.showOrHideLoading(false);
                            if (r.isSuccess() && r.mData != null) {
                                // Marks today as signed on the shared header record, so the next
                                // header bind disables the main control and keeps every day cell
                                // disabled.
                                taskList.setHaveContinueSign("Y");
                                // The streak is advanced locally without reloading. An empty or
                                // null value, or anything above 6, restarts at "1"; otherwise it
                                // goes up by one, so "3" becomes "4" and "7" becomes "1". A
                                // non-numeric value makes Integer.valueOf throw inside this
                                // callback.
                                if (!TextUtils.isEmpty(taskList.getContinueSignInTimes()) && Integer.valueOf(taskList.getContinueSignInTimes()) <= 6) {
                                    taskList.setContinueSignInTimes(String.valueOf(Integer.valueOf(taskList.getContinueSignInTimes()) + 1));
                                } else {
                                    taskList.setContinueSignInTimes("1");
                                }
                                // The total is taken from the response, unlike the seven-day
                                // count, which is computed above.
                                taskList.setTotalContinueSignInTimes(r.mData.getTotalContinueSignInTimes());
                                // Rebinds only position 0. The record was changed in place, so the
                                // header is redrawn from the updated fields.
                                notifyItemChanged(0);
                                final ContinueSignIn.Data mData = r.mData;
                                // mData was already checked non-null above, so the reward dialog
                                // opens on every successful sign-in.
                                if (mData != null) {
                                    bouncedDialog(activity,mData);
                                }



                            } else {
                                // A failed response leaves the record unchanged and shows the
                                // message carried in the response.
                                ToastUtil.show(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A network error leaves the record untouched and shows the
                            // exception's toString() text, then prints its stack trace.
                            activity.showOrHideLoading(false);
                            ToastUtil.show(e.toString());
                            e.printStackTrace();
                        }
                    })
                    .build()
                    .execute();
        }
    }


    //弹出签到收益
    private void bouncedDialog(Context aContext,ContinueSignIn.Data mData) {
         // Builds an AnimationShareDialog from the sign-in data and shows it; null data does
         // nothing.
         AnimationShareDialog aAnimationShareDialog = null;

        if (mData != null) {
            aAnimationShareDialog = new AnimationShareDialog(aContext,mData);
            aAnimationShareDialog.show();
            // After show(), VdsAgent.isRightClass is checked against Dialog, Toast,
            // TimePickerDialog and PopupMenu in that order. isShown makes only the first matching
            // type get reported through the matching VdsAgent call.
            boolean isShown = false;
            if (VdsAgent.isRightClass("com/ixtetor/jnwxv/core/view/AnimationShareDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) aAnimationShareDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/jnwxv/core/view/AnimationShareDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) aAnimationShareDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/jnwxv/core/view/AnimationShareDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) aAnimationShareDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/jnwxv/core/view/AnimationShareDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) aAnimationShareDialog);
            }
        }
    }




    /**
     * Chooses one of three reward dialogs. vip "Y" takes priority. Otherwise, if both jpoint and
     * exe differ from "0", the combined dialog is used, and every other case uses the jpoint
     * dialog. Example: jpoint "5", exe "0", vip "N" fails the second test and reaches the last
     * branch.
     */
    private void showDialog(String jpoint, String exe, String vip) {
        final TaskJpointDialog taskJpointDialog;
        final TaskAllDialog taskAllDialog;
        final TaskVipDialog taskVipDialog;
        // Shared by the three branches. Each branch uses the same first-match reporting order as
        // bouncedDialog.
        boolean isShown = false;
        if ("Y".equals(vip)) {
            //vip
            taskVipDialog = new TaskVipDialog(context, false);
            taskVipDialog.show();
            if (VdsAgent.isRightClass("com/ixtetor/dialog/TaskVipDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) taskVipDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/dialog/TaskVipDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) taskVipDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/dialog/TaskVipDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) taskVipDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/dialog/TaskVipDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) taskVipDialog);
            }
            // The listener is attached after show(). For the vip dialog, the click only dismisses
            // it and redraws the header.
            taskVipDialog.setOnShareClickListener(new TaskVipDialog.ShareMoreClickListener() {
                @Override
                public void onClick() {
                    taskVipDialog.dismiss();
                    notifyItemChanged(0);
                }
            });
        } else if (!"0".equals(jpoint) && !"0".equals(exe)) {
            //Jpoint,exe
            taskAllDialog = new TaskAllDialog(context, jpoint, exe, false);
            taskAllDialog.show();
            if (VdsAgent.isRightClass("com/ixtetor/dialog/TaskAllDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) taskAllDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/dialog/TaskAllDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) taskAllDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/dialog/TaskAllDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) taskAllDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/dialog/TaskAllDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) taskAllDialog);
            }
            // The combined dialog has two callbacks. Both dismiss and redraw the header, and
            // goToTreasureBox then starts TreasureBoxActivity from context.
            taskAllDialog.setOnShareClickListener(new TaskAllDialog.ShareMoreClickListener() {
                @Override
                public void onClick() {
                    taskAllDialog.dismiss();
                    notifyItemChanged(0);
                }

                @Override
                public void goToTreasureBox() {
                    taskAllDialog.dismiss();
                    notifyItemChanged(0);
                    Intent intent = new Intent(context, TreasureBoxActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            //Jpoint
            taskJpointDialog = new TaskJpointDialog(context, jpoint, exe, false);
            taskJpointDialog.show();
            if (VdsAgent.isRightClass("com/ixtetor/dialog/TaskJpointDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) taskJpointDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/dialog/TaskJpointDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) taskJpointDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/dialog/TaskJpointDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) taskJpointDialog);
                isShown = true;
            }
            if (!isShown && VdsAgent.isRightClass("com/ixtetor/dialog/TaskJpointDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) taskJpointDialog);
            }
            // Same two callbacks as the combined dialog, applied to the jpoint-only dialog.
            taskJpointDialog.setOnShareClickListener(new TaskJpointDialog.ShareMoreClickListener() {
                @Override
                public void onClick() {
                    taskJpointDialog.dismiss();
                    notifyItemChanged(0);
                }
                @Override
                public void goToTreasureBox() {
                    taskJpointDialog.dismiss();
                    notifyItemChanged(0);
                    Intent intent = new Intent(context, TreasureBoxActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }


    @SuppressLint("ResourceAsColor")
    private void hasSign(RelativeLayout rl, TextView tv, TextView day) {
        // Marks a day cell as signed. setSelected changes the container's drawable state, and the
        // number and label switch to the signed colors.
        rl.setSelected(true);
        tv.setTextColor(ContextCompat.getColor(context, R.color.home_title_color));
        day.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    @SuppressLint("ResourceAsColor")
    private void hasSign(RelativeLayout rl, TextView tv1, TextView tv2, TextView day) {
        // Same as the three-argument form, except that two number texts get the signed color.
        rl.setSelected(true);
        tv1.setTextColor(ContextCompat.getColor(context, R.color.home_title_color));
        tv2.setTextColor(ContextCompat.getColor(context, R.color.home_title_color));
        day.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    @SuppressLint("ResourceAsColor")
    private void noSign(RelativeLayout rl, TextView tv, TextView day) {
        // Resets every attribute that hasSign sets, so a recycled header does not keep an old
        // selected state or color.
        rl.setSelected(false);
        tv.setTextColor(ContextCompat.getColor(context, R.color.shadow_text_color));
        day.setTextColor(ContextCompat.getColor(context, R.color.comm_text_color));
    }

    public void setBtnClickListner(BtnClickListener btnClickListner) {
        // Replaces any earlier listener; passing null makes row-button taps do nothing.
        mBtnClickListener = btnClickListner;
    }

    public interface BtnClickListener {
        /**
         * Called with the TaskList of the tapped row, the same object held in the adapter's list.
         */
        void setBtnClick(TaskList taskList);
    }
}
