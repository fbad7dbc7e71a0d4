package com.aliyun.qupai.import_core;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.ProjectFile;
import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the video SDK's import (the SDK is not to be had here): it writes the project file
 * of picked videos, each clip's length read by the framework's MediaMetadataRetriever.
 */
public class AliyunIImport {
  private final Context context;
  private AliyunVideoParam videoParam = new AliyunVideoParam();
  private ProjectFile project;

  AliyunIImport(Context context) {
    this.context = context;
  }

  public void setVideoParam(AliyunVideoParam videoParam) {
    this.videoParam = videoParam;
  }

  public void addMediaClip(AliyunVideoClip clip) throws IOException {
    if (project == null) {
      project = new ProjectFile(videoParam.outputWidth, videoParam.outputHeight);
    }
    try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
      retriever.setDataSource(clip.source);
      String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      clip.duration = duration == null ? 0 : Long.parseLong(duration);
    }
    clip.id = project.clips.size();
    project.clips.add(clip);
  }

  /** Returns the project file's path. */
  public String generateProjectConfigure() {
    File file = new File(context.getCacheDir(), "import_project.json");
    try {
      project.write(file);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return file.getPath();
  }
}
