/*
 * Shows the candidates for one casting as a header row, a run of narrow candidate cards, and one
 * footer row that handles paging. Position 0 is always the header, and each later non-footer
 * position p binds data.get(p), so the list's first element is never drawn as a card. Asking for
 * the footer's type while paging is on calls onLoadMore once until updateState clears the flag.
 * updateState and notifyVip change the vote-related state and then redraw on the handler's thread.
 * Each card's vote button reflects hasEnd, isVip and status, and hands clicks to an optional
 * VoteListen.
 */
package com.ixtetor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.CandidateActorsBean;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.util.Util;
import com.ixtetor.view.RoundCornerImageView;

import java.util.List;

public class CastingDetailAdapter extends RecyclerView.Adapter {
    public static final int VIEW_TYPE_TAB = 1;
    public static final int VIEW_TYPE_NORMAL = 2;
    public static final int VIEW_TYPE_EMPTY = 3;
    public static final int VIEW_TYPE_NO_MORE = 4;
    public static final int VIEW_TYPE_LOADING = 5;
    private LayoutInflater mInflater;
    private Context context;
    private DynamicLoadListener listener;
    /**
     * Set when the footer fires onLoadMore and cleared only in updateState, so one page is
     * requested per load cycle.
     */
    private boolean mIsLoadingMore = false;
    private boolean mIsLoadMoreEnabled = true;
    /**
     * Bound to the creating thread's looper; updateState and notifyVip post through it so their
     * field writes and refreshes happen on that thread.
     */
    private Handler mHandler = new Handler();
    private List<CandidateActorsBean> data;
    /**
     * Compared to "Y"; only then are a card's daily vote limits checked.
     */
    private String isVip;
    /**
     * True once the casting is over, which disables every vote button.
     */
    private boolean hasEnd;
    /**
     * Compared to "1" to decide whether the vote button is shown at all.
     */
    private String status;

    public CastingDetailAdapter(Context context, DynamicLoadListener listener, List<CandidateActorsBean> data, String isVip, boolean hasEnd) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.data = data;
        this.isVip = isVip;
        this.hasEnd = hasEnd;
    }

    /**
     * @param hasEndingd 选角是否已经结束
     */
    public void updateState(final boolean isLoadMoreEnabled, final boolean hasEndingd, final String mIsVip) {
        // Resets the loading flag so the next footer bind can request another page, and applies
        // the paging and vote state before one full redraw.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsLoadingMore = false;
                mIsLoadMoreEnabled = isLoadMoreEnabled;
                hasEnd = hasEndingd;
                isVip = mIsVip;
                notifyDataSetChanged();
            }
        });
    }

    public void notifyVip(final String mIsVip) {
        // Changes only the VIP flag, leaving paging state alone, and redraws so vote buttons
        // re-evaluate the daily limit.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isVip = mIsVip;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_TAB:
                view = mInflater.inflate(R.layout.item_casting_detail_tab, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            case VIEW_TYPE_NORMAL:
                view = mInflater.inflate(R.layout.item_casting_detail_item, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
            case VIEW_TYPE_EMPTY:
                view = mInflater.inflate(R.layout.layout_empty_view, parent, false);
                TextView text = view.findViewById(R.id.description);
                text.setText(context.getString(R.string.no_one_to_sign_up_in));
                viewHolder = new ViewHolder(view);
                break;
            case VIEW_TYPE_NO_MORE:
                view = mInflater.inflate(R.layout.layout_no_more, parent, false);
                // The label is made invisible rather than gone, so the footer keeps its height
                // with no visible text.
                view.findViewById(R.id.content).setVisibility(View.INVISIBLE);
                viewHolder = new ViewHolder(view);
                break;
            case VIEW_TYPE_LOADING:
                view = mInflater.inflate(R.layout.layout_loading_more, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The holder's position indexes data directly, which is why position 0 is taken by the
            // header and not by a card.
            itemViewHolder.bind(data.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // One row for each element plus the footer; element 0 shares its index with the header
        // row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Default is the header; only position 0 keeps it.
        int viewType = VIEW_TYPE_TAB;
        if (position == getItemCount() - 1) {
            if (mIsLoadMoreEnabled) {
                if (!mIsLoadingMore) {//如果沒有正在做数据加载
                    mIsLoadingMore = true;
                    listener.onLoadMore();
                }
                viewType = VIEW_TYPE_LOADING;
            } else {
                // With one element, position 0 is the header and position 1 the footer, so there
                // are no candidates to show. For example, four elements with paging off give cards
                // at 1 to 3 and no-more at 4. An empty list gives a count of 1, so position 0
                // becomes the footer and shows no-more.
                if (getItemCount() == 2 && data.size() == 1) {
                    viewType = VIEW_TYPE_EMPTY;
                } else {
                    viewType = VIEW_TYPE_NO_MORE;
                }
            }
        } else if (position != 0) {
            // Any position between the header and the footer is a candidate card.
            viewType = VIEW_TYPE_NORMAL;
        }
        return viewType;
    }

    public void setVoteListener(VoteListen voteListener) {
        this.mVoteListen = voteListener;
    }

    /**
     * May stay null; vote clicks are then ignored.
     */
    public VoteListen mVoteListen;

    public interface VoteListen {
        void voteListener(CandidateActorsBean bean, int position);
    }

    /**
     * Does not refresh; the new status applies only to cards bound afterwards.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView mIvCover;
        TextView mEpisodeNo, mTvNick;
        TextView mTvVote;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Sizes each card to a third of the screen width after subtracting
            // Util.getPXWithDP(54). On a 1080-pixel screen, if that call gives 162, each card is
            // 306 pixels wide.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = (width - Util.getPXWithDP(54)) / 3;
            itemView.setLayoutParams(layoutParams);
            mIvCover = itemView.findViewById(R.id.iv_cover);
            mEpisodeNo = itemView.findViewById(R.id.episodeNo);
            mTvNick = itemView.findViewById(R.id.tv_nick);
            mTvVote = itemView.findViewById(R.id.tv_vote);
        }

        @SuppressLint("ResourceAsColor")
        public void bind(final CandidateActorsBean bean, final int position) {
            mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load(bean.getCoverImgUrl())
                    .error(R.drawable.jnwtv_failedtoload)
                    .into(mIvCover);
            if (!TextUtils.isEmpty(bean.getUserNick())) {
                mTvNick.setText(bean.getUserNick());
            } else {
                mTvNick.setText("");
            }
            // The vote button is shown only while status is exactly "1".
            mTvVote.setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
            // A null or "0" count hides the tally; otherwise the count and the piao suffix are
            // passed through StringUtils before display.
            if (bean.getVoteNum() != null && !"0".equals(bean.getVoteNum())) {
                mEpisodeNo.setVisibility(View.VISIBLE);
                mEpisodeNo.setText(StringUtils.getInstance().setText(bean.getVoteNum() + context.getString(R.string.piao)));
            } else {
                mEpisodeNo.setVisibility(View.GONE);
            }
            // An ended casting overrides the VIP check, so no card can vote.
            if (hasEnd) {//当前选角活动已经结束
                mTvVote.setEnabled(false);
                mTvVote.setBackgroundResource(R.drawable.bg_15_gray_stroke);
                mTvVote.setText(context.getString(R.string.has_abort));
                mTvVote.setTextColor(ContextCompat.getColor(context,R.color.comm_text_color));
            } else {
                // The votes string is parsed only when isVip is "Y", because of the short-circuit;
                // it must then hold a decimal integer, or Integer.valueOf throws. Two or more
                // votes today disable the button.
                if ("Y".equals(isVip) && Integer.valueOf(bean.getUserVotedNum()) >= 2) {//是vip用户，今天投票数大于等于2
                    mTvVote.setEnabled(false);
                    mTvVote.setBackgroundResource(R.drawable.bg_15_gray_stroke);
                    mTvVote.setText(context.getString(R.string.today_has_been_cast));
                    mTvVote.setTextColor(ContextCompat.getColor(context,R.color.comm_text_color));
                } else {
                    mTvVote.setEnabled(true);
                    mTvVote.setBackgroundResource(R.drawable.bg_15_red);
                    mTvVote.setText(context.getString(R.string.vote_for_ta));
                    mTvVote.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                }
            }
            // Tapping the cover opens the candidate's profile by account.
            mIvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //个人中心
                    UserInfoActivity.startSelf(context, bean.getAccount());
                }
            });
            mTvVote.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Passes the position captured at bind time, which is the adapter position and
                    // also the index into data.
                    if (mVoteListen != null)
                        mVoteListen.voteListener(bean, position);
                }
            });
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
