package com.aliyun.qupai.import_core;

import android.content.Context;

/** Stand-in for the video SDK's import factory (the SDK is not to be had here). */
public class AliyunImportCreator {
  public static AliyunIImport getImportInstance(Context context) {
    return new AliyunIImport(context);
  }
}
