package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV (its native library is not to be had here): a key-value store kept in the
 * app's SharedPreferences.
 */
public class MMKV {
  private static Context context;

  private final SharedPreferences preferences;

  private MMKV(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  /** Returns the store's folder, as MMKV does. */
  public static String initialize(Context context) {
    MMKV.context = context.getApplicationContext();
    return context.getFilesDir() + "/mmkv";
  }

  public static MMKV defaultMMKV() {
    if (context == null) {
      throw new IllegalStateException("You should Call MMKV.initialize() first.");
    }
    return new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
  }

  public boolean encode(String key, String value) {
    return preferences.edit().putString(key, value).commit();
  }

  public String decodeString(String key) {
    return preferences.getString(key, null);
  }
}
