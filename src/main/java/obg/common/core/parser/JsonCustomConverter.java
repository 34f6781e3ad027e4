package obg.common.core.parser;

import java.lang.reflect.Type;

import q4.JsonDeserializationContext;
import q4.JsonDeserializer;
import q4.JsonElement;
import q4.JsonParseException;
import q4.JsonSerializationContext;
import q4.JsonSerializer;

/**
 * One class serves both directions. JsonParser creates implementations reflectively through their
 * no-argument constructor, so that constructor must be reachable from this package.
 */
public interface JsonCustomConverter<T> extends JsonDeserializer<T>, JsonSerializer<T> {
  @Override
  T deserialize(final JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException;

  @Override
  JsonElement serialize(final T src, final Type typeOfSrc, final JsonSerializationContext context);
}
