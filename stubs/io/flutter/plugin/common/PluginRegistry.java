package io.flutter.plugin.common;

import android.content.Context;

/** Stand-in for Flutter's plugin registry: the registrar that older engines hand a plugin. */
public interface PluginRegistry {
  interface Registrar {
    BinaryMessenger messenger();

    Context context();
  }
}
