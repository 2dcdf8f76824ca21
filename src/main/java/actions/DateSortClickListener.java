package actions;

import android.content.Intent;
import android.view.View;

import ru.welbero.kinotrend.ui.SplashActivity;

/**
 * The 2.2.9 screen's sort options, chosen by mode: 3 by date, 5 by rating. Stores "sort_by", then
 * starts the screen again, which with both flags set runs the update check.
 */
public class DateSortClickListener implements View.OnClickListener {
    public final int mode;
    public final SplashActivity activity;

    public DateSortClickListener(int mode, SplashActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Mode 5 stores "rating" and any other mode, 3 included, stores "date". The value is
        // written before the restart, so the new screen already reads it.
        activity.prefs.edit().putString("sort_by", mode == 5 ? "rating" : "date").apply();
        activity.startActivity(new Intent(activity, SplashActivity.class));
        // The screen starts anew and this copy finishes, so only one stays on the back stack.
        activity.finish();
    }
}
