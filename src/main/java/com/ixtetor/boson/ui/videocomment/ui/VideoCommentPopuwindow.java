/*
 * Shows video comment replies in a bottom-style popup list backed by VideoCommentAdapter. The
 * constructor seeds the adapter with the first replies and shows their count. Later pages arrive
 * through setNotification, which merges replies by floor and refreshes the list and header count.
 * The adapter's remove and load-more callbacks are forwarded to whichever listeners are set when
 * they fire, so the listeners may be set after construction.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.bean.LogDetail;
import com.ixtetor.bean.LogReply;
import com.ixtetor.boson.ui.videocomment.adapter.VideoCommentAdapter;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoCommentPopuwindow extends PopupWindow {
    private final VideoCommentAdapter videoCommentAdapter;
    private final RecyclerView rcvComments;
    private final ImageView ivClose;
    private final TextView tvCommentCount;
    private RemoveItemListener removeItemListener;
    private LoadMoreListener loadMoreListener;
    private boolean isFirstLoad = true;
 
    public VideoCommentPopuwindow(BaseActivity mContext, String pliId, List<LogReply> mComments,
                                  View.OnClickListener onClickListener, LogDetail mLogDetail) {
        View mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_videocomment_layout, null);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Width fills the parent while height is a fixed 480 dp, converted to pixels for the
        // device density.
        setHeight(DensityUtil.dip2px(mContext,480));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Together with outside-touchable, a non-null background lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        tvCommentCount = mPopView.findViewById(R.id.pop_tv_videocomment_count);
        ivClose = mPopView.findViewById(R.id.pop_iv_videocomment_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(v -> dismiss());
        }
        rcvComments = mPopView.findViewById(R.id.pop_rcv_videocomment_comments);
        rcvComments.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        videoCommentAdapter = new VideoCommentAdapter(rcvComments, mContext, pliId, onClickListener);
        rcvComments.setAdapter(videoCommentAdapter);
        // These replies go straight into the adapter's list, so later merges in setCommentData
        // compare against them.
        if (mComments != null && !mComments.isEmpty()) {
            videoCommentAdapter.datas.addAll(mComments);
        } else {
            videoCommentAdapter.datas.addAll(Collections.emptyList());
        }
        videoCommentAdapter.setmLogDetail(mLogDetail);
        // Both callbacks read the listener fields only when they fire; while a field is null the
        // event is dropped.
        videoCommentAdapter.setRemoveItemCommentListener(plcId -> {
            if (removeItemListener != null) {
                removeItemListener.removeItem(plcId);
            }
        });
        videoCommentAdapter.setCommentLoadMoreListener(pageNow -> {
            if (loadMoreListener != null) {
                loadMoreListener.loadMore(pageNow);
            }
        });

        // The initial header counts the replies passed in, e.g. 10 replies shows (10); later
        // updates use a floor value instead.
        if (mComments != null && !mComments.isEmpty()) {
            setCommentCount(mComments.size());
        } else {
            setCommentCount(0);
        }
    }

    public void setRemoveItemListener(RemoveItemListener removeItemListener) {
        this.removeItemListener = removeItemListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Formats the count in parentheses, e.g. 12 becomes (12), and does nothing if the layout has
     * no count view.
     */
    private void setCommentCount(int commentsCount) {
        if (tvCommentCount != null) {
            tvCommentCount.setText("(" + commentsCount + ")");
        }
    }

    /**
     * Applies a loaded page: it stores the page number, clears the loading flag so the adapter may
     * ask again, and sets whether more pages can load. It then merges the replies and redraws. The
     * header count comes from the first reply's floor parsed as an integer, not from the list
     * size, e.g. a first floor of "57" shows (57).
     */
    public void setNotification(List<LogReply> mComments, int currentPage,
                                boolean mLoadMoreEnabled, int countPage, int currentCountSize) {
        if (videoCommentAdapter == null) {
            return;
        }
        videoCommentAdapter.setPageNow(currentPage);
        videoCommentAdapter.mIsLoadingMore = false;
        videoCommentAdapter.mIsLoadMoreEnabled = mLoadMoreEnabled;
        setCommentData(mComments);
        videoCommentAdapter.notifyDataSetChanged();
        if (!mComments.isEmpty()) {
            setCommentCount(Integer.valueOf(mComments.get(0).floor));
        }
    }

    // Appends only replies whose floor is not already in the adapter
    private void setCommentData(List<LogReply> mComments) {
        // An empty adapter takes the page as-is, with no floor check.
        if (videoCommentAdapter.datas.isEmpty()) {
            videoCommentAdapter.datas.addAll(mComments);
        } else {
            if  (mComments == null || mComments.isEmpty()) {
                return;
            }
            // New replies are gathered first and added in one batch, so datas is not modified
            // while the inner loop iterates it.
            List<LogReply> logReplyList = new ArrayList<>();
            boolean isNewItem;
            // Each incoming reply is compared with every stored one. A reply with a null floor
            // never matches and is always appended. Two replies in the same page with the same
            // floor are not compared to each other, so both are kept.
            for (LogReply mComment : mComments) {
                isNewItem = true;
                for (LogReply reply : videoCommentAdapter.datas) {
                    if (mComment.floor != null && reply.floor != null) {
                        if (mComment.floor.equals(reply.floor)) {
                            isNewItem = false;
                            break;
                        }
                    }
                }
                if (isNewItem) {
                    logReplyList.add(mComment);
                }
            }
            if (!logReplyList.isEmpty()) {
                videoCommentAdapter.datas.addAll(logReplyList);
            }
        }
    }

    /**
     * Receives the plcId of a reply the adapter asks to remove.
     */
    public interface RemoveItemListener{
        void removeItem(String plcId);
    }

    /**
     * Receives the page number the adapter passes when it wants more replies.
     */
    public interface LoadMoreListener{
        void loadMore(int pageNow);
    }

}
