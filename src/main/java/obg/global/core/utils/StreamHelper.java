/*
 * Closes a Closeable when it is non-null and swallows any exception the close throws.
 */
package obg.global.core.utils;

import java.io.Closeable;

public class StreamHelper {
  public static void safeClose(final Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception ignore) {
    }
  }
}
