/*
 * Enqueues the download with DownloadManager, then registers a receiver on the caller's context.
 * The receiver waits for this download's completion broadcast and opens the file with an
 * ACTION_VIEW intent. It unregisters itself the first time its own download completes.
 */
package obg.common.core.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * Downloads a file with the system DownloadManager and opens it once the download completes.
 */
public class AppDownloader {
  public void downloadAndOpen(final Context context, final String url, final String title, final String message) {
    final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    // The file is saved in the app's external Downloads folder, named after the last path segment
    // of the URL.
    final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
        .setTitle(title)
        .setDescription(message)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
    final long downloadId = downloadManager.enqueue(request);

    final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context receiverContext, Intent intent) {
        // The completion broadcast is sent for every download, so others are ignored and the
        // receiver stays registered for its own.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
          return;
        }
        context.unregisterReceiver(this);
        // Null when the download did not succeed, in which case nothing is opened.
        final Uri file = downloadManager.getUriForDownloadedFile(downloadId);
        if (file != null) {
          // NEW_TASK lets a non-Activity context start the viewer, and the read grant lets the
          // viewer open the returned content URI.
          final Intent open = new Intent(Intent.ACTION_VIEW)
              .setDataAndType(file, downloadManager.getMimeTypeForDownloadedFile(downloadId))
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
          context.startActivity(open);
        }
      }
    };
    final IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    // The registerReceiver overload that takes an export flag exists from API 33 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    } else {
      context.registerReceiver(receiver, filter);
    }
  }
}
