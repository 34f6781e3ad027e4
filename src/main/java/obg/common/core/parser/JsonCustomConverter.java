/*
 * Joins Gson's deserializer and serializer into one type, so a single class handles both
 * directions. JsonParser creates implementations reflectively through a no-argument constructor
 * and registers them for a given type.
 */
package obg.common.core.parser;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public interface JsonCustomConverter<T> extends JsonDeserializer<T>, JsonSerializer<T> {
  @Override
  T deserialize(final JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException;

  @Override
  JsonElement serialize(final T src, final Type typeOfSrc, final JsonSerializationContext context);
}
