package actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ru.welbero.kinotrend.model.Upd;
import ru.welbero.kinotrend.ui.SplashActivity;

/**
 * The 2.2.9 update dialog's second install route (mode 2): the update's address goes to the
 * system, whose browser or download manager fetches and opens it; coming back to the screen
 * checks again.
 */
public final class InstallClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SplashActivity activity;
    public final Upd upd;

    public InstallClickListener(int mode, SplashActivity activity, Upd upd) {
        this.mode = mode;
        this.activity = activity;
        this.upd = upd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is set before leaving, so that coming back from the browser or download manager
        // restarts the screen and checks again.
        activity.restartOnResume = true;
        // When no installed app can view this address, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upd.getDownload_url())));
    }
}
