/*
 * Keeps one OkHttpClient with a shared interceptor and builds Retrofit on it lazily from the
 * configured API endpoint. updateRetrofitApiUrl replaces the Retrofit instance but keeps the
 * client. Header providers added earlier therefore still apply to services created afterwards.
 */
package obg.common.core.networking.impl;

import obg.common.core.configuration.ConfigurationService;
import obg.common.core.networking.HttpHeaderProvider;
import obg.common.core.networking.NetworkFactory;
import obg.common.core.parser.ParserProvider;
import obg.common.core.parser.ParserType;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetworkFactoryImpl implements NetworkFactory {
  private final ConfigurationService configurationService;
  private final ParserProvider parserProvider;
  /**
   * Every Retrofit instance shares this one interceptor through the client, and all header
   * providers are handed to it.
   */
  private final ObgApiInterceptor interceptor = new ObgApiInterceptor();
  // Redirects are left to the interceptor.
  private final OkHttpClient client = new OkHttpClient.Builder()
      .addInterceptor(interceptor)
      .followRedirects(false)
      .build();
  private Retrofit retrofit;

  public NetworkFactoryImpl(final ConfigurationService configurationService, final ParserProvider parserProvider) {
    this.configurationService = configurationService;
    this.parserProvider = parserProvider;
  }

  @Override
  public <T> T createApi(final Class<T> api) {
    // The first createApi builds Retrofit from the config's apiEndpoint; later calls reuse it
    // until updateRetrofitApiUrl replaces it.
    if (retrofit == null) {
      updateRetrofitApiUrl(configurationService.getConfig().getApiEndpoint());
    }
    return retrofit.create(api);
  }

  @Override
  public void updateRetrofitApiUrl(final String apiUrl) {
    // Retrofit requires a base URL ending in a slash, so one is appended when missing. An endpoint
    // ending in /api becomes /api/, and relative paths such as sessions resolve under it.
    retrofit = new Retrofit.Builder()
        .baseUrl(apiUrl.endsWith("/") ? apiUrl : apiUrl + "/")
        .client(client)
        .addConverterFactory(parserProvider.provide(ParserType.Json).createConverterFactory())
        .build();
  }

  @Override
  public void addHttpHeaderProviders(final HttpHeaderProvider... httpHeaderProviders) {
    interceptor.addHttpHeaderProviders(httpHeaderProviders);
  }
}
