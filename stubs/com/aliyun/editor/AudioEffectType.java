package com.aliyun.editor;

/** Stand-in for the video SDK (not to be had here): the voices, in the edit screen's order. */
public enum AudioEffectType {
  EFFECT_TYPE_DEFAULT,
  EFFECT_TYPE_LOLITA,
  EFFECT_TYPE_UNCLE,
  EFFECT_TYPE_KTV,
  EFFECT_TYPE_ECHO,
  EFFECT_TYPE_ROBOT,
  EFFECT_TYPE_BIG_DEVIL,
  EFFECT_TYPE_MINIONS
}
