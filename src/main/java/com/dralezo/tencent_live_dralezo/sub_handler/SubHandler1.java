package com.dralezo.tencent_live_dralezo.sub_handler;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

// Gives the live plugin its handlers, by method name. Lambdas only: javac would name an anonymous
// class here SubHandler1$1, which is the handler map's own name.
public class SubHandler1 {
  public interface Handler {
    void call(Object args, MethodChannel.Result methodResult);
  }

  public static Map<String, Handler> getSubHandler(BinaryMessenger messenger) {
    return new SubHandler1$1(messenger);
  }
}
