/*
 * Builds Retrofit services on a base URL that can be switched at runtime, and collects header
 * providers for the requests those services send.
 */
package obg.common.core.networking;

public interface NetworkFactory {
  /**
   * Retrofit service on the current API URL. Ask again after updateRetrofitApiUrl.
   */
  <T> T createApi(Class<T> api);

  void updateRetrofitApiUrl(String apiUrl);

  void addHttpHeaderProviders(HttpHeaderProvider... httpHeaderProviders);
}
