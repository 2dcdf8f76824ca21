package splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import http.HttpConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Upd;
import ru.welbero.kinotrend.ui.SplashActivity;

import storage.DatabaseTransaction;

/**
 * The 2.2.9 screen's accept buttons, chosen by mode. Mode 0 accepts the terms: stores
 * "flag_respons", asks for storage access for a later update, and shows the device choice.
 * Mode 1 installs the update: downloads it on a worker thread into the shared Download folder as
 * KinoTrend-VERSION.apk and opens the package installer on it through the ".updater"
 * FileProvider; coming back to the screen checks again. A failed download goes on to the app,
 * unless the update is forced.
 */
public final class PositiveButtonListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final LinearLayout splashContent;
    public final Upd upd;
    public final int mode;

    /**
     * This constructor leaves upd null, as mode 0 needs only the panel.
     */
    public PositiveButtonListener(SplashActivity activity, LinearLayout splashContent, int mode) {
        this.activity = activity;
        this.splashContent = splashContent;
        this.upd = null;
        this.mode = mode;
    }

    /**
     * This constructor leaves splashContent null, as the update branch never touches it.
     */
    public PositiveButtonListener(SplashActivity activity, Upd upd, int mode) {
        this.activity = activity;
        this.splashContent = null;
        this.upd = upd;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // The consent is stored before the permission request, which may start another
                // screen.
                activity.prefs.edit().putBoolean("flag_respons", true).apply();
                DatabaseTransaction.requestStoragePermission(activity);
                splashContent.setVisibility(View.VISIBLE);
                activity.binding.splashTv.requestFocus();
                return;
            default:
                // Set before the thread starts, so the flag already holds when the installer
                // opens.
                activity.restartOnResume = true;
                // FileOutputStream truncates, so a file of the same name from an earlier download
                // is overwritten.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "KinoTrend-" + upd.getShort_version() + ".apk");
                // Network reads may not run on the main thread, so the click only starts a thread.
                new Thread(() -> download(file)).start();
        }
    }

    private void download(File file) {
        try {
            HttpConnection connection = new HttpConnection(Uri.parse(upd.getDownload_url()));
            connection.connect();
            // A negative size is taken as unknown, and the length check below is then skipped.
            long size = connection.contentLength();
            try (InputStream input = connection.getStream(); FileOutputStream output = new FileOutputStream(file)) {
                // The body is copied in 8 KiB chunks, so the whole package is never held in
                // memory.
                byte[] chunk = new byte[8192];
                long total = 0;
                for (int read; (read = input.read(chunk)) > 0; ) {
                    output.write(chunk, 0, read);
                    total += read;
                }
                // A body cut short is a failed download, not one for the installer.
                if (size >= 0 && total != size) {
                    throw new IOException("Received " + total + " of " + size + " bytes");
                }
            } finally {
                // The connection is closed whether the copy succeeds or throws.
                connection.disconnect();
            }
            // The installer starts only after the file is complete and closed.
            activity.runOnUiThread(() -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From API 24 a plain file URI given to another app throws, so the file goes
                // through the FileProvider. Its authority must match the provider declared as the
                // package name plus ".updater".
                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".updater", file),
                        "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> {
                Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_LONG).show();
                // A forced update keeps the user on this screen after the message.
                if (!upd.getForced_install()) {
                    activity.openNextScreen();
                }
            });
        }
    }
}
