/*
 * Reads the project file once, sums its clip lengths from ms into µs for the duration, and plays
 * by keeping a position plus the uptime at which playing started, with no media decoded. While
 * playing, a runnable on the main looper reports progress every 100 ms and, at the end, calls
 * onEnd and resets to 0. Filters, watermarks, voices, music, weights and subtitles are only stored
 * and shown through getters. compose writes them with the clips as JSON on a new thread, reporting
 * progress from that thread. Clips keep ids 0 to n-1 and music gets the next id, so one weights
 * map serves both.
 */
package com.aliyun.qupai.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import com.aliyun.editor.AudioEffectType;
import com.aliyun.editor.EditorCallBack;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.ProjectFile;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;
import com.aliyun.svideo.sdk.external.struct.effect.EffectText;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the video SDK's editor (the SDK, a renderer, is not to be had here). It decodes and
 * encodes no media: it reads the project file, plays on the main looper's clock (microseconds),
 * keeps what is applied, and composes a file that records the clips and all of it.
 */
public class AliyunIEditor {
  private static final long PROGRESS_INTERVAL = 100;

  private final EditorCallBack callback;
  private final ProjectFile project;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable progress = this::onPlayTick;
  private final SourcePartManager sourcePartManager = new SourcePartManager();
  private final PasterRender pasterRender = new PasterRender();
  private final long duration;
  private SurfaceView surface;
  private long position;
  private long playingSince = -1;
  private int nextEffectId;
  private String filter;
  private String waterMark;
  private float[] waterMarkPlace;
  private final Map<Integer, List<AudioEffectType>> audioEffects = new HashMap<>();
  private final Map<Integer, Integer> weights = new HashMap<>();
  private EffectBean music;

  public AliyunIEditor(Uri projectUri, EditorCallBack callback) {
    this.callback = callback;
    try {
      project = ProjectFile.read(new File(projectUri.getPath()));
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot read project " + projectUri, e);
    }
    long total = 0;
    for (AliyunVideoClip clip : project.clips) {
      total += clip.duration * 1000;
    }
    duration = total;
    nextEffectId = project.clips.size();
  }

  public int init(SurfaceView surface, Context context) {
    this.surface = surface;
    callback.onDataReady();
    return 0;
  }

  public int play() {
    position = 0;
    return resume();
  }

  public int resume() {
    if (playingSince < 0) {
      playingSince = SystemClock.uptimeMillis();
      handler.post(progress);
    }
    return 0;
  }

  public int pause() {
    position = getCurrentPlayPosition();
    playingSince = -1;
    handler.removeCallbacks(progress);
    return 0;
  }

  public boolean isPlaying() {
    return playingSince >= 0;
  }

  public int seek(long time) {
    position = Math.max(0, Math.min(duration, time));
    if (isPlaying()) {
      playingSince = SystemClock.uptimeMillis();
    }
    return 0;
  }

  public long getCurrentPlayPosition() {
    if (!isPlaying()) {
      return position;
    }
    return Math.min(duration, position + (SystemClock.uptimeMillis() - playingSince) * 1000);
  }

  private void onPlayTick() {
    long now = getCurrentPlayPosition();
    callback.onPlayProgress(now, duration);
    if (now >= duration) {
      playingSince = -1;
      position = 0;
      callback.onEnd(0);
    } else {
      handler.postDelayed(progress, PROGRESS_INTERVAL);
    }
  }

  public long getDuration() {
    return duration;
  }

  public int getVideoWidth() {
    return project.width;
  }

  public int getVideoHeight() {
    return project.height;
  }

  /** A bean without a path clears the filter. */
  public int applyFilter(EffectBean effect) {
    filter = effect.path;
    return 0;
  }

  public String getFilter() {
    return filter;
  }

  /** Size and place are fractions of the display; an empty path removes the watermark. */
  public int applyWaterMark(String path, float width, float height, float x, float y) {
    waterMark = path == null || path.isEmpty() ? null : path;
    waterMarkPlace = waterMark == null ? null : new float[] {width, height, x, y};
    return 0;
  }

  public String getWaterMark() {
    return waterMark;
  }

  /** Effects add up on a stream until removed. */
  public int audioEffect(int id, AudioEffectType type, int weight) {
    audioEffects.computeIfAbsent(id, key -> new ArrayList<>()).add(type);
    return 0;
  }

  public int removeAudioEffect(int id, AudioEffectType type) {
    if (audioEffects.containsKey(id)) {
      audioEffects.get(id).remove(type);
    }
    return 0;
  }

  public Map<Integer, List<AudioEffectType>> getAudioEffects() {
    return audioEffects;
  }

  /** Gives the music its id. */
  public int applyMusic(EffectBean effect) {
    effect.id = nextEffectId++;
    music = effect;
    weights.put(effect.id, effect.weight);
    return 0;
  }

  public int removeMusic(EffectBean effect) {
    if (effect != null && effect == music) {
      music = null;
      weights.remove(effect.id);
    }
    return 0;
  }

  public EffectBean getMusic() {
    return music;
  }

  /** The weight of a clip's own sound, or of the music, by id. */
  public int applyMusicWeight(int id, int weight) {
    weights.put(id, weight);
    return 0;
  }

  public Map<Integer, Integer> getWeights() {
    return weights;
  }

  public SourcePartManager getSourcePartManager() {
    return sourcePartManager;
  }

  public PasterRender getPasterRender() {
    return pasterRender;
  }

  /** Reports progress off the main thread and writes at path what the video is made of. */
  public int compose(AliyunVideoParam param, String path, AliyunIComposeCallBack composeCallBack) {
    new Thread(() -> {
      for (int done = 0; done < 100; done += 25) {
        composeCallBack.onComposeProgress(done);
      }
      try {
        Files.write(new File(path).toPath(),
            describe(param).toString().getBytes(StandardCharsets.UTF_8));
      } catch (Exception e) {
        composeCallBack.onComposeError(-1);
        return;
      }
      composeCallBack.onComposeProgress(100);
      composeCallBack.onComposeCompleted();
    }).start();
    return 0;
  }

  private JSONObject describe(AliyunVideoParam param) throws Exception {
    JSONArray clips = new JSONArray();
    for (AliyunVideoClip clip : project.clips) {
      clips.put(new JSONObject().put("source", clip.source).put("duration", clip.duration)
          .put("weight", weights.get(clip.id)));
    }
    JSONArray subtitles = new JSONArray();
    for (EffectText text : pasterRender.subtitles) {
      subtitles.put(new JSONObject().put("x", text.x).put("y", text.y)
          .put("start", text.start).put("end", text.end));
    }
    JSONObject voices = new JSONObject();
    for (Map.Entry<Integer, List<AudioEffectType>> voice : audioEffects.entrySet()) {
      voices.put(String.valueOf(voice.getKey()), new JSONArray(voice.getValue().stream()
          .map(Enum::name).collect(Collectors.toList())));
    }
    return new JSONObject().put("width", param.outputWidth).put("height", param.outputHeight)
        .put("frameRate", param.frameRate).put("codec", param.videoCodec)
        .put("duration", duration).put("clips", clips).put("filter", filter)
        .put("waterMark", waterMark).put("voices", voices)
        .put("music", music == null ? null : music.path)
        .put("musicWeight", music == null ? null : weights.get(music.id))
        .put("subtitles", subtitles).put("subtitleDisplay", pasterRender.displayWidth + "x"
            + pasterRender.displayHeight);
  }

  public void onDestroy() {
    handler.removeCallbacks(progress);
    playingSince = -1;
  }

  /** The project's clips. */
  public class SourcePartManager {
    public List<AliyunVideoClip> getAllClips() {
      return project.clips;
    }
  }

  /** Subtitles drawn over the display. */
  public class PasterRender {
    private final List<EffectText> subtitles = new ArrayList<>();
    private int displayWidth;
    private int displayHeight;

    public void setDisplaySize(int width, int height) {
      displayWidth = width;
      displayHeight = height;
    }

    public int addSubtitle(Bitmap bitmap, EffectText text) {
      subtitles.add(text);
      return 0;
    }

    public List<EffectText> getSubtitles() {
      return subtitles;
    }
  }
}
