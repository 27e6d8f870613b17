/*
 * Records one voice clip per cartoon page and sends the set for the episode. The mic view reports
 * through the DubbingMicView.OnDubbingListener methods: onStart fixes the page under the middle of
 * the screen, and onComplete stores the file for that page in mRecordings, deleting any earlier
 * file. commit chains three requests, each started from the previous callback: fetch an upload
 * token, upload the files one by one with UploadManager, then post their keys with the episode id.
 * mCommitting blocks a second run while this is in progress. Recordings and their files are
 * dropped on return, on an episode change, after a successful commit and in onDestroy.
 */
package com.ixtetor.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewParent;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.CartoonPageSize;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.databinding.ActivityCartoonDetailBinding;
import com.ixtetor.listener.CartoonStateListener;
import com.ixtetor.listener.ICartoonState;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.view.DubbingMicView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dubbing mode of the cartoon screen: the user scrolls to a page and holds the mic button to
 * record a voice for it; a new recording of a page replaces the old one. "Try" plays the
 * recording of the page in the middle of the screen. "Finish" uploads every recording (Qiniu)
 * and commits them for the episode ("projectcartoon/commitdubbing"); "return" drops them. Both
 * go back to the screen's default mode.
 */
public class CartoonDubbingHelper implements ICartoonState, DubbingMicView.OnDubbingListener {
    private final CartoonDetailActivity mActivity;
    private final ActivityCartoonDetailBinding mBinding;
    /**
     * The activity, told to leave this mode after return or a successful commit.
     */
    private final CartoonStateListener mListener;
    /** Recordings by page id, in the order they were made. */
    private final Map<String, Recording> mRecordings = new LinkedHashMap<>();
    /**
     * Pages of the current episode, set by onEpisodeChanged; searched by pageInMiddle and used for
     * the page number in the recorded toast.
     */
    private List<CartoonPageSize> mPages = new ArrayList<>();
    private String mLcId;
    private String mPendingLcId;
    /**
     * Page fixed when recording starts, so scrolling during a recording does not move the clip to
     * another page.
     */
    private CartoonPageSize mRecordingPage;
    /**
     * Start time in ms; onComplete subtracts it to get the duration sent with the clip.
     */
    private long mRecordStart;
    /**
     * At most one player at a time; stopPlaying releases it and sets it to null.
     */
    private MediaPlayer mPlayer;
    /**
     * True from the start of commit until success in commitKeys or any commitFailed.
     */
    private boolean mCommitting;

    public CartoonDubbingHelper(CartoonDetailActivity activity, ActivityCartoonDetailBinding binding) {
        mActivity = activity;
        mBinding = binding;
        mListener = activity;
        mBinding.tvDubbingStop.setText(R.string.dubbing_finish);
        mBinding.tvDubbingTry.setText(R.string.dubbing_try);
        mBinding.tvDubbingReturn.setText(R.string.dubbing_return);
        mBinding.layoutDubbingTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playCurrentPage();
            }
        });
        mBinding.layoutDubbingReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The files are deleted before leaving, so returning discards every recording.
                clearRecordings();
                mListener.onExit();
            }
        });
    }

    @Override
    public void onEnter() {
        mBinding.layoutDubbingStop.setVisibility(View.VISIBLE);
        mBinding.layoutDubbingSwitcher.setVisibility(View.VISIBLE);
        mBinding.layoutCartoonDubbingEditor.setVisibility(View.VISIBLE);
        mBinding.layoutMicView.setVisibility(View.VISIBLE);
        mBinding.dubbingIndicator.setVisibility(View.GONE);
        // Set on entering rather than once: the screen's data binding gives this view the
        // screen's own click listener whenever an episode loads.
        mBinding.layoutDubbingStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // The listener is cleared again in onExit, so mic events outside this mode reach nothing
        // here.
        mBinding.dubbingMicView.setOnDubbingListener(this);
    }

    @Override
    public void onExit() {
        stopPlaying();
        mBinding.dubbingMicView.setOnDubbingListener(null);
        mBinding.layoutDubbingStop.setVisibility(View.GONE);
        mBinding.layoutDubbingSwitcher.setVisibility(View.GONE);
        mBinding.layoutCartoonDubbingEditor.setVisibility(View.GONE);
        mBinding.layoutMicView.setVisibility(View.GONE);
        mBinding.dubbingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        stopPlaying();
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean needSyncEpisode(String lcId) {
        // As in the other modes, the id waits in mPendingLcId until onEpisodeChanged applies it;
        // returns true when none is current or it differs.
        mPendingLcId = lcId;
        return mLcId == null || !mLcId.equals(lcId);
    }

    /**
     * Recordings belong to one episode, so those of the previous one are dropped.
     */
    @Override
    public void onEpisodeChanged(List<CartoonPageSize> aPageSizes, ConcurrentHashMap<String, CartoonPageSize> aPageSizeMaps) {
        mLcId = mPendingLcId;
        mPages = aPageSizes;
        clearRecordings();
    }

    public void onDestroy() {
        stopPlaying();
        clearRecordings();
    }

    // ---- recording, told by the mic button ----

    @Override
    public void onStart() {
        stopPlaying();
        // The page is taken once here; onComplete stores the clip for it even if the user scrolls
        // meanwhile.
        mRecordingPage = pageInMiddle();
        mRecordStart = System.currentTimeMillis();
        mBinding.dubbingIndicator.setVisibility(View.VISIBLE);
        mBinding.tvLength.setText("0\"");
        mBinding.tvPrompt.setText(R.string.dubbing_slide_to_cancel);
    }

    @Override
    public void onTick(int ms) {
        // Whole seconds, truncated: 2500 ms shows 2".
        mBinding.tvLength.setText(ms / 1000 + "\"");
    }

    @Override
    public void onOutside() {
        mBinding.tvPrompt.setText(R.string.loosen_the_fingers_to_cancel_sending);
    }

    @Override
    public void onReenter() {
        mBinding.tvPrompt.setText(R.string.dubbing_slide_to_cancel);
    }

    @Override
    public void onTooShort() {
        mBinding.dubbingIndicator.setVisibility(View.GONE);
        ToastUtil.show(mActivity.getString(R.string.dubbing_too_short));
    }

    @Override
    public void onCancel() {
        mBinding.dubbingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onPermissionDenied() {
        mBinding.dubbingIndicator.setVisibility(View.GONE);
        ToastUtil.show(mActivity.getString(R.string.the_recording_permissions_have_been_banned));
    }

    @Override
    public void onComplete(String path) {
        mBinding.dubbingIndicator.setVisibility(View.GONE);
        // No page was found when recording started because the page list was empty, so the new
        // file is deleted instead of kept.
        if (mRecordingPage == null) {
            new File(path).delete();
            return;
        }
        // Removing before putting deletes the page's old file and moves the re-recorded page to
        // the end of the insertion order.
        Recording old = mRecordings.remove(mRecordingPage.lcpId);
        if (old != null) {
            new File(old.path).delete();
        }
        mRecordings.put(mRecordingPage.lcpId, new Recording(mRecordingPage.lcpId, path, System.currentTimeMillis() - mRecordStart));
        // The page number is the 1-based list position, so the third page shows 3.
        ToastUtil.show(mActivity.getString(R.string.dubbing_recorded, mPages.indexOf(mRecordingPage) + 1));
    }

    // ---- try, finish ----

    private void playCurrentPage() {
        CartoonPageSize page = pageInMiddle();
        // A missing page and a page without a recording both lead to the same toast.
        Recording recording = page == null ? null : mRecordings.get(page.lcpId);
        if (recording == null) {
            ToastUtil.show(mActivity.getString(R.string.dubbing_none_on_page));
            return;
        }
        stopPlaying();
        // A new player is made for each try; prepare runs synchronously before start.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(recording.path);
            mPlayer.prepare();
            // On completion the player is released at once.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopPlaying();
        }
    }

    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Uploads the recordings one after another, then commits their keys for the episode.
     */
    private void commit() {
        // A tap while a commit is running is ignored.
        if (mCommitting) {
            return;
        }
        if (mRecordings.isEmpty()) {
            ToastUtil.show(mActivity.getString(R.string.dubbing_nothing));
            return;
        }
        if (!Util.isNetworkConnected(mActivity)) {
            ToastUtil.show(mActivity.getString(R.string.network_error));
            return;
        }
        // Cleared again by commitFailed on every failure path, or by success in commitKeys.
        mCommitting = true;
        mActivity.showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/getqiniutoken")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!"0".equals(json.optString("Result"))) {
                                commitFailed(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            // The token is at the top level of the answer, not in Data.
                            upload(json.optString("qiniuToken"), new ArrayList<>(mRecordings.values()), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            commitFailed(mActivity.getString(R.string.upload_failed_please_try_again_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        commitFailed(mActivity.getString(R.string.upload_failed_please_try_again_later));
                    }
                })
                .build()
                .execute();
    }

    /**
     * Uploads recordings[index] and, on success, calls itself for index + 1 from the completion
     * handler, so files go up one at a time. With two recordings: upload 0, then upload 1, then
     * index 2 calls commitKeys. The first failure stops the chain; keys already stored stay on
     * their Recording objects, but a new commit uploads every file again from a fresh copy of the
     * map's values.
     */
    private void upload(final String qiniuToken, final List<Recording> recordings, final int index) {
        if (index >= recordings.size()) {
            commitKeys(recordings);
            return;
        }
        final Recording recording = recordings.get(index);
        // The object key joins the account, the current time in ms and Util.randomNmu, with an
        // .mp3 suffix.
        String key = "D" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".mp3";
        new UploadManager(UploadHost.configuration()).put(new File(recording.path), key, qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // The key reported by the handler is kept so commitKeys can send it.
                    recording.key = key;
                    upload(qiniuToken, recordings, index + 1);
                } else {
                    commitFailed(mActivity.getString(R.string.upload_failed_please_try_again_later));
                }
            }
        }, null);
    }

    private void commitKeys(List<Recording> recordings) {
        // Each entry carries the page id, the uploaded key and the duration in ms.
        JSONArray list = new JSONArray();
        try {
            for (Recording recording : recordings) {
                JSONObject item = new JSONObject();
                item.put("lcpId", recording.lcpId);
                item.put("audioKey", recording.key);
                item.put("duration", recording.duration);
                list.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/commitdubbing")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("lcId", mLcId == null ? "" : mLcId)
                .addParam("dubbingList", list.toString())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!"0".equals(json.optString("Result"))) {
                                commitFailed(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            // Success ends the commit, deletes the local files and leaves dubbing
                            // mode.
                            mCommitting = false;
                            mActivity.showOrHideLoading(false);
                            ToastUtil.show(mActivity.getString(R.string.dubbing_committed));
                            clearRecordings();
                            mListener.onExit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            commitFailed(mActivity.getString(R.string.upload_failed_please_try_again_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        commitFailed(mActivity.getString(R.string.upload_failed_please_try_again_later));
                    }
                })
                .build()
                .execute();
    }

    /**
     * The recordings are kept, so the user can try again.
     */
    private void commitFailed(String message) {
        mCommitting = false;
        mActivity.showOrHideLoading(false);
        ToastUtil.show(message);
    }

    private void clearRecordings() {
        for (Recording recording : mRecordings.values()) {
            // Each local file is deleted before the map forgets it.
            new File(recording.path).delete();
        }
        mRecordings.clear();
    }

    /**
     * The page under the middle of the visible part of the scroll view.
     */
    private CartoonPageSize pageInMiddle() {
        // Sums the tops from the page container up to the scroll view to get the container's
        // offset inside the scrolled content.
        int offset = 0;
        View view = mBinding.cartoonPageContainer;
        while (view != null && view != mBinding.scrollView) {
            offset += view.getTop();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        // If the scroll view is not an ancestor, the walk ends at null and the offset falls back
        // to 0.
        if (view == null) {
            offset = 0;
        }
        // Middle of the visible area in container coordinates: scrollY 1200, height 800 and offset
        // 100 give 1200 + 400 - 100 = 1500.
        int y = mBinding.scrollView.getScrollY() + mBinding.scrollView.getHeight() / 2 - offset;
        CartoonPageSize found = null;
        // The last page in list order whose destStartY is not greater than y wins; with pages
        // starting at 0, 1000 and 2000, y = 1500 picks the second.
        for (CartoonPageSize page : mPages) {
            if (y >= page.destStartY) {
                found = page;
            }
        }
        // If y is above every page start, the first page is used; no pages gives null.
        return found != null ? found : (mPages.isEmpty() ? null : mPages.get(0));
    }

    /** One page's recording: the local file, its length in ms and, once uploaded, its key. */
    private static class Recording {
        final String lcpId;
        final String path;
        final long duration;
        /**
         * Set by upload, and null until that file has been uploaded.
         */
        String key;

        Recording(String lcpId, String path, long duration) {
            this.lcpId = lcpId;
            this.path = path;
            this.duration = duration;
        }
    }
}
