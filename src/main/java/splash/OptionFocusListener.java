package splash;

import focus.FocusScaleListener;

import ru.welbero.kinotrend.ui.SplashActivity;

/** Focus look of the 2.2.9 screen's TV option (mode 0) and rating option (mode 1). */
public final class OptionFocusListener extends FocusScaleListener {
    public OptionFocusListener(SplashActivity activity, int mode) {
        // The superclass takes the mode first and the activity second.
        super(mode, activity);
    }
}
