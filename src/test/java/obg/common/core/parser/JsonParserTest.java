/*
 * Exercises the JSON parser from ParserProvider. It covers decoding from strings, types and trees;
 * converters registered after the parser was handed out; error codes for bad input, null
 * serialization and unsupported parser types; date output with the zone offset; and streamed
 * decoding delivered on the main looper.
 */
package obg.common.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import obg.common.core.exception.CommonCoreException;
import obg.common.core.exception.CommonCoreRequiredException;
import obg.common.core.networking.model.Blank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.observers.Subscribers;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {
  static class Item {
    String name;
    Date when;
  }

  /**
   * Upper-cases every string on reading and writes it back unchanged, so its effect shows only in
   * parsed objects.
   */
  public static class Upper implements JsonCustomConverter<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      return json.getAsString().toUpperCase();
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
      return new JsonPrimitive(src);
    }
  }

  private final ParserProvider provider = new ParserProvider();
  private final Parser parser = provider.provide(ParserType.Json);

  @Test
  public void parsesJsonAndTakesConvertersAddedAfterUse() throws Exception {
    assertEquals("a", parser.<Item>toObject("{\"name\":\"a\"}", Item.class).name);
    List<Item> items = parser.toObject("[{\"name\":\"b\"}]", new TypeToken<List<Item>>() {}.getType());
    assertEquals("b", items.get(0).name);
    assertEquals("c", parser.<Item>toObject(new Gson().toJsonTree(Map.of("name", "c")), Item.class).name);
    // Blank accepts any JSON, here an array holding a number and an object with a null.
    assertNotNull(parser.toObject("[1, {\"x\": null}]", Blank.class));

    // Registered on the provider after this parser was taken, yet it still applies: name d comes
    // back as D.
    provider.addCustomConverter(String.class, Upper.class);
    assertEquals("D", parser.<Item>toObject("{\"name\":\"d\"}", Item.class).name);
    provider.addCustomConverter(new JsonTypeAdapterFactory() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returns null for every type except Integer, so those types keep their usual adapters.
        // Integer reads are doubled, so 7 parses as 14.
        return type.getRawType() != Integer.class ? null : (TypeAdapter<T>) new TypeAdapter<Integer>() {
          public void write(JsonWriter out, Integer value) {}
          public Integer read(JsonReader in) throws IOException { return in.nextInt() * 2; }
        };
      }
    });
    assertEquals(Integer.valueOf(14), parser.toObject("7", Integer.class));
  }

  @Test
  public void reportsDecodeFailuresAndUnavailableTypes() {
    // Truncated JSON throws CommonCoreRequiredException with the decode-failed code.
    assertEquals(CommonCoreRequiredException.CommonSdkRequiredErrorCode.PARSER_DECODE_FAILED,
        assertThrows(CommonCoreRequiredException.class, () -> parser.toObject("{\"name\":", Item.class)).getErrorCode());
    // Only the Json type is available; the other types throw on provide.
    for (ParserType type : new ParserType[] {ParserType.Primitive, ParserType.Xml}) {
      assertEquals(CommonCoreException.CommonSdkErrorCode.PARSER_TYPE_UNAVAILABLE,
          assertThrows(CommonCoreException.class, () -> provider.provide(type)).getErrorCode());
    }
    assertEquals(CommonCoreException.CommonSdkErrorCode.PARSER_SERIALIZER_NULL_OBJECT,
        assertThrows(CommonCoreException.class, () -> parser.toString(null)).getErrorCode());
  }

  @Test
  public void serializesDatesWithOffset() {
    // With the default zone at GMT+01:00, the epoch (0 ms) is written as 1970-01-01T01:00:00+0100,
    // that is, local time plus offset.
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
    Item item = new Item();
    item.name = "e";
    item.when = new Date(0);
    assertEquals("{\"name\":\"e\",\"when\":\"1970-01-01T01:00:00+0100\"}", parser.toString(item));
  }

  @Test
  public void streamsDeliverOnMainThread() throws Exception {
    final List<Object> received = new ArrayList<>();
    final List<String> threads = new ArrayList<>();
    // Array streaming delivers each element on its own. Object streaming wraps the value in
    // ParsedData together with its raw JSON text.
    parser.toObjectArrayStream(stream("[{\"name\":\"f\"},{\"name\":\"g\"}]"), Item.class, Subscribers.create((Item item) -> {
      threads.add(Thread.currentThread().getName());
      received.add(item.name);
    }));
    parser.<Item>toObjectStream(stream("{\"name\":\"h\"}"), Item.class, Subscribers.create((ParsedData<Item> data) -> {
      threads.add(Thread.currentThread().getName());
      received.add(data.get().name + data.getRaw());
    }));
    // Waits up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so that
    // posted deliveries run.
    for (int i = 0; i < 500 && received.size() < 3; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(received.containsAll(List.of("f", "g", "h{\"name\":\"h\"}")));
    // Every delivery, from either stream, ran on the main looper's thread.
    assertEquals(List.of(Looper.getMainLooper().getThread().getName()), threads.stream().distinct().toList());
  }

  private static ByteArrayInputStream stream(String text) {
    return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
  }
}
