package com.aliyun.svideo.sdk.external.struct.encoder;

/** Stand-in for the video SDK (not to be had here): the encoder a composed video asks for. */
public enum VideoCodecs {
  H264_SOFT_OPENH264
}
