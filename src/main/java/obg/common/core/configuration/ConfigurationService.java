/*
 * Loads config.json from assets once at construction and hands the same Config to every caller, so
 * setApiURL and setWebURL change what later readers see. getBaseUrl reduces an absolute URL to its
 * scheme, host and port.
 */
package obg.common.core.configuration;

import android.content.Context;

import java.io.InputStream;
import java.net.URI;

import obg.common.core.parser.ParserProvider;
import obg.common.core.parser.ParserType;
import obg.global.core.utils.IoHelper;
import obg.global.core.utils.StreamHelper;

public class ConfigurationService {
  private final Config config;

  public ConfigurationService(final Context context, final ParserProvider parserProvider) {
    InputStream inputStream = null;
    try {
      inputStream = context.getAssets().open("config.json");
      this.config = parserProvider.provide(ParserType.Json).toObject(IoHelper.toString(inputStream), Config.class);
    } catch (Exception ex) {
      // A missing or unparsable file fails construction with IllegalStateException; the finally
      // block passes the stream to safeClose either way.
      throw new IllegalStateException("Unable to load config.json", ex);
    } finally {
      StreamHelper.safeClose(inputStream);
    }
  }

  public Config getConfig() {
    return config;
  }

  public void setApiURL(final String apiURL) {
    config.setApiEndpoint(apiURL);
  }

  public void setWebURL(final String webURL) {
    config.setWebEndpoint(webURL);
  }

  /**
   * @return scheme://host[:port] of url, or null if url is not an absolute URL
   */
  public String getBaseUrl(final String url) {
    try {
      final URI uri = new URI(url);
      if (uri.getScheme() == null || uri.getHost() == null) {
        return null;
      }
      return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
    } catch (Exception ex) {
      return null;
    }
  }
}
