package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Flutter's method codec: a call is its method and arguments; a reply envelope is 0
 * and the result, or 1 and the error's code, message and details. Values go through the message
 * codec.
 */
public final class StandardMethodCodec {
  public static final StandardMethodCodec INSTANCE =
      new StandardMethodCodec(StandardMessageCodec.INSTANCE);

  private final StandardMessageCodec messageCodec;

  public StandardMethodCodec(StandardMessageCodec messageCodec) {
    this.messageCodec = messageCodec;
  }

  public ByteBuffer encodeMethodCall(MethodCall call) {
    return messageCodec.encodeMessage(Arrays.asList(call.method, call.arguments));
  }

  public MethodCall decodeMethodCall(ByteBuffer message) {
    List<?> call = (List<?>) messageCodec.decodeMessage(message);
    return new MethodCall((String) call.get(0), call.get(1));
  }

  public ByteBuffer encodeSuccessEnvelope(Object result) {
    return envelope(0, result);
  }

  public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
    return envelope(1, Arrays.asList(code, message, details));
  }

  /** The result of a success envelope; an error envelope throws with its code and message. */
  public Object decodeEnvelope(ByteBuffer envelope) {
    byte kind = envelope.get();
    Object value = messageCodec.decodeMessage(envelope.slice());
    if (kind == 0) {
      return value;
    }
    List<?> error = (List<?>) value;
    throw new IllegalStateException(error.get(0) + ": " + error.get(1));
  }

  private ByteBuffer envelope(int kind, Object value) {
    ByteBuffer encoded = messageCodec.encodeMessage(value);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(kind);
    stream.write(encoded.array(), 0, encoded.limit());
    return ByteBuffer.wrap(stream.toByteArray());
  }
}
