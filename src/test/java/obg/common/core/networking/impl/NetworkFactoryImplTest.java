/*
 * Runs a small Retrofit API made by NetworkFactoryImpl against two MockWebServers. It checks the
 * base URL taken from the configuration, headers from registered providers, switching to a new
 * base URL, redirect handling and a failing provider. Each test gets fresh fields, and call()
 * creates a new API every time, so it always reflects the factory's current settings.
 */
package obg.common.core.networking.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;

import obg.common.core.configuration.ConfigurationService;
import obg.common.core.exception.CommonCoreException;
import obg.common.core.networking.HttpHeader;
import obg.common.core.networking.NetworkFactory;
import obg.common.core.parser.ParserProvider;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

@RunWith(RobolectricTestRunner.class)
public class NetworkFactoryImplTest {
  static class Version {
    String latest;
  }

  interface Api {
    @GET("versions/{app}")
    Call<Version> version(@Path("app") String app, @Header("Authorization") String authorization);
  }

  private final MockWebServer first = new MockWebServer();
  private final MockWebServer second = new MockWebServer();
  private final ConfigurationService configurationService = new ConfigurationService(RuntimeEnvironment.getApplication(), new ParserProvider());
  private final NetworkFactory networkFactory = new NetworkFactoryImpl(configurationService, new ParserProvider());

  @After
  public void tearDown() throws Exception {
    first.shutdown();
    second.shutdown();
  }

  private Version call() throws Exception {
    return networkFactory.createApi(Api.class).version("casino", "Bearer x").execute().body();
  }

  @Test
  public void callsConfiguredApiWithProviderHeadersAndMovesToNewUrl() throws Exception {
    // The base URL has no trailing slash, yet the request path comes out as /api/versions/casino,
    // so the missing slash is handled.
    configurationService.setApiURL(first.url("/api").toString());
    // A header whose value is null is left off the request, as the X-None check shows.
    networkFactory.addHttpHeaderProviders(() -> Arrays.asList(new HttpHeader("X-Session", "t1"), new HttpHeader("X-None", null)));
    first.enqueue(new MockResponse().setBody("{\"latest\":\"2.0\"}"));
    assertEquals("2.0", call().latest);
    RecordedRequest request = first.takeRequest();
    assertEquals("/api/versions/casino", request.getPath());
    assertEquals("t1", request.getHeader("X-Session"));
    assertNull(request.getHeader("X-None"));

    // APIs created after the update use the new base, giving /v2/versions/casino.
    networkFactory.updateRetrofitApiUrl(second.url("/v2/").toString());
    second.enqueue(new MockResponse().setBody("{\"latest\":\"3.0\"}"));
    assertEquals("3.0", call().latest);
    assertEquals("/v2/versions/casino", second.takeRequest().getPath());
  }

  @Test
  public void followsOneRedirectKeepingHeadersOnlyOnSameOrigin() throws Exception {
    configurationService.setApiURL(first.url("/api/").toString());
    networkFactory.addHttpHeaderProviders(() -> List.of(new HttpHeader("X-Session", "t1")));
    // The relative Location moved resolves against /api/versions/casino to /api/versions/moved on
    // the same server. That reply then points to the other server and is not followed, so the
    // response is not a success and the body is null.
    first.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "moved"));
    first.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", second.url("/other").toString()));
    assertNull(call());
    // Discards the original request so that the next one taken is the redirected one.
    first.takeRequest();
    RecordedRequest same = first.takeRequest();
    assertEquals("/api/versions/moved", same.getPath());
    assertEquals("t1", same.getHeader("X-Session"));
    assertEquals("Bearer x", same.getHeader("Authorization"));

    // A single cross-origin redirect is followed, but both the provider header and the
    // Authorization header set on the call are dropped.
    first.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", second.url("/other").toString()).setBody("moved"));
    second.enqueue(new MockResponse().setBody("{\"latest\":\"4.0\"}"));
    assertEquals("4.0", call().latest);
    RecordedRequest cross = second.takeRequest();
    assertEquals("/other", cross.getPath());
    assertNull(cross.getHeader("X-Session"));
    assertNull(cross.getHeader("Authorization"));
  }

  @Test
  public void providerFailureAbortsTheRequest() throws Exception {
    configurationService.setApiURL(first.url("/api/").toString());
    networkFactory.addHttpHeaderProviders(() -> {
      throw new IllegalStateException("no session");
    });
    assertEquals(CommonCoreException.CommonSdkErrorCode.NETWORKING_HTTP_HEADER_PROVIDERS,
        assertThrows(CommonCoreException.class, this::call).getErrorCode());
    // The provider fails before anything is sent, so the server sees no request.
    assertEquals(0, first.getRequestCount());
  }
}
