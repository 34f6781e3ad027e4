/*
 * Keeps at most one pending page callback. showFileChooser stores it and launches the chooser
 * intent; onActivityResult answers it with the picked files, or null, and then forgets it. The
 * hosting activity must forward its results here, or the page never gets an answer.
 */
package obg.whitelabel.wrapper.service.fileupload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Opens a chooser for a page's file input and hands the picked files back to the page.
 */
public class WebFileUploadService {
    public static final int FILE_CHOOSER_REQUEST = 201;
    private ValueCallback<Uri[]> filePathCallback;

    public boolean showFileChooser(Activity activity, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // An earlier chooser that is still unanswered gets null first, so it is not left pending
        // when a new one replaces it.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
        return true;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return false;
        }
        Uri[] files = null;
        // Multi-select results in clip data take priority, so two picked files give a two-element
        // array. A cancel or an empty result leaves files null.
        if (resultCode == Activity.RESULT_OK && data != null && data.getClipData() != null) {
            files = new Uri[data.getClipData().getItemCount()];
            for (int i = 0; i < files.length; i++) {
                files[i] = data.getClipData().getItemAt(i).getUri();
            }
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            files = new Uri[] {data.getData()};
        }
        filePathCallback.onReceiveValue(files);
        // Cleared so that a repeated result with this code returns false instead of answering
        // twice.
        filePathCallback = null;
        return true;
    }
}
