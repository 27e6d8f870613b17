/*
 * Keeps one shared MediaPlayer that plays one audio path at a time, plus static helpers that read
 * a file's duration with a temporary player and format it. playSound toggles: repeating the path
 * that is playing stops it, while any other path resets the player and prepares it asynchronously.
 * Playback is started by the caller's prepared listener or by start. audioPath and isPause record
 * the last source and whether pause was the last transition, and realese drops the player so the
 * next call builds a new one.
 */
package com.ixtetor.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class MediaPlayerHelper {

  private MediaPlayer mMediaPlayer;
  private static MediaPlayerHelper instance;
  private boolean isPause = false;
  private String audioPath = "";

  private MediaPlayerHelper(){

  }

  public static MediaPlayerHelper getInstance() {
    // Lazily creates the single instance; the second check inside the class lock keeps two threads
    // from both creating one.
    if (instance == null) {
      synchronized (MediaPlayerHelper.class) {
        if (instance == null) {
          instance = new MediaPlayerHelper();
        }
      }
    }
    return instance;
  }

  public void  playSound(String filePath, MediaPlayer.OnPreparedListener aOnPreparedListener, MediaPlayer.OnCompletionListener aOnCompletionListener) {
    if(!TextUtils.isEmpty(filePath)) {
      // Example: path P is set and playing; calling with P again stops it, while calling with Q
      // resets the player and loads Q.
      boolean stopOnly = mMediaPlayer != null && isPlaying(filePath);
      if (mMediaPlayer == null) {
        initPlayer();
      } else if (!stopOnly) {
        mMediaPlayer.reset();
      }

      // A null listener leaves the one set by an earlier call in place.
      if (aOnPreparedListener != null) mMediaPlayer.setOnPreparedListener(aOnPreparedListener);
      if (aOnCompletionListener != null) mMediaPlayer.setOnCompletionListener(aOnCompletionListener);

      if (stopOnly){
        mMediaPlayer.stop();
      } else {
        try {
          mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
          audioPath = filePath;
          mMediaPlayer.setDataSource(filePath);
          // Errors from setting the source are only printed, and audioPath has already changed to
          // the new path by then.
          mMediaPlayer.prepareAsync();
          isPause = false;
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public boolean isPlaying(String audioPath) {
    if (mMediaPlayer == null) {
      initPlayer();
    }

    // True only for the last path given to playSound, and only while the player reports playing.
    return audioPath.equals(this.audioPath) && mMediaPlayer.isPlaying();
  }

  public int getCurrentTime() {
    if (mMediaPlayer == null) {
      initPlayer();
    }

    return mMediaPlayer.getCurrentPosition();
  }

  public int getDuration() {
    if (mMediaPlayer == null) {
      initPlayer();
    }

    return mMediaPlayer.getDuration();
  }

  private void initPlayer() {
    mMediaPlayer = new MediaPlayer();
    // Resets the player on any error; returning false makes MediaPlayer also call the completion
    // listener.
    mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
      mMediaPlayer.reset();
      return false;
    });
  }

  /**
   * Prepares synchronously on the caller's thread and releases the temporary player on both paths;
   * "" signals failure.
   */
  public static String getMediaDuration(String path) {
    MediaPlayer player = new MediaPlayer();
    try {
      player.setDataSource(path);
      player.prepare();
    } catch (Exception e) {
      e.printStackTrace();
      player.release();
      return "";
    }
    int duration = player.getDuration();//获取音频的时间
    player.release();
    return durationString(duration);
  }

  private static String durationString(int length) {
    // Milliseconds round up to whole seconds. Examples: 45000 gives "45", 120000 gives "2", and
    // 61500 rounds to 62 seconds and gives "1'2".
    int duration = (int) Math.ceil(1.0 * length / 1000);
    String format;

    if(duration < 60) {
      format = String.format("%d", duration);
    } else {
      int min = duration / 60;
      int tempS = duration % 60;
      if(tempS == 0) {
        format = String.format("%d", min);
      }
      else {
        format = String.format("%d'%d", min, tempS);
      }
    }

    return format;
  }

  public static String getMediaDurations(String path) {
    MediaPlayer player = new MediaPlayer();
    try {
      player.setDataSource(path);
      player.prepare();
    } catch (Exception e) {
      e.printStackTrace();
      player.release();
      return "";
    }
    int duration = player.getDuration();//获取音频的时间
    player.release();
    return videoDurationStr(duration);
  }

  private static String videoDurationStr(int length) {
    // Same rounding with mm:ss output: 5000 gives "00:05", 42000 gives "00:42", and 125300 rounds
    // to 126 and gives "02:06"; minutes past 99 widen the field, so 6000 seconds gives "100:00".
    int duration = (int) Math.ceil(1.0 * length / 1000);
    String format;

    if(duration < 60) {
      if(duration < 10) {
        format = String.format("00:0%d", duration);
      } else {
        format = String.format("00:%d", duration);
      }
    } else {
      int min = duration / 60;
      int tempS = duration % 60;

      format = String.format("%02d:%02d", min, tempS);

    }

    return format;
  }

  /**
   * stop and pause act only while playing, and resume restarts only after pause, while start calls
   * MediaPlayer.start whatever the state.
   */
  public void stop(){
    if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
      mMediaPlayer.stop();
      isPause = false;
    }
  }

  public void start(){
    if(mMediaPlayer!=null){
      mMediaPlayer.start();
      isPause = false;
    }
  }

  public void pause(){
    if(mMediaPlayer != null && mMediaPlayer .isPlaying()){
      mMediaPlayer.pause();
      isPause = true;
    }
  }

  public void resume(){
    if(mMediaPlayer != null && isPause){
      mMediaPlayer.start();
      isPause = false;
    }
  }

  /**
   * The field is nulled after release, so the next playSound or getter lazily builds a fresh
   * player.
   */
  public void realese(){
    if(mMediaPlayer != null){
      mMediaPlayer.release();
      mMediaPlayer = null;
      isPause = false;
    }
  }
}
