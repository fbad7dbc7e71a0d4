package com.aliyun.svideo.sdk.external.struct.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the video SDK's stand-in: the project file that the recorder and the import write and
 * the editor reads (the video's size and its clips), as JSON.
 */
public class ProjectFile {
  public int width;
  public int height;
  public final List<AliyunVideoClip> clips = new ArrayList<>();

  public ProjectFile(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void write(File file) throws IOException, JSONException {
    JSONArray clipArray = new JSONArray();
    for (AliyunVideoClip clip : clips) {
      clipArray.put(new JSONObject().put("source", clip.source).put("duration", clip.duration));
    }
    JSONObject json = new JSONObject().put("width", width).put("height", height)
        .put("clips", clipArray);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
  }

  public static ProjectFile read(File file) throws IOException, JSONException {
    JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()),
        StandardCharsets.UTF_8));
    ProjectFile project = new ProjectFile(json.getInt("width"), json.getInt("height"));
    JSONArray clipArray = json.getJSONArray("clips");
    for (int i = 0; i < clipArray.length(); i++) {
      AliyunVideoClip clip = new AliyunVideoClip.Builder()
          .source(clipArray.getJSONObject(i).getString("source")).build();
      clip.id = i;
      clip.duration = clipArray.getJSONObject(i).getLong("duration");
      project.clips.add(clip);
    }
    return project;
  }
}
