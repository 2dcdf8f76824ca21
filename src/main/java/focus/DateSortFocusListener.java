package focus;

import ru.welbero.kinotrend.ui.SplashActivity;

/** Focus look of the 2.2.9 screen's date option. */
public final class DateSortFocusListener extends FocusScaleListener {
    /**
     * Adds nothing: the look comes from the default branch, whatever the mode.
     */
    public DateSortFocusListener(int mode, SplashActivity activity) {
        super(mode, activity);
    }
}
