/*
 * A channel and destination pair from a 2FA error, given there both as a list of options and as
 * the primary one.
 */
package obg.authentication.model.response;

import lombok.Data;

@Data
public class CommunicationMethods {
  private String channel;
  private String destination;
}
