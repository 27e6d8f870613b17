// Stand-in for AndroidMP3Recorder's MP3Recorder (not served by Maven Central): records through MediaRecorder.
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into the given file. There is no MP3 encoder here: the file holds AAC
 * audio in an MPEG-4 container (Android's players read it whatever the file name says). When the
 * microphone cannot be opened (no RECORD_AUDIO permission, or it is busy), start() reports it to
 * the OnPermissionDeniedListener and does not record.
 */
public class MP3Recorder {

    private final File mRecordFile;
    private MediaRecorder mRecorder;
    private boolean mIsRecording;
    private OnPermissionDeniedListener mOnPermissionDeniedListener;

    public interface OnPermissionDeniedListener {
        void onPermissionDenied();
    }

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void setOnPermissionDeniedListener(OnPermissionDeniedListener listener) {
        mOnPermissionDeniedListener = listener;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(mRecordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            throw e;
        } catch (RuntimeException e) {
            recorder.release();
            if (mOnPermissionDeniedListener != null) {
                mOnPermissionDeniedListener.onPermissionDenied();
            }
            return;
        }
        mRecorder = recorder;
        mIsRecording = true;
    }

    /**
     * Finishes the file. A recording too short to hold any audio leaves no file behind.
     */
    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            mRecordFile.delete();
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
