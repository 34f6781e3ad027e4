/*
 * Parser backed by Gson, keeping a GsonBuilder with a fixed date format plus a lazily built Gson.
 * Any converter registration clears the cached Gson, so the next use rebuilds it with every
 * adapter registered so far. Earlier results of createConverterFactory keep the Gson they were
 * built with. Decode failures are wrapped as CommonCoreRequiredException. The stream methods parse
 * on the RxJava io scheduler and deliver results on the Android main thread.
 */
package obg.common.core.parser;

import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import obg.common.core.exception.CommonCoreException;
import obg.common.core.exception.CommonCoreRequiredException;
import obg.global.core.utils.IoHelper;
import obg.global.core.utils.StreamHelper;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JsonParser implements Parser {

  /**
   * Z reads and writes the zone as an offset such as +0100, with no colon.
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
  private GsonBuilder gsonBuilder;
  private Gson mapper;

  JsonParser() {
    this.gsonBuilder = new GsonBuilder()
        .setDateFormat(DATE_FORMAT);
  }

  /**
   * Rebuilds from the builder only after a registration has cleared the cache.
   */
  private Gson getMapper() {
    if (this.mapper == null) {
      this.mapper = this.gsonBuilder.create();
    }

    return this.mapper;
  }

  public Observable attachBackgroundToMainLooper(Observable observable) {
    // onBackpressureBuffer queues items for slow subscribers; subscribeOn moves the parsing onto
    // an io thread; observeOn delivers every callback on the main looper.
    return observable
        .onBackpressureBuffer()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Converter.Factory createConverterFactory() {
    return GsonConverterFactory.create(getMapper());
  }

  @Override
  public ParserType getParserType() {
    return ParserType.Json;
  }

  void registerConverter(final Type desiredType, final Class<? extends JsonCustomConverter> converter) {
    this.mapper = null;

    JsonDeserializer deserializer;
    try {
      // newInstance needs an accessible no-argument constructor; otherwise it throws one of the
      // two checked exceptions below.
      deserializer = converter.newInstance();
    } catch (InstantiationException ex) {
      throw new CommonCoreException(CommonCoreException.CommonSdkErrorCode.PARSER_DESERIALIZER_CLASS_INITIALISATION,
          String.format("Json Parser Deserializer class [%s] instantiation error: %s", converter.getName(), ex.getMessage()), ex);
    } catch (IllegalAccessException ex) {
      throw new CommonCoreException(CommonCoreException.CommonSdkErrorCode.PARSER_DESERIALIZER_CLASS_ACCESS,
          String.format("Json Parser Deserializer class [%s] access error: %s", converter.getName(), ex.getMessage()), ex);
    }

    // Gson also checks the same object for JsonSerializer, so a JsonCustomConverter covers both
    // directions; it applies to this exact type only, not to subtypes.
    gsonBuilder.registerTypeAdapter(desiredType, deserializer);
  }


  void registerConverter(final JsonTypeAdapterFactory factory) {
    this.mapper = null;
    // A factory may claim any number of types, not just one.
    gsonBuilder.registerTypeAdapterFactory(factory);
  }

  @Override
  public <M> M toObject(final String json, final Class<M> classOfT) throws CommonCoreRequiredException {
    try {
      // Catching Throwable wraps every failure, malformed JSON included; a null json string gives
      // null rather than an exception.
      return getMapper().fromJson(json, classOfT);
    } catch (Throwable ex) {
      throw new CommonCoreRequiredException(CommonCoreRequiredException.CommonSdkRequiredErrorCode.PARSER_DECODE_FAILED, "Unable to decode JSON to object", ex);
    }
  }

  @Override
  public <M> M toObject(final String json, final Type typeOfT) throws CommonCoreRequiredException {
    try {
      return getMapper().fromJson(json, typeOfT);
    } catch (Throwable ex) {
      throw new CommonCoreRequiredException(CommonCoreRequiredException.CommonSdkRequiredErrorCode.PARSER_DECODE_FAILED, "Unable to decode JSON to object", ex);
    }
  }
  
  @Override
  public <M> M toObject(final JsonElement json, final Class<M> classOfT) throws CommonCoreRequiredException {
    try {
      return getMapper().fromJson(json, classOfT);
    } catch (Throwable ex) {
      throw new CommonCoreRequiredException(CommonCoreRequiredException.CommonSdkRequiredErrorCode.PARSER_DECODE_FAILED, "Unable to decode JSON to object", ex);
    }
  }

  @Override
  public <M> void toObjectArrayStream(final InputStream inputStream, final Type typeOfT, final Subscriber<M> subscriberForObjects) throws CommonCoreRequiredException {
    try {

      final JsonReader reader;
      try {
        // Naming the charset as a string throws a checked UnsupportedEncodingException, so failure
        // is reported to the subscriber and nothing is emitted.
        reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
      } catch (Exception ex) {
        subscriberForObjects.onError(ex);
        return;
      }

      try {
          attachBackgroundToMainLooper(Observable.create(new Observable.OnSubscribe<M>() {
              @Override
              public void call(final Subscriber<? super M> observableSubscriber) {
                  try {
                      // Expects a top-level array and decodes elements one at a time from the
                      // reader, so [{"a":1},{"a":2}] emits two objects without loading the whole
                      // array.
                      reader.beginArray();
                      while (reader.hasNext()) {
                          // Stops reading once the subscriber has unsubscribed, leaving the rest
                          // of the array unread.
                          if (observableSubscriber.isUnsubscribed()) {
                              observableSubscriber.onCompleted();
                              return;
                          }
                          final M obj = getMapper().fromJson(reader, typeOfT);
                          observableSubscriber.onNext(obj);
                      }
                      reader.endArray();
                      return;
                  } catch (Exception ex) {
                      observableSubscriber.onError(ex);
                  } finally {
                      observableSubscriber.onCompleted();
                      // Closing the JsonReader also closes the wrapped InputStream.
                      StreamHelper.safeClose(reader);
                  }
              }
          })).subscribe(subscriberForObjects);

      } catch (Exception ex) {
          subscriberForObjects.onError(ex);
          StreamHelper.safeClose(reader);
      }
    } catch (Exception ex) {
      subscriberForObjects.onError(ex);
    }
  }

  @Override
  public <M> void toObjectStream(final InputStream inputStream, final Type typeOfT, Subscriber<ParsedData<M>> subscriberForObject) throws CommonCoreRequiredException {
    try {
      // Unlike the array variant, this reads the whole stream into a string, so the raw text can
      // be kept next to the parsed object.
      attachBackgroundToMainLooper(Observable.create(new Observable.OnSubscribe<ParsedData<M>>() {

        @Override
        public void call(final Subscriber<? super ParsedData<M>> observableSubscriber) {
          try {
            // An early unsubscribe completes without touching the stream.
            if (observableSubscriber.isUnsubscribed()) {
              observableSubscriber.onCompleted();
              return;
            }

            final String rawData = IoHelper.toString(inputStream);
            final M obj = getMapper().fromJson(rawData, typeOfT);
            observableSubscriber.onNext(new ParsedData<>(obj, rawData));

          } catch (Exception ex) {
            observableSubscriber.onError(ex);
          } finally {
            observableSubscriber.onCompleted();
          }
        }
      })).subscribe(subscriberForObject);
    } catch (Exception ex) {
      subscriberForObject.onError(ex);
    }
  }

  @Override
  public <M> String toString(final M obj) {
    // Gson would turn null into the text "null", so null is rejected here instead.
    if (obj == null) {
      throw new CommonCoreException(CommonCoreException.CommonSdkErrorCode.PARSER_SERIALIZER_NULL_OBJECT, "Json Parser Serializer attempting to serialize a null object.");
    }
    return getMapper().toJson(obj);
  }
}
