/*
 * Downloads the body at url into memory, reporting percent progress through UpdateCheckCallback,
 * then writes it to the file at path if storage write access is granted. A saved file is handed
 * with the reload flag to a SavedFileTask on the UI thread; without write access the UI thread
 * restarts the update check when reload is true and hides the logo otherwise. Errors in the file
 * stage, including a body shorter than announced, are recorded and shown as an ErrorNotice, while
 * earlier errors escape invoke unchanged.
 */
package app.binding;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import alerts.ErrorNotice;

import common.AppUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import d8.Intrinsics;

import http.HttpConnection;

import kotlin.Unit;
import kotlin.io.CloseableKt;

import storage.DatabaseTransaction;

import tasks.SavedFileTask;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.welbero.kinotrend.ui.FirstLaunch;

public final class MirrorDownloadTask extends Lambda implements Function0 {
    public final String url;
    public final String path;
    public final FirstLaunch launch;
    public final boolean reload;

    public MirrorDownloadTask(String url, String path, FirstLaunch launch, boolean reload) {
        super(0);
        this.url = url;
        this.path = path;
        this.launch = launch;
        this.reload = reload;
    }

    @Override
    public final Object invoke() {
        try {
            Uri uri = Uri.parse(this.url);
            Intrinsics.g(uri, "parse(this)");
            HttpConnection download = new HttpConnection(uri);
            long length = download.contentLength();
            // A negative length or one above Integer.MAX_VALUE skips reading and writing entirely,
            // and invoke just returns Unit.
            if (length >= 0 && length <= Integer.MAX_VALUE) {
                int size = (int) length;
                // The body buffer grows with the bytes actually received.
                ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(size, 8192));
                byte[] chunk = new byte[8192];
                FirstLaunch launch = this.launch;
                // Mode 2 turns each percentage into a ProgressUpdate run on the UI thread.
                UpdateCheckCallback updateCheckCallback = new UpdateCheckCallback(launch, 2);
                boolean notConnected = !download.connected;
                InputStream inputStream = download.getStream();
                boolean canWrite = false;
                // The single | evaluates both sides; a closed connection or a missing stream
                // throws here, outside the inner catch.
                if (notConnected | inputStream == null) {
                    throw new IOException("connect before read");
                }
                InputStream firstStream = download.getStream();
                Intrinsics.e(firstStream);
                // The first read is capped at min(8192, size) and reports no progress; if it
                // returns -1 at once, total starts at -1 and the size check below reports it.
                int read = firstStream.read(chunk, 0, Math.min(chunk.length, size));
                if (read > 0) {
                    body.write(chunk, 0, read);
                }
                int total = read;
                // Reads the rest of the body, reporting progress in percent.
                while (read > 0 && total < size) {
                    try {
                        InputStream nextStream = download.getStream();
                        Intrinsics.e(nextStream);
                        read = nextStream.read(chunk, 0, Math.min(chunk.length, size - total));
                        if (read > 0) {
                            body.write(chunk, 0, read);
                            total += read;
                            // The long product keeps total * 100 from overflowing int past about
                            // 21 MB; e.g. 16384 of 20000 bytes gives 1638400 / 20000 = 81 percent.
                            updateCheckCallback.invoke((int) (total * 100L / size));
                            continue;
                        }
                    } catch (Exception e) {
                        // A failing read is only printed; the break then ends the loop and the
                        // size check below catches the short body.
                        e.printStackTrace();
                    }
                    break;
                }
                download.disconnect();
                try {
                    // A body cut short by a failed read or an early end is reported, not saved.
                    if (total != size) {
                        throw new IOException("Received " + total + " of " + size + " bytes");
                    }
                    File file = new File(this.path);
                    boolean reload = this.reload;
                    int permissionInit = FirstLaunch.INIT_FLAG;
                    launch.getClass();
                    // On API 30 and up all-files access is required; below it
                    // WRITE_EXTERNAL_STORAGE must be granted, 0 being PERMISSION_GRANTED.
                    if (Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager()
                            : ContextCompat.checkSelfPermission(launch, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        // An existing regular file must be deleted first; if delete fails,
                        // canWrite stays false and nothing is written.
                        if (!file.isFile() || !file.exists() || file.delete()) {
                            canWrite = !file.createNewFile() ? file.canWrite() : file.canWrite();
                        }
                    } else {
                        DatabaseTransaction.requestStoragePermission(launch);
                    }
                    if (!canWrite) {
                        if (!reload) {
                            launch.runOnUiThread(() -> FirstLaunch.hideLogo(launch));
                        } else {
                            launch.runOnUiThread(launch::startUpdateCheck);
                        }
                        return Unit.INSTANCE;
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(body.toByteArray());
                    } catch (Throwable th) {
                        // closeFinally closes the stream while keeping the write failure as the
                        // error that is thrown.
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                    launch.runOnUiThread(new SavedFileTask(1, launch, file, reload));
                } catch (Exception e) {
                    // The size mismatch and file errors end here: they are recorded, shown through
                    // an ErrorNotice on the UI thread and not rethrown.
                    AppUtils.getCrashReporter().recordException(e);
                    launch.runOnUiThread(new ErrorNotice(launch, 1, e));
                    e.printStackTrace();
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // Errors outside the file stage, such as the connect check, leave invoke through
            // sneakyThrow unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions unchanged, since invoke() cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
