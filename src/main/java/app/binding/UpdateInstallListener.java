package app.binding;

import android.content.DialogInterface;
import android.os.Environment;

import ru.welbero.kinotrend.model.Upd;
import ru.welbero.kinotrend.ui.FirstLaunch;

import threads.WorkerThread;

/**
 * The new-version dialog's install button: downloads the update into the shared Download folder
 * as KinoTrend-VERSION.apk on a worker thread (the progress bar follows it), then the installer
 * opens on it; a forced update is checked again afterwards.
 */
public final class UpdateInstallListener implements DialogInterface.OnClickListener {
    public final FirstLaunch launch;
    public final Upd upd;

    public UpdateInstallListener(FirstLaunch launch, Upd upd) {
        this.launch = launch;
        this.upd = upd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The public Download folder plus the file name. For example, short version 3.1 gives a
        // name ending in "-3.1.apk".
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/KinoTrend-" + upd.getShort_version() + ".apk";
        // The download runs off the main thread. The forced-install flag goes along so that a
        // forced update is checked again after installing.
        new WorkerThread(new MirrorDownloadTask(upd.getDownload_url(), path, launch, upd.getForced_install())).start();
    }
}
