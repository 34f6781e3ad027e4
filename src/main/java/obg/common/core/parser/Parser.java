package obg.common.core.parser;

import java.io.InputStream;
import java.lang.reflect.Type;

import obg.common.core.exception.CommonCoreRequiredException;

import com.google.gson.JsonElement;

import retrofit2.Converter;

import rx.Subscriber;

/**
 * Implementations are obtained through ParserProvider.provide by ParserType.
 */
public interface Parser {
  /**
   * The factory lets Retrofit convert request and response bodies with this parser's settings.
   */
  Converter.Factory createConverterFactory();

  /**
   * @return the parser type
   */
  ParserType getParserType();

  /**
   * Creates an object from the supplied deserialised object.
   *
   * @param json     the string to deserialise into an object
   * @param classOfT the type of the object to return
   * @param <M>      the object to return
   * @return the model object
   */
  <M> M toObject(final String json, final Class<M> classOfT) throws CommonCoreRequiredException;

  /**
   * Creates an object from the supplied deserialised object.
   *
   * @param json     the string to deserialise into an object
   * @param typeOfT  the type of the object to return
   * @param <M>      the object to return
   * @return the model object
   */
  <M> M toObject(final String json, final Type typeOfT) throws CommonCoreRequiredException;
  
  /**
   * Creates an object from the supplied deserialised object.
   *
   * @param json     the JsonElement to deserialise into an object
   * @param classOfT  the type of the object to return
   * @param <M>      the object to return
   * @return the model object
   */
  <M> M toObject(final JsonElement json, final Class<M> classOfT) throws CommonCoreRequiredException;

  /**
   * Creates a stream of objects from the serialised input (if collection)
   * @param inputStream to deserialise into an object
   * @param typeOfT     the type of the object to return
   * @param <M>         the object to return
   * @param subscriberForObject the subscriber for M objects
   */
  <M> void toObjectArrayStream(final InputStream inputStream, final Type typeOfT, Subscriber<M> subscriberForObject) throws CommonCoreRequiredException;

  /**
   * Creates a stream of objects from the serialised input
   * @param inputStream to deserialise into an object
   * @param typeOfT     the type of the object to return
   * @param <M>         the object to return
   * @param subscriberForObject the subscriber for ParsedData
   */
  <M> void toObjectStream(final InputStream inputStream, final Type typeOfT, Subscriber<ParsedData<M>> subscriberForObject) throws CommonCoreRequiredException;

  /**
   * Creates a string from the supplied object.
   *
   * @param obj model object
   * @param <M> the type of the object
   * @return the string
   */
  <M> String toString(final M obj);
}
