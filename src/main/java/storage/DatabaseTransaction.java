package storage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage access for the update download into the shared Download folder.
 */
public final class DatabaseTransaction {
    private DatabaseTransaction() {
    }

    /**
     * Asks for write access to shared storage when the app lacks it: from API 30 the system's
     * all-files-access screen for this app, before that the WRITE_EXTERNAL_STORAGE permission.
     */
    public static void requestStoragePermission(Activity activity) {
        // From API 30 WRITE_EXTERNAL_STORAGE no longer grants writes to shared storage, so
        // all-files access is asked for instead.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                // This opens a system screen, and its outcome is not awaited.
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
            }
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous: the caller goes on before the user answers.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
