/*
 * Configuration that ConfigurationService parses once and shares as one mutable object; the
 * endpoints and firebaseRCBaseUrls are replaced at runtime through its setters.
 */
package obg.common.core.configuration;

import lombok.Data;

/**
 * The app configuration in assets/config.json.
 */
@Data
public class Config {
  private String apiEndpoint;
  private String webEndpoint;
  private String[] firebaseRCBaseUrls;
  private boolean appsflyerTrackingEnabled;
  private String appsflyerKey;
  private String appName;
  private boolean threatmetrixEnabled;
  private String threatmetrixOrgId;
  private String loginPath;
}
