/*
 * Creates a single JsonParser on first request and registers the Blank converter on it. Both
 * addCustomConverter methods go through provide, so they modify that same shared instance. Any
 * other ParserType throws.
 */
package obg.common.core.parser;

import java.lang.reflect.Type;

import obg.common.core.exception.CommonCoreException;
import obg.common.core.networking.model.Blank;

public class ParserProvider {

  private JsonParser jsonParser = null;

  public void addCustomConverter(final Type desiredType, final Class<? extends JsonCustomConverter> converter) {
    // The cast holds because provide returns the JsonParser field for Json.
    final JsonParser parser = (JsonParser) provide(ParserType.Json);
    parser.registerConverter(desiredType, converter);
  }

  public void addCustomConverter(final JsonTypeAdapterFactory factory) {
    final JsonParser parser = (JsonParser) provide(ParserType.Json);
    parser.registerConverter(factory);
  }

  public Parser provide(final ParserType parserType) {

    switch (parserType) {
      case Json:
        if (this.jsonParser == null) {
          this.jsonParser = new JsonParser();
          this.jsonParser.registerConverter(Blank.class, JsonBlankConverter.class);
        }
        return this.jsonParser;

      default:
        // Primitive and Xml reach this branch, e.g. "No Parser class defined for type [Xml]."
        throw new CommonCoreException(CommonCoreException.CommonSdkErrorCode.PARSER_TYPE_UNAVAILABLE, String.format("No Parser class defined for type [%s].", parserType.name()));
    }
  }
}
