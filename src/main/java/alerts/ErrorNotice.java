package alerts;

import android.widget.Toast;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.ui.FirstLaunch;

/**
 * An error told to the user on the main thread, chosen by mode. Mode 1: the update could not be
 * downloaded or saved; the first launch goes on to the app.
 */
public final class ErrorNotice implements Runnable {
    public final FirstLaunch launch;
    public final int mode;
    public final Exception error;

    public ErrorNotice(FirstLaunch launch, int mode, Exception error) {
        this.launch = launch;
        this.mode = mode;
        this.error = error;
    }

    @Override
    public void run() {
        // Every mode falls to default. The toast reports the failed update, and hideLogo lets the
        // first launch go on to the app.
        switch (mode) {
            default:
                Toast.makeText(launch, launch.getString(R.string.update_failed), Toast.LENGTH_LONG).show();
                FirstLaunch.hideLogo(launch);
        }
    }
}
