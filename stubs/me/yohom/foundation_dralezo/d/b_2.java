package me.yohom.foundation_dralezo.d;

import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the plugin foundation's message codec (not to be had here). An object that the
 * standard codec cannot encode, such as an SDK object, goes to Dart as a reference: its identity
 * hash, with the object kept in a table; a reference read back gives the object. String arrays go
 * as their own type.
 */
public class b_2 extends StandardMessageCodec {
  public static final Map<Integer, Object> OBJECTS = new ConcurrentHashMap<>();

  private static final byte REFERENCE = (byte) 128;
  private static final byte STRING_ARRAY = (byte) 129;

  @Override
  protected void writeValue(ByteArrayOutputStream stream, Object value) {
    if (value instanceof String[]) {
      stream.write(STRING_ARRAY);
      writeSize(stream, ((String[]) value).length);
      for (String item : (String[]) value) {
        super.writeValue(stream, item);
      }
    } else if (value == null || value instanceof Boolean || value instanceof Number
        || value instanceof String || value instanceof byte[] || value instanceof List
        || value instanceof Map) {
      super.writeValue(stream, value);
    } else {
      int reference = System.identityHashCode(value);
      OBJECTS.put(reference, value);
      stream.write(REFERENCE);
      super.writeValue(stream, reference);
    }
  }

  @Override
  protected Object readValueOfType(byte type, ByteBuffer buffer) {
    if (type == REFERENCE) {
      return OBJECTS.get((Integer) readValue(buffer));
    }
    if (type == STRING_ARRAY) {
      String[] items = new String[readSize(buffer)];
      for (int i = 0; i < items.length; i++) {
        items[i] = (String) readValue(buffer);
      }
      return items;
    }
    return super.readValueOfType(type, buffer);
  }
}
