/*
 * Saves the rating picked in a single-choice dialog under filter_r, using which as an index into
 * RatingOptions.ratings. With mode 0 the host is MainActivity, which then restyles its filter
 * buttons and reloads the movie list. With any other mode the host is FilterActivity, which
 * refreshes itself.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import rating.RatingOptions;

import runtime.Intrinsics;

import ru.welbero.kinotrend.ui.mobile.MainActivity;
import ru.welbero.kinotrend.ui.mobile.MainActivityFragment;
import ru.welbero.kinotrend.ui.tv.FilterActivity;

public final class RatingChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Cast by mode, so passing the wrong activity type fails with ClassCastException on the first
     * tap.
     */
    public final AppCompatActivity host;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int currentMode = this.mode;
        AppCompatActivity hostActivity = this.host;
        switch (currentMode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) hostActivity;
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SharedPreferences sharedPreferences = mainActivity.preferences;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The stored value is the rating string itself, not its index.
                // FilterMenuClickListener looks this string up with indexOf to preselect the item.
                edit.putString("filter_r", (String) RatingOptions.ratings.get(which));
                edit.apply();
                mainActivity.updateFilterBackgrounds();
                MainActivityFragment mainActivityFragment = mainActivity.mainFragment;
                if (mainActivityFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                    throw null;
                }
                // Fails with an uninitialized-property exception when the fragment is missing; by
                // then the preferences are already saved.
                mainActivityFragment.loadMovies();
                break;
            }
            default: {
                FilterActivity filterActivity = (FilterActivity) hostActivity;
                int initialIndex = FilterActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                SharedPreferences sharedPreferences = filterActivity.preferences;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("filter_r", (String) RatingOptions.ratings.get(which));
                edit.apply();
                filterActivity.refresh();
                break;
            }
        }
    }

    /**
     * Any mode other than 0 means the host is a FilterActivity.
     */
    public RatingChoiceListener(AppCompatActivity hostActivity, int mode) {
        this.mode = mode;
        this.host = hostActivity;
    }
}
