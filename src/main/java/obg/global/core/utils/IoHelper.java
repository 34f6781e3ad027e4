/*
 * Reads a stream to its end in 4096-byte chunks and decodes the result as UTF-8; the stream is
 * left open.
 */
package obg.global.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IoHelper {
  public static String toString(final InputStream inputStream) throws IOException {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final byte[] buffer = new byte[4096];
    int read;
    while ((read = inputStream.read(buffer)) != -1) {
      // Only the bytes read are copied, so a short last chunk of 100 bytes adds 100 bytes, not
      // 4096.
      out.write(buffer, 0, read);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }
}
