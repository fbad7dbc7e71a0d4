package com.aliyun.recorder.supply;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the video SDK (not to be had here): the recorded clips' lengths (ms) and cap. */
public class AliyunIClipManager {
  final List<Long> parts = new ArrayList<>();
  int maxDuration = Integer.MAX_VALUE;

  public void setMaxDuration(int maxDuration) {
    this.maxDuration = maxDuration;
  }

  public long getDuration() {
    long total = 0;
    for (long part : parts) {
      total += part;
    }
    return total;
  }

  public void deletePart() {
    if (!parts.isEmpty()) {
      parts.remove(parts.size() - 1);
    }
  }

  public void deleteAllPart() {
    parts.clear();
  }
}
