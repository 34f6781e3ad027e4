/*
 * Gson converter for Blank that ignores the incoming JSON entirely and always returns a new empty
 * Blank. When serializing it returns null instead of a JSON element. ParserProvider registers it
 * for Blank.class on its JSON parser.
 */
package obg.common.core.parser;

import java.lang.reflect.Type;

import obg.common.core.networking.model.Blank;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

class JsonBlankConverter implements JsonCustomConverter<Blank> {
    @Override
    public Blank deserialize(final JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return new Blank();
    }

    @Override
    public JsonElement serialize(final Blank src, final Type typeOfSrc, final JsonSerializationContext context) {
        return null;
    }
}
