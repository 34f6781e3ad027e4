/*
 * latest and minimum are dotted numeric versions that checkForUpdates compares with the installed
 * versionName.
 */
package obg.appconfiguration.model;

import lombok.Data;

/**
 * The API's version record of this app.
 */
@Data
public class AppVersion {
  private String latest;
  private String minimum;
  private String downloadUrl;
}
