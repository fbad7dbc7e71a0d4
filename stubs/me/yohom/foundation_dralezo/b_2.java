package me.yohom.foundation_dralezo;

/** Stand-in for the plugin foundation (not to be had here): its debug-log switch. */
public class b_2 {
  public static boolean enableLog = false;

  /** Whether the debug log is on. */
  public static boolean a() {
    return enableLog;
  }
}
