package com.aliyun.qupai.editor;

/** Stand-in for the video SDK (not to be had here): what composing reports. */
public interface AliyunIComposeCallBack {
  void onComposeProgress(int progress);

  void onComposeCompleted();

  void onComposeError(int errorCode);
}
