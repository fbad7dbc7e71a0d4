package com.aliyun.recorder;

import android.content.Context;
import com.aliyun.recorder.supply.AliyunIRecorder;

/** Stand-in for the video SDK's recorder factory (the SDK, a camera device, is not to be had). */
public class AliyunRecorderCreator {
  public static AliyunIRecorder getRecorderInstance(Context context) {
    return new AliyunIRecorder();
  }
}
