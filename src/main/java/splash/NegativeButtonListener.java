package splash;

import android.content.DialogInterface;

import ru.welbero.kinotrend.ui.SplashActivity;

/**
 * The 2.2.9 screen's deny buttons, chosen by mode: 0 the terms (the app closes), 1 the update
 * (the app goes on).
 */
public final class NegativeButtonListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final int mode;

    public NegativeButtonListener(SplashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any mode other than 0 goes on to the next screen, not only mode 1.
        switch (mode) {
            case 0:
                activity.finish();
                // The return keeps a finishing activity from also opening the next screen.
                return;
            default:
                activity.openNextScreen();
        }
    }
}
