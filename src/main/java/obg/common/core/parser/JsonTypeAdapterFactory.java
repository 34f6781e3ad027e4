/*
 * A Gson TypeAdapterFactory under a name of its own; it adds no methods.
 */
package obg.common.core.parser;

import com.google.gson.TypeAdapterFactory;

public interface JsonTypeAdapterFactory extends TypeAdapterFactory {
}
