package com.aliyun.editor;

/** Stand-in for the video SDK (not to be had here): what the editor reports (times in µs). */
public interface EditorCallBack {
  void onEnd(int state);

  void onDataReady();

  void onError(int errorCode);

  void onPlayProgress(long currentPlayTime, long duration);

  int onCustomRender(int srcTextureId, int width, int height);

  int onTextureRender(int srcTextureId, int width, int height);
}
