/*
 * Hosts four prebuilt content panes and shows one at a time according to the selected tab type,
 * each pane driven by its own presenter. The chat pane and its presenter are set up as soon as the
 * layout inflates. The attention, recommend and source presenters are made the first time their
 * pane is chosen and then reused. Panes stay in fields while hidden, so their views keep their
 * state across switches. Every presenter that exists is detached when this view leaves the window.
 */
package com.ixtetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.prensenter.AttentionPrensenter;
import com.ixtetor.prensenter.ChatLogPrensenter;
import com.ixtetor.prensenter.RecLogPrensenter;
import com.ixtetor.prensenter.SourceLogPrensenter;
import com.ixtetor.util.Log;

public class MixLogFrame extends FrameLayout {
    private final static String TAG = MixLogFrame.class.getSimpleName();

    private FrameLayout recommend;
    private FrameLayout chat;
    private FrameLayout source;
    private FrameLayout focus;

    private RecLogPrensenter mRecLogPrensenter;
    private AttentionPrensenter mAttentionPrensenter;
    private SourceLogPrensenter mSourceLogPresenter;
    private ChatLogPrensenter mChatLogPrensenter;

    public MixLogFrame(Context context) {
        super(context);

    }

    public MixLogFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixLogFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot false, each pane gets layout params from this frame but is not added,
        // since only one pane is shown at a time.
        recommend = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.wrapper_recommend, this, false);
        chat = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.wrapper_chat, this, false);
        source = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.wrapper_source, this, false);
        focus = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.wrapper_focus, this, false);
        // Presenters take the context cast to BaseActivity, so this view must be inflated with a
        // BaseActivity context or the cast throws ClassCastException.
        mChatLogPrensenter = new ChatLogPrensenter((BaseActivity) getContext());
        mChatLogPrensenter.setView(chat);
        mChatLogPrensenter.onAttach();
        addView(chat);

    }

    public void onTabSelected(int tab, int type) {
        Log.d(TAG, "position=" + tab);
        // Unless SmallVideo.isClickFullscreen is set, SmallVideo.releaseAllVideos runs on every
        // call, even for an unknown type.
        if (!SmallVideo.isClickFullscreen) {
            SmallVideo.releaseAllVideos();
        }
        // Only type picks the pane: 0 attention, 1 recommend, 2 chat and 3 source. The tab value
        // is only logged, and any other type leaves the current pane in place.
        switch (type) {
            case 0:
                // Removing first is required because a view can have only one parent; adding a
                // pane that is still attached would throw IllegalStateException.
                removeAllViews();
                addView(focus);
                if (mAttentionPrensenter == null) {
                    mAttentionPrensenter = new AttentionPrensenter((BaseActivity) getContext());
                    mAttentionPrensenter.setView(focus);
                    mAttentionPrensenter.onAttach();
                }
                break;
            case 1:
                removeAllViews();
                addView(recommend);
                if (mRecLogPrensenter == null) {
                    mRecLogPrensenter = new RecLogPrensenter((BaseActivity) getContext());
                    mRecLogPrensenter.setView(recommend);
                    mRecLogPrensenter.onAttach();
                }
                break;
            case 2:
                removeAllViews();
                // Chat needs no set-up here because its presenter was attached in onFinishInflate.
                addView(chat);
                break;
            case 3://好友直播--来源
                removeAllViews();
                addView(source);
                if (mSourceLogPresenter == null) {
                    mSourceLogPresenter = new SourceLogPrensenter((BaseActivity) getContext());
                    mSourceLogPresenter.setView(source);
                    mSourceLogPresenter.onAttach();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // The recommend, attention and source presenters exist only if their tabs were opened. The
        // chat presenter was created in onFinishInflate.
        if (mRecLogPrensenter != null) {
            mRecLogPrensenter.onDetach();
        }
        if (mAttentionPrensenter != null) {
            mAttentionPrensenter.onDetach();
        }
        if (mSourceLogPresenter != null) {
            mSourceLogPresenter.onDetach();
        }
        mChatLogPrensenter.onDetach();


        super.onDetachedFromWindow();
    }
}
