package clicks;

import android.widget.LinearLayout;

import ru.welbero.kinotrend.ui.SplashActivity;

import splash.DeviceClickListener;

/** The 2.2.9 screen's phone option (mode 2 of the device options). */
public final class MobileClickListener extends DeviceClickListener {
    /**
     * This only passes its arguments on. DeviceClickListener acts by mode, and mode 2 is the
     * phone.
     */
    public MobileClickListener(SplashActivity activity, LinearLayout splashContent, LinearLayout sortContent, int mode) {
        super(activity, splashContent, sortContent, mode);
    }
}
