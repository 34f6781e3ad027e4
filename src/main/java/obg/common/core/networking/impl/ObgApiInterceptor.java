/*
 * Adds headers from registered providers to every outgoing OkHttp request, then follows at most
 * one redirect itself. Providers are kept one per concrete class and asked for headers on each
 * request, so their values can change between calls. When a redirect comes back, the `Location`
 * header is resolved against the request URL. A same-origin target reuses the builder that already
 * carries the provider headers. Any other target is rebuilt from the original request without
 * `Authorization` and without the provider headers.
 */
package obg.common.core.networking.impl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obg.common.core.exception.CommonCoreException;
import obg.common.core.networking.HttpHeader;
import obg.common.core.networking.HttpHeaderProvider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObgApiInterceptor implements Interceptor {

  private static final Logger log = LoggerFactory.getLogger(ObgApiInterceptor.class);

  /**
   * Keyed by the provider's concrete class, so a second provider of the same class replaces the
   * first; as a HashMap its iteration order, and so header order, is not defined.
   */
  private Map<Class<? extends HttpHeaderProvider>, HttpHeaderProvider> httpHeaderProviders = new HashMap<>();

  private void visitHttpProviders(final Request.Builder builder) {

    for (final HttpHeaderProvider httpHeaderProvider : this.httpHeaderProviders.values()) {
      try {
        final List<HttpHeader> headers = httpHeaderProvider.getHttpHeaders();
        if(headers != null) {
          for (HttpHeader header : headers) {
            // Headers with a null value are skipped; addHeader appends rather than replaces, so
            // the same key from two providers is sent twice.
            if (header.getValue() != null) {
              builder.addHeader(header.getKey(), header.getValue());
            }
          }
        }
      } catch (Throwable ex) {
        String message = String.format("Error retrieving HTTP Headers from [%s]. Error: %s",
            httpHeaderProvider.getClass().getName(), ex.getMessage());
        log.error(message);
        throw new CommonCoreException(CommonCoreException.CommonSdkErrorCode.NETWORKING_HTTP_HEADER_PROVIDERS, message, ex);
      }
    }
  }

  void addHttpHeaderProviders(final HttpHeaderProvider... httpHeaderProviders) {
    // A null or empty argument is ignored.
    if(httpHeaderProviders != null && httpHeaderProviders.length != 0) {
      for (final HttpHeaderProvider httpHeaderProvider : httpHeaderProviders) {
        this.httpHeaderProviders.put(httpHeaderProvider.getClass(), httpHeaderProvider);
      }
    }
  }

  private static boolean isSameOrigin(final HttpUrl first, final HttpUrl second) {
    return first.scheme().equals(second.scheme())
        && first.host().equalsIgnoreCase(second.host())
        && first.port() == second.port();
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request.Builder requestBuilder = chain.request().newBuilder();
    visitHttpProviders(requestBuilder); // Add additional headers

    final Response response = chain.proceed(requestBuilder.build());

    // OkHttp treats 300, 301, 302, 303, 307 and 308 as redirects.
    if(response.isRedirect()) {
      // Get the location header
      final String location = response.header("Location");
      final HttpUrl target = location == null ? null : response.request().url().resolve(location);
      if (target == null) {
        return response;
      }
      final Request.Builder redirectBuilder;
      if (isSameOrigin(chain.request().url(), target)) {
        redirectBuilder = requestBuilder;
      } else {
        redirectBuilder = chain.request().newBuilder().removeHeader("Authorization");
      }
      redirectBuilder.url(target);
      // The first response is closed before the second call so its connection is released.
      response.close();
      // Method and body come from the original request, and a second redirect is returned as-is
      // rather than followed.
      return chain.proceed(redirectBuilder.build());
    } else {
      return response;
    }
  }
}
