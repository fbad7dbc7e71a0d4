package com.aliyun.recorder.supply;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.ProjectFile;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import java.io.File;

/**
 * Stand-in for the video SDK's recorder (the SDK, a camera device and encoder, is not to be had
 * here). It records no media: a clip is the time between start and stop on the main looper's
 * clock, reported while recording and cut at the clip manager's cap; filter, beauty, flash and
 * camera are its state; finishing writes the project file that the editor stand-in reads.
 */
public class AliyunIRecorder {
  private static final long PROGRESS_INTERVAL = 100;

  private final AliyunIClipManager clipManager = new AliyunIClipManager();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable progress = this::onRecordingTick;
  private MediaInfo mediaInfo = new MediaInfo();
  private String outputPath;
  private int focusMode;
  private RecordCallback callback;
  private SurfaceView displayView;
  private boolean previewing;
  private boolean frontCamera;
  private EffectFilter filter;
  private int beautyLevel;
  private FlashType light = FlashType.OFF;
  private long recordingSince = -1;

  public AliyunIClipManager getClipManager() {
    return clipManager;
  }

  public void setMediaInfo(MediaInfo mediaInfo) {
    this.mediaInfo = mediaInfo;
  }

  public void setOutputPath(String outputPath) {
    this.outputPath = outputPath;
  }

  public void setFocusMode(int focusMode) {
    // The focus mode is only stored and never read, so it changes nothing here, while the SDK's
    // recorder sets the camera's focus with it.
    this.focusMode = focusMode;
  }

  public void setRecordCallBack(RecordCallback callback) {
    this.callback = callback;
  }

  public void setDisplayView(SurfaceView displayView) {
    this.displayView = displayView;
  }

  public void startPreview() {
    if (displayView == null) {
      throw new IllegalStateException("setDisplayView before startPreview");
    }
    previewing = true;
    callback.onInitReady();
  }

  public boolean isPreviewing() {
    return previewing;
  }

  public void switchCamera() {
    frontCamera = !frontCamera;
  }

  public void applyFilter(EffectFilter filter) {
    this.filter = filter;
  }

  public EffectFilter getFilter() {
    return filter;
  }

  public int getBeautyLevel() {
    return beautyLevel;
  }

  public void setBeautyLevel(int beautyLevel) {
    this.beautyLevel = beautyLevel;
  }

  public void setLight(FlashType light) {
    this.light = light;
  }

  public FlashType getLight() {
    return light;
  }

  public void startRecording() {
    if (recordingSince < 0) {
      recordingSince = SystemClock.uptimeMillis();
      handler.postDelayed(progress, PROGRESS_INTERVAL);
    }
  }

  public void stopRecording() {
    if (recordingSince >= 0) {
      finishClip(Math.min(SystemClock.uptimeMillis() - recordingSince, timeLeft()));
    }
  }

  private long timeLeft() {
    return clipManager.maxDuration - clipManager.getDuration();
  }

  private void onRecordingTick() {
    long elapsed = SystemClock.uptimeMillis() - recordingSince;
    if (elapsed >= timeLeft()) {
      finishClip(timeLeft());
      callback.onMaxDuration();
    } else {
      callback.onProgress(elapsed);
      handler.postDelayed(progress, PROGRESS_INTERVAL);
    }
  }

  private void finishClip(long duration) {
    handler.removeCallbacks(progress);
    recordingSince = -1;
    clipManager.parts.add(duration);
    callback.onComplete(true, duration);
  }

  /** Writes the project of the recorded clips beside the output and returns its Uri. */
  public Uri finishRecordingForEdit() {
    ProjectFile project = new ProjectFile(mediaInfo.videoWidth, mediaInfo.videoHeight);
    for (int i = 0; i < clipManager.parts.size(); i++) {
      // Nothing is recorded, so no file exists at any source named here (the output path, a dot,
      // then the clip's index), whereas the SDK's recorder writes each clip to disk.
      AliyunVideoClip clip = new AliyunVideoClip.Builder().source(outputPath + "." + i).build();
      clip.duration = clipManager.parts.get(i);
      project.clips.add(clip);
    }
    File file = new File(new File(outputPath).getParentFile(), "record_project.json");
    try {
      project.write(file);
    } catch (Exception e) {
      callback.onError(-1);
      return null;
    }
    callback.onFinish(outputPath);
    return Uri.fromFile(file);
  }

  public void destroy() {
    handler.removeCallbacks(progress);
    recordingSince = -1;
    previewing = false;
  }
}
