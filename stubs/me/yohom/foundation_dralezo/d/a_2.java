package me.yohom.foundation_dralezo.d;

import java.util.Map;

/** Stand-in for the plugin foundation (not to be had here): looks up a call's named argument. */
public class a_2 {
  public static Object a(Object arguments, String key) {
    return ((Map<?, ?>) arguments).get(key);
  }
}
