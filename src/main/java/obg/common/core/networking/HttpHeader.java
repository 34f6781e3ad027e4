/*
 * One header name and value; AuthenticationService builds one for its session token.
 */
package obg.common.core.networking;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class HttpHeader {
  private String key;
  private String value;
}
