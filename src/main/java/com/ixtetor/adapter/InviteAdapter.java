/*
 * Shows a list of invite rewards with a header at position 0, a footer at the last position and
 * the invited users in between. All rows bind from the same list, so every row reads
 * list.get(position), the header and footer included. The header shows the success count and
 * passes taps on the rule and share texts to a ShareClickListener. The footer's text depends on
 * the list size and on vipDayNum, which must be set before the footer binds.
 */
package com.ixtetor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.InvitedList;
import com.ixtetor.view.CircleImageView;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value gives a null holder.
     */
    private static final int VIEW_HEAD = 1;
    private static final int VIEW_ITEM = 2;
    private static final int VIEW_FOOT = 3;
    private Context context;
    private LayoutInflater mInflater;
    private List<InvitedList> list;
    /**
     * Day count shown in the footer; null or "0" hides the VIP-opened footer.
     */
    private String vipDayNum;
    private String rewardType;

    /**
     * Receives header taps; while it is null, those taps are ignored.
     */
    public ShareClickListener mShareClickListener;

    //定义接口
    public interface ShareClickListener {
        void rule();

        void share();
    }

    //定义方法并传给外面的使用者
    public void setShareClickListener(ShareClickListener shareClickListener) {
        mShareClickListener = shareClickListener;
    }


    public InviteAdapter(Context context, List<InvitedList> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_HEAD:
                View view = mInflater.inflate(R.layout.invite_head, parent, false);
                holder = new ViewHead(view);
                break;
            case VIEW_ITEM:
                View view1 = mInflater.inflate(R.layout.item_invite_activity, parent, false);
                holder = new ViewItem(view1);
                break;
            case VIEW_FOOT:
                View view3 = mInflater.inflate(R.layout.foot_invite_activity, parent, false);
                holder = new ViewFoot(view3);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type, and every row gets the list
        // element at its own position.
        if (holder instanceof ViewHead) {
            ViewHead head = (ViewHead) holder;
            head.bind(list.get(position), position);
        } else if (holder instanceof ViewFoot) {
            ViewFoot foot = (ViewFoot) holder;
            foot.bind(list.get(position), position);
        } else if (holder instanceof ViewItem) {
            ViewItem item = (ViewItem) holder;
            item.bind(list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // The header and footer count as rows, so the list must hold entries for them too; an
        // empty list shows nothing.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-element list gives only a header and no footer.
        // Example: size 5 gives the head at 0, items at 1 to 3 and the foot at 4.
        if (position == 0) {
            return VIEW_HEAD;
        } else if (position == list.size() - 1) {
            return VIEW_FOOT;
        } else {
            return VIEW_ITEM;
        }

    }


    private class ViewHead extends RecyclerView.ViewHolder {

        private TextView mRule;
        private TextView mShare;
        private TextView mNum;

        public ViewHead(View itemView) {
            super(itemView);
            mRule = (TextView) itemView.findViewById(R.id.tv_rule);
            mShare = (TextView) itemView.findViewById(R.id.tv_share);
            mNum = (TextView) itemView.findViewById(R.id.friend_num);
        }

        /**
         * The listeners are recreated on every bind and read mShareClickListener only at tap time,
         * so a listener set after binding still gets taps.
         */
        public void bind(InvitedList invitedList, int position) {
            // setFlags replaces all the paint flags with the underline flag, which clears
            // anti-aliasing, so the next line turns it back on.
            mRule.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG);
            mRule.getPaint().setAntiAlias(true);//抗锯齿
            mRule.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to the GrowingIO analytics agent before handling it.
                    VdsAgent.onClick(this, view);
                    if (mShareClickListener!=null){
                        mShareClickListener.rule();
                    }
                }
            });
            // A null success count shows "0".
            mNum.setText(invitedList.getInviteSuccNum() == null ? "0": invitedList.getInviteSuccNum() );
            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mShareClickListener!=null){
                        mShareClickListener.share();
                    }
                }
            });
        }
    }

    private class ViewItem extends RecyclerView.ViewHolder {


        private TextView mJpoint;
        private TextView mState;
        private TextView mName;
        private CircleImageView mCiv;

        public ViewItem(View itemView) {
            super(itemView);
            mCiv = (CircleImageView) itemView.findViewById(R.id.civ_head);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mJpoint = (TextView) itemView.findViewById(R.id.tv_jpoint);
            mState = (TextView) itemView.findViewById(R.id.tv_state);
        }

        @SuppressLint("ResourceAsColor")
        public void bind(InvitedList invitedList, int position) {
            // A null or empty avatar URL uses the default head directly, and a failed load falls
            // back to the same drawable.
            if (!TextUtils.isEmpty(invitedList.getHeadImgUrl())) {
                Glide.with(context).load(invitedList.getHeadImgUrl()).error(R.drawable.jnw_doujin_defult_head).into(mCiv);
            } else {
                mCiv.setImageResource(R.drawable.jnw_doujin_defult_head);
            }
            mName.setText(invitedList.getUserNick());
            // A switch on a String throws NullPointerException when the reward type is null. Types
            // other than "1" and "2" leave the reward and state texts untouched.
            switch (invitedList.getRewardType()) {
                case "1":
                    // Type "1" shows the reward jpoint followed by the coupon unit.
                    mJpoint.setText(invitedList.getRewardJpoint() + context.getString(R.string.coupon));
                    // A null state or "2" shows the not-credited text in the common color, and "1"
                    // shows booked in primary dark. Any other state changes neither text nor
                    // color.
                    if (invitedList.getInvitedState() != null && !invitedList.getInvitedState().equals("2")) {
                        if (invitedList.getInvitedState().equals("1")) {
                            mState.setText(context.getString(R.string.has_been_booked));
                            mJpoint.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                        }
                    } else {
                        mState.setText(context.getString(R.string.did_not_enter_an_item_in_an_account));
                        mJpoint.setTextColor(ContextCompat.getColor(context, R.color.comm_text_color));
                    }
                    break;
                case "2":
                    // Type "2" shows the reward amount followed by the VIP-days unit, with the
                    // same state rules using the opened and not-opened texts.
                    mJpoint.setText(invitedList.getRewardAmt() + context.getString(R.string.day_vip_member));
                    if (invitedList.getInvitedState() != null && !invitedList.getInvitedState().equals("2")) {
                        if (invitedList.getInvitedState().equals("1")) {
                            mState.setText(context.getString(R.string.has_been_opened));
                            mJpoint.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                        }
                    } else {
                        mState.setText(context.getString(R.string.did_not_open));
                        mJpoint.setTextColor(ContextCompat.getColor(context, R.color.comm_text_color));
                    }
                    break;
            }

        }
    }

    /**
     * Footer row whose visibility and text depend on the list size and on vipDayNum, not on the
     * entry it is bound to.
     */
    private class ViewFoot extends RecyclerView.ViewHolder {
        private final TextView mDesc;
        private final RelativeLayout mFoot;

        public ViewFoot(View itemView) {
            super(itemView);
            mDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mFoot = (RelativeLayout) itemView.findViewById(R.id.rl_foot);
        }

        @SuppressLint("ResourceAsColor")
        public void bind(InvitedList invitedList, int position) {
            // A size of 2 means the list holds only the header and footer entries, so the
            // not-yet-activated promotion is shown.
            if (list.size() - 2 == 0) { //邀请未激活VIP会员
                mFoot.setVisibility(View.VISIBLE);
                mDesc.setTextColor(ContextCompat.getColor(context, R.color.cartoon_name_text));
                SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.seven_other_vip_member_7_days_to_send_oh));
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                // Primary dark covers characters 8 to 14 of the string resource, so that string
                // must be at least 15 characters long or setSpan throws.
                builder.setSpan(redSpan, 8, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDesc.setText(builder);
            } else if (vipDayNum != null && !"0".equals(vipDayNum)) {//邀请已开通会员
                mDesc.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                mFoot.setVisibility(View.VISIBLE);
                mDesc.setText(vipDayNum + context.getString(R.string.vip_member_has_opened));
            } else {
                mFoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read only when the footer binds, so a footer already bound keeps its text until it is bound
     * again.
     */
    public void setVipDayNum(String vipDayNum) {
        this.vipDayNum = vipDayNum;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
