package actions;

import ru.welbero.kinotrend.ui.SplashActivity;

/** The 2.2.9 screen's rating option (mode 5 of the sort options). */
public final class RatingSortClickListener extends DateSortClickListener {
    /**
     * Behaves as the date option. Pass mode 5 so that "rating" is stored.
     */
    public RatingSortClickListener(int mode, SplashActivity activity) {
        super(mode, activity);
    }
}
