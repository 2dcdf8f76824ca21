package splash;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import ru.welbero.kinotrend.ui.SplashActivity;

/**
 * The 2.2.9 screen's device options, chosen by mode: 0 the TV, 2 the phone. Stores "device_tv"
 * and "flag_device", then swaps the device panel for the sort panel.
 */
public class DeviceClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final LinearLayout splashContent;
    public final LinearLayout sortContent;
    public final int mode;

    public DeviceClickListener(SplashActivity activity, LinearLayout splashContent, LinearLayout sortContent, int mode) {
        this.activity = activity;
        this.splashContent = splashContent;
        this.sortContent = sortContent;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        // Any mode other than 0 stores the phone, not only mode 2.
        editor.putBoolean("device_tv", mode == 0);
        // flag_device is set whichever option is picked.
        editor.putBoolean("flag_device", true);
        editor.apply();
        splashContent.setVisibility(View.GONE);
        sortContent.setVisibility(View.VISIBLE);
        // Focus moves into the panel now shown, onto sortByDate.
        activity.binding.sortByDate.requestFocus();
    }
}
