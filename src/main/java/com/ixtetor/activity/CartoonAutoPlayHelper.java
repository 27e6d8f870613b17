/*
 * Runs the auto-play state that CartoonDetailActivity drives through ICartoonState. onEnter shows
 * the controls and either plays from the page now at the top or first loads the dubbers; onExit
 * and onPause stop playback. playPage scrolls to a page, prepares a MediaPlayer for the chosen
 * dubber's clip if there is one, and runs a linear scroll. The next page starts only once both
 * audio and scroll are marked done. A generation counter read by every callback lets stopPlayback
 * cancel anything still pending from an earlier page.
 */
package com.ixtetor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.CartoonPageSize;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.databinding.ActivityCartoonDetailBinding;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.listener.CartoonStateListener;
import com.ixtetor.listener.ICartoonState;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.view.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Auto-play mode of the cartoon screen: the pages scroll by themselves, one page at a time, while
 * the chosen dubber's recording of each page plays. The dubbers of the episode come from
 * "projectcartoon/dubbinglist"; the first is chosen at start and another can be picked from the
 * row of dubbers. A page lasts its own time slot (CartoonPageSize start to end) or its recording,
 * whichever is longer; after the last page the screen goes back to its default mode.
 */
public class CartoonAutoPlayHelper implements ICartoonState {
    private final CartoonDetailActivity mActivity;
    private final ActivityCartoonDetailBinding mBinding;
    private final CartoonStateListener mListener;
    private final List<Dubber> mDubbers = new ArrayList<>();
    private final DubberAdapter mAdapter = new DubberAdapter();
    /**
     * Page layout of the current episode; destStartY and destEndY are offsets inside the page
     * container.
     */
    private List<CartoonPageSize> mPages = new ArrayList<>();
    private String mLcId;
    /**
     * Episode announced by needSyncEpisode, adopted as mLcId when onEpisodeChanged delivers its
     * pages.
     */
    private String mPendingLcId;
    /**
     * Episode that mDubbers were loaded for; onEnter reuses the list only when this equals mLcId.
     */
    private String mLoadedLcId;
    /**
     * Index into mDubbers of the chosen voice; reset to 0 on each load.
     */
    private int mSelected;
    /**
     * True between onEnter and onExit. Late network replies and finished pages check it, so
     * nothing starts after the mode is left.
     */
    private boolean mEntered;

    private MediaPlayer mPlayer;
    private ValueAnimator mAnimator;
    /** Bumped whenever playback stops, so late callbacks of the stopped page are ignored. */
    private int mGeneration;
    /**
     * A page advances only when both flags are true; a page without a clip starts with mAudioDone
     * already true.
     */
    private boolean mAudioDone;
    private boolean mScrollDone;

    public CartoonAutoPlayHelper(CartoonDetailActivity activity, ActivityCartoonDetailBinding binding) {
        mActivity = activity;
        mBinding = binding;
        mListener = activity;
        mBinding.tvAutoPlayStop.setText(R.string.auto_play_stop);
        mBinding.tvCartoonAutoPlayBufferingCancel.setText(R.string.cancel);
        mBinding.tvCartoonAutoPlayBufferingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel during buffering asks the activity to leave auto-play, rather than only
                // skipping the page.
                mListener.onExit();
            }
        });
        mBinding.recyclerViewDubbers.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mBinding.recyclerViewDubbers.setAdapter(mAdapter);
    }

    @Override
    public void onEnter() {
        mEntered = true;
        mBinding.layoutAutoPlayStop.setVisibility(View.VISIBLE);
        mBinding.layoutDubbersTitle.setVisibility(View.VISIBLE);
        mBinding.recyclerViewDubbers.setVisibility(View.VISIBLE);
        // Dubbers already loaded for this episode are reused. Otherwise playback waits for
        // loadDubbers, whose reply starts it if the mode is still active.
        if (mLcId != null && mLcId.equals(mLoadedLcId)) {
            playPage(pageIndexAtTop());
        } else {
            loadDubbers();
        }
    }

    @Override
    public void onExit() {
        mEntered = false;
        stopPlayback();
        mBinding.layoutAutoPlayStop.setVisibility(View.GONE);
        mBinding.layoutCartoonAutoPlayBuffering.setVisibility(View.GONE);
        mBinding.layoutDubbersTitle.setVisibility(View.GONE);
        mBinding.recyclerViewDubbers.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        stopPlayback();
    }

    /**
     * Playback stopped in onPause starts again only through onEnter, a dubber tap or a dubber-list
     * reply.
     */
    @Override
    public void onResume() {
    }

    @Override
    public boolean needSyncEpisode(String lcId) {
        // Returns true when no episode is set yet or lcId differs from the current one.
        mPendingLcId = lcId;
        return mLcId == null || !mLcId.equals(lcId);
    }

    @Override
    public void onEpisodeChanged(List<CartoonPageSize> aPageSizes, ConcurrentHashMap<String, CartoonPageSize> aPageSizeMaps) {
        // mLcId is assigned only here, together with the pages it belongs to.
        mLcId = mPendingLcId;
        mPages = aPageSizes;
    }

    public void onDestroy() {
        stopPlayback();
    }

    private void loadDubbers() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/dubbinglist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("lcId", mLcId == null ? "" : mLcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!"0".equals(json.optString("Result"))) {
                                fail();
                                return;
                            }
                            DubbingList list = GsonUtils.instance().fromJson(json.optString("Data"), DubbingList.class);
                            // The list is replaced rather than appended and the selection goes
                            // back to the first dubber, so an old index is not carried into the
                            // new list.
                            mDubbers.clear();
                            if (list != null && list.dubberList != null) {
                                mDubbers.addAll(list.dubberList);
                            }
                            mSelected = 0;
                            mLoadedLcId = mLcId;
                            mAdapter.notifyDataSetChanged();
                            // A reply arriving after the mode was left keeps the list but plays
                            // nothing.
                            if (mEntered) {
                                playPage(pageIndexAtTop());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fail();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        fail();
                    }
                })
                .build()
                .execute();
    }

    /**
     * Errors are reported only while the mode is active; a load that fails after leaving stays
     * silent.
     */
    private void fail() {
        if (mEntered) {
            ToastUtil.show(mActivity.getString(R.string.dubbing_load_failed));
            mListener.onError();
        }
    }

    /**
     * Offset of the page container inside the scroll view's content.
     */
    private int containerOffset() {
        int top = 0;
        View view = mBinding.cartoonPageContainer;
        // Walks up from the container, e.g. container top 40 inside a child at 120 gives 160. If
        // the root is reached without meeting the scroll view, 0 is returned.
        while (view != null && view != mBinding.scrollView) {
            top += view.getTop();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return view == null ? 0 : top;
    }

    private int pageIndexAtTop() {
        // y is the scroll position in container coordinates. The first page whose bottom lies
        // below y is the top page, e.g. pages ending at 800 and 1600 with y = 900 give page 1.
        // Past the last page, or with no pages, the result is 0.
        int y = mBinding.scrollView.getScrollY() - containerOffset();
        for (int i = 0; i < mPages.size(); i++) {
            if (y < mPages.get(i).destEndY) {
                return i;
            }
        }
        return 0;
    }

    private Clip clipOf(CartoonPageSize page) {
        // There is no clip when no dubber is loaded, the selection is out of range or the dubber
        // has no recordings; the page then scrolls silently for its slot.
        if (mSelected >= mDubbers.size() || mDubbers.get(mSelected).dubbingList == null) {
            return null;
        }
        for (Clip clip : mDubbers.get(mSelected).dubbingList) {
            // Clips are matched to pages by lcpId, so a page with a null lcpId never gets a clip.
            if (page.lcpId != null && page.lcpId.equals(clip.lcpId)) {
                return clip;
            }
        }
        return null;
    }

    private void playPage(final int index) {
        // Stopping first moves the generation on, so callbacks of the previous page see a stale
        // value and do nothing.
        stopPlayback();
        // With no pages at all this is reached at index 0, so entering the mode on an empty
        // episode leaves it at once.
        if (index >= mPages.size()) {
            // The episode is over.
            mListener.onExit();
            return;
        }
        final int generation = mGeneration;
        final CartoonPageSize page = mPages.get(index);
        // A page lasts the longer of its slot and its recording, e.g. slot 3000 with clip 4500
        // gives 4500; without a clip the slot alone is used.
        long slot = page.endTime - page.startTime;
        final Clip clip = clipOf(page);
        final long duration = clip == null ? slot : Math.max(slot, clip.duration);
        // Jumps to the page top at once, so the page about to play is shown while the clip
        // buffers.
        mBinding.scrollView.scrollTo(0, containerOffset() + page.destStartY);
        mAudioDone = clip == null;
        mScrollDone = false;
        if (clip == null) {
            scrollThrough(index, page, duration, generation);
            return;
        }
        // Scrolling begins only in onPrepared, so the page stays still while the clip buffers.
        mBinding.layoutCartoonAutoPlayBuffering.setVisibility(View.VISIBLE);
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Drops a prepare callback that belongs to a stopped page.
                if (generation != mGeneration) {
                    return;
                }
                mBinding.layoutCartoonAutoPlayBuffering.setVisibility(View.GONE);
                mp.start();
                scrollThrough(index, page, duration, generation);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (generation == mGeneration) {
                    mAudioDone = true;
                    nextIfDone(index);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A broken recording only leaves the page silent.
                if (generation == mGeneration) {
                    mBinding.layoutCartoonAutoPlayBuffering.setVisibility(View.GONE);
                    mAudioDone = true;
                    // mAnimator is null when the error comes before onPrepared, so the scroll has
                    // not started and starts now. Otherwise the running scroll decides when to
                    // move on.
                    if (mAnimator == null) {
                        scrollThrough(index, page, duration, generation);
                    } else {
                        nextIfDone(index);
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(clip.audioUrl);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mBinding.layoutCartoonAutoPlayBuffering.setVisibility(View.GONE);
            mAudioDone = true;
            scrollThrough(index, page, duration, generation);
        }
    }

    /**
     * Scrolls from the top of the page until its bottom reaches the bottom of the screen, over
     * the page's duration.
     */
    private void scrollThrough(final int index, CartoonPageSize page, long duration, final int generation) {
        int offset = containerOffset();
        int from = offset + page.destStartY;
        // to never drops below from, so a page shorter than the view stays still for its duration.
        // For example, a page from 200 to 1400 in a 1000-pixel view with offset 0 scrolls from 200
        // to 400.
        int to = Math.max(from, offset + page.destEndY - mBinding.scrollView.getHeight());
        mAnimator = ValueAnimator.ofInt(from, to);
        // ValueAnimator durations are in milliseconds, matching Clip.duration.
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBinding.scrollView.scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel from stopPlayback also fires onAnimationEnd, but by then the generation
                // has moved on, so the page does not advance.
                if (generation == mGeneration) {
                    mScrollDone = true;
                    nextIfDone(index);
                }
            }
        });
        mAnimator.start();
    }

    private void nextIfDone(int index) {
        // A page that finishes after the mode was left does not start the next one.
        if (mAudioDone && mScrollDone && mEntered) {
            playPage(index + 1);
        }
    }

    private void stopPlayback() {
        // Incremented before cancel and release, so the onAnimationEnd that cancel fires already
        // sees the newer generation.
        mGeneration++;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mBinding.layoutCartoonAutoPlayBuffering.setVisibility(View.GONE);
    }

    /** Reply of "projectcartoon/dubbinglist". */
    private static class DubbingList {
        /**
         * Filled by Gson from the reply's Data object by field name.
         */
        List<Dubber> dubberList;
    }

    /** A user who dubbed the episode, with one recording per page. */
    private static class Dubber {
        String userNick;
        String headImgUrl;
        List<Clip> dubbingList;
    }

    /** One page's recording; duration in ms. */
    private static class Clip {
        String lcpId;
        String audioUrl;
        long duration;
    }

    private class DubberAdapter extends RecyclerView.Adapter<DubberHolder> {
        @Override
        public DubberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DubberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dubber, parent, false));
        }

        @Override
        public void onBindViewHolder(DubberHolder holder, final int position) {
            Dubber dubber = mDubbers.get(position);
            GlideUtil.setAvatar(mActivity, dubber.headImgUrl, holder.avatar);
            holder.nick.setText(dubber.userNick);
            // The chosen dubber is marked by selected state and full opacity; the others are
            // dimmed to half.
            holder.itemView.setSelected(position == mSelected);
            holder.itemView.setAlpha(position == mSelected ? 1f : 0.5f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Another voice restarts the page being shown.
                    mSelected = position;
                    // Rebinds every row so the previous choice loses its highlight.
                    notifyDataSetChanged();
                    // Outside the mode the choice is only stored in mSelected, where the next
                    // playPage picks it up unless a new load resets it.
                    if (mEntered) {
                        playPage(pageIndexAtTop());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDubbers.size();
        }
    }

    private static class DubberHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView nick;

        DubberHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_dubber_avatar);
            nick = (TextView) itemView.findViewById(R.id.tv_dubber_nick);
        }
    }
}
