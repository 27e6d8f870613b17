package com.ixtetor.jnwxv.controller.selectsex.presenter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ixtetor.App;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.util.GuideSpUtil;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.jnwxv.controller.guide.model.Guide;
import com.ixtetor.jnwxv.controller.selectsex.listener.ISelectSexListener;

import java.util.HashMap;

/**
 * Plays the loading animation of the two sex panels while the guide questions load.
 * upAnimation starts the request (once) and a listener on the upper panel's animation: each time
 * a round ends, a finished load ends in animationEnd(), a load still running asks the view for
 * another round with loadEnd(), and a failed load stops (the view got loadError()). The loaded
 * guide is stored with GuideSpUtil for the guide screen.
 */
public class SelectSexPresenter extends BasePresenter<ISelectSexListener> {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;
    private static final int STATE_ERROR = 3;

    /** One round: the panel moves out by this many pixels and back. */
    private static final float OFFSET = 60f;
    private static final long DURATION = 300L;

    private int mState = STATE_IDLE;

    public SelectSexPresenter(ISelectSexListener view) {
        super(view);
    }

    public void upAnimation(View aView) {
        if (mState == STATE_IDLE || mState == STATE_ERROR) {
            loadGuide();
        }
        Animation animation = createAnimation(-OFFSET);
        animation.setAnimationListener(mAnimationListener);
        aView.startAnimation(animation);
    }

    public void downAnimation(View aView) {
        aView.startAnimation(createAnimation(OFFSET));
    }

    public void upAnimationNoListener(View aView) {
        aView.startAnimation(createAnimation(-OFFSET));
    }

    public void downAnimationNoListener(View aView) {
        aView.startAnimation(createAnimation(OFFSET));
    }

    /**
     * Moves the view vertically by offsetY and back again.
     */
    private Animation createAnimation(float offsetY) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, offsetY);
        animation.setDuration(DURATION);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    private void loadGuide() {
        mState = STATE_LOADING;
        onSubscription(mApiService.loadGuideQuestions(new HashMap<String, String>()),
                new ResponseSubscriber<Guide>(mActivity, new ApiCallback<Guide>() {
                    @Override
                    public void onNext(Guide guide) {
                        if (guide == null) {
                            failed();
                            return;
                        }
                        guide.setAccount(App.getUserInfo().getAccount());
                        GuideSpUtil.getInstance().saveGuide(mActivity, guide);
                        mState = STATE_LOADED;
                    }
                }) {
                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        failed();
                    }
                });
    }

    private void failed() {
        mState = STATE_ERROR;
        if (mView != null) {
            mView.loadError();
        }
    }

    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mView == null) {
                return;
            }
            if (mState == STATE_LOADED) {
                mState = STATE_IDLE;
                mView.animationEnd();
            } else if (mState == STATE_LOADING) {
                mView.loadEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
}
