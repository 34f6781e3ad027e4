/*
 * Supplies headers for API requests; providers are registered through
 * NetworkFactory.addHttpHeaderProviders.
 */
package obg.common.core.networking;

import java.util.List;

public interface HttpHeaderProvider {
  List<HttpHeader> getHttpHeaders();
}
