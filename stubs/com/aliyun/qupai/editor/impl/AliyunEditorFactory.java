package com.aliyun.qupai.editor.impl;

import android.net.Uri;
import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;

/** Stand-in for the video SDK's editor factory (the SDK is not to be had here). */
public class AliyunEditorFactory {
  public static AliyunIEditor creatAliyunEditor(Uri projectUri, EditorCallBack callback) {
    return new AliyunIEditor(projectUri, callback);
  }
}
