/*
 * Press-and-hold button that records an MP3 into the cache directory while the finger is down. A
 * press starts MP3Recorder and a Handler loop that reports elapsed time every 500 ms. Sliding far
 * enough vertically marks the press as outside, so releasing cancels it; releasing inside reports
 * either a too-short take or the file path. A recorder denial, or an IOException on start, resets
 * the button and makes the rest of that touch sequence bypass recording.
 */
package com.ixtetor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DubbingMicView extends TextView {

    private final static String TAG = DubbingMicView.class.getSimpleName();

    /**
     * 手指是否已移出可控范围
     */
    private boolean mIsOutside = false;

    /**
     * 手指移动到外部多少像素时候删除
     */
    private int mOutsideSlop;

    /**
     * 开始录音时间
     */
    private long mStartTime;

    private String outputPath;
    /**
     * Names files to the second, so two takes started within the same second get the same path.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM_dd_HHmmss");
    private MP3Recorder mMP3Recorder;
    private OnDubbingListener mOnDubbingListener;

    /**
     * True from the press until release, cancel or denial; the tick loop stops once it is false.
     */
    private boolean mIsActionDown;
    private boolean hasRecordPermission = true; //true 表示有权限，false表示没有权限

    public MP3Recorder.OnPermissionDeniedListener mOnPermissionDeniedListener = new MP3Recorder
            .OnPermissionDeniedListener() {
        @Override
        public void onPermissionDenied() {
            // Resets the button to idle and drops pending ticks, whether the denial came from
            // MP3Recorder or from the IOException path in startRecord.
            hasRecordPermission = false;
            mIsActionDown = false;
            handler.removeMessages(1);
            setText("按住 录音");
            setBackgroundResource(R.drawable.bg_dubbing_btn_normal);
            mIsOutside = false;


            if (mOnDubbingListener != null) {
                mOnDubbingListener.onPermissionDenied();
            }

        }
    };


    public DubbingMicView(Context context) {
        super(context);
        init();
    }

    public DubbingMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DubbingMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public DubbingMicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // 35 dp in pixels is the distance from the top edge beyond which a press counts as
        // outside.
        mOutsideSlop = DensityUtil.dip2px(getContext(), 35);


    }

    /**
     * 某些机型可能把录音禁了，
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        // While denied, events still reach TextView's handling but start nothing; the UP that ends
        // the denied sequence re-arms recording for the next press.
        if (!hasRecordPermission) {
            if (event.getAction() == MotionEvent.ACTION_UP) {   //没有禁止提醒，那么就重置为真
                hasRecordPermission = true;
            }
            result = super.onTouchEvent(event);

        } else {
            Log.d(TAG, "action = " + event.getAction());
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "ACTION_DOWN");
                    setText("松开 结束");
                    setBackgroundResource(R.drawable.bg_dubbing_btn_pressed);
                    if (mOnDubbingListener != null) {
                        mOnDubbingListener.onStart();
                    }
                    // Set before startRecord, so a denial reported while starting clears it and
                    // the queued first tick stops.
                    mIsActionDown = true;
                    startRecord();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    setText("按住 录音");
                    stopRecord();
                    mIsOutside = false;
                    setBackgroundResource(R.drawable.bg_dubbing_btn_normal);
                    if (mOnDubbingListener != null) {
                        mOnDubbingListener.onPermissionDenied();//取消事件按权限未通过处理
                    }
                    mIsActionDown = false;
                    break;

                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "ACTION_UP");
                    setText("按住 录音");
                    // The recorder is stopped first, whichever outcome callback follows.
                    stopRecord();
                    if (mIsOutside) {
                        if (mOnDubbingListener != null) {
                            mOnDubbingListener.onCancel();
                        }
                    } else if (!mIsOutside && mOnDubbingListener != null) {
                        long endTime = System.currentTimeMillis();
                        // Example: press at 1000 ms and release at 1400 ms gives 400, under the
                        // 500 ms limit, so onTooShort fires and no path is reported.
                        if (endTime - mStartTime < 500) {
                            mOnDubbingListener.onTooShort();
                        } else {
                            mOnDubbingListener.onComplete(outputPath);
                        }
                    }
                    mIsOutside = false;
                    setBackgroundResource(R.drawable.bg_dubbing_btn_normal);
                    mIsActionDown = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "ACTION_MOVE");
                    // y is relative to the view's top edge, not to where the finger went down.
                    // With a slop of 105 px, y = -120 marks outside and y = 50 stays inside.
                    int distance = (int) Math.abs(y);
                    Log.d(TAG, "distance=" + distance);
                    // The mIsOutside flag makes onOutside and onReenter fire once per crossing
                    // rather than on every move.
                    if (distance >= mOutsideSlop && !mIsOutside) {
                        mIsOutside = true;
                        setText(App.context.getString(R.string.loosen_the_fingers_to_cancel_sending));
                        if (mOnDubbingListener != null) {
                            mOnDubbingListener.onOutside();
                        }
                    } else if (distance < mOutsideSlop && mIsOutside) {
                        setText("松开 结束");
                        mIsOutside = false;
                        if (mOnDubbingListener != null) {
                            mOnDubbingListener.onReenter();
                        }
                    }
                    break;


            }

            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * Each what=1 message reports elapsed milliseconds and schedules the next one 500 ms later.
     * The loop ends when the press ends or no listener is set, and it runs on the thread that
     * constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mOnDubbingListener != null && mIsActionDown) {
                final long endTime = System.currentTimeMillis();
                mOnDubbingListener.onTick((int) (endTime - mStartTime));
                sendEmptyMessageDelayed(1, 500);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void startRecord() {
        //配音文件存放路径
        outputPath = getContext().getCacheDir() + String.format("/%s%s.mp3", "DUBBING", mDateFormat.format(new Date()));
        mMP3Recorder = new MP3Recorder(new File(outputPath));
        mMP3Recorder.setOnPermissionDeniedListener(mOnPermissionDeniedListener);
        try {
            // The start time is taken before start(), so the first tick, sent at once, reports
            // about 0 ms. Removing queued ticks first keeps a single loop running.
            mStartTime = System.currentTimeMillis();
            mMP3Recorder.start();
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            mOnPermissionDeniedListener.onPermissionDenied();
        }
    }

    private void stopRecord() {
        // Skips a recorder that was never created or is not recording, so an UP after a failed
        // start does nothing here.
        if (mMP3Recorder != null && mMP3Recorder.isRecording()) {
            mMP3Recorder.stop();
        }
    }

    public void setOnDubbingListener(OnDubbingListener onDubbingListener) {
        this.mOnDubbingListener = onDubbingListener;
    }

    /**
     * For a normal press the callbacks come as onStart, then onTick repeatedly, onOutside and
     * onReenter on crossings, and finally one of onCancel, onTooShort or onComplete.
     * onPermissionDenied comes instead on a denial or a cancelled gesture.
     */
    public interface OnDubbingListener {
        void onStart();

        void onTooShort();

        void onCancel();

        void onComplete(String path);

        void onOutside();

        void onReenter();


        void onTick(int ms);

        void onPermissionDenied();
    }
}
