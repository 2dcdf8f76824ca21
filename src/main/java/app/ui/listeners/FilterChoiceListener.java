/*
 * Handles taps in the genre or country multi-choice dialog. Each tap flips the tapped name in a
 * comma-separated selection string. That string is held in a StringHolder shared with the code
 * that opened the dialog, so successive taps in one dialog build on each other. The new string is
 * saved to SharedPreferences, the activity's filter buttons are restyled, and the main fragment
 * reloads its movie list.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import ref.StringHolder;

import repository.RepositoryProvider;

import runtime.Intrinsics;

import ru.welbero.kinotrend.ui.mobile.MainActivity;
import ru.welbero.kinotrend.ui.mobile.MainActivityFragment;

import text.StringUtils;

import utils.TitleUtils;

public final class FilterChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * A value of 0 edits genres; any other value edits countries.
     */
    public final int mode;
    /**
     * Holds the working selection string, which is read and replaced on every tap.
     */
    public final StringHolder filter;
    public final MainActivity activity;

    /**
     * which indexes the repository list the dialog items came from, so that list must keep the
     * same order while the dialog is open.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        int currentMode = this.mode;
        MainActivity mainActivity = this.activity;
        StringHolder stringHolder = this.filter;
        switch (currentMode) {
            case 0: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(stringHolder, "$p");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The isChecked flag is not read: a name is added or removed depending only on
                // whether it already appears in the string. For example, starting from "", a tap
                // on Drama gives "Drama", and tapping a second name gives "Drama,Comedy".
                CharSequence current = (CharSequence) stringHolder.element;
                RepositoryProvider repository = RepositoryProvider.INSTANCE;
                // Toggle the chosen genre in the comma-separated filter
                String updated = StringUtils.contains(current, (CharSequence) RepositoryProvider.getGenres().get(which))
                        ? TitleUtils.toggleFilterEntry((String) stringHolder.element, RepositoryProvider.getGenres().get(which))
                        : ((CharSequence) stringHolder.element).length() > 0
                        ? (String) stringHolder.element + ',' + (String) RepositoryProvider.getGenres().get(which)
                        : (String) RepositoryProvider.getGenres().get(which);
                // Found names toggle as whole entries, so "A,B" minus B leaves "A" and never "A,"
                // with a trailing comma; an empty string gets the first item with no comma.
                stringHolder.element = updated;
                SharedPreferences sharedPreferences = mainActivity.preferences;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Saved under filter_genre, the key FilterMenuClickListener reads to pre-check the
                // genre dialog.
                edit.putString("filter_genre", (String) stringHolder.element);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a reload that reads these preferences already sees the new
                // filter.
                edit.apply();
                mainActivity.updateFilterBackgrounds();
                MainActivityFragment mainActivityFragment = mainActivity.mainFragment;
                // A missing fragment raises the uninitialized-property exception instead of
                // skipping the reload.
                if (mainActivityFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                    throw null;
                }
                mainActivityFragment.loadMovies();
                break;
            }
            default: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(stringHolder, "$p");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                CharSequence current = (CharSequence) stringHolder.element;
                RepositoryProvider repository = RepositoryProvider.INSTANCE;
                // Toggle the chosen country in the comma-separated filter
                String updated = StringUtils.contains(current, (CharSequence) RepositoryProvider.getCountries().get(which))
                        ? TitleUtils.toggleFilterEntry((String) stringHolder.element, RepositoryProvider.getCountries().get(which))
                        : ((CharSequence) stringHolder.element).length() > 0
                        ? (String) stringHolder.element + ',' + (String) RepositoryProvider.getCountries().get(which)
                        : (String) RepositoryProvider.getCountries().get(which);
                stringHolder.element = updated;
                SharedPreferences sharedPreferences = mainActivity.preferences;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Countries are kept under filter_country; otherwise this branch matches the genre
                // branch step for step.
                edit.putString("filter_country", (String) stringHolder.element);
                edit.apply();
                mainActivity.updateFilterBackgrounds();
                MainActivityFragment mainActivityFragment = mainActivity.mainFragment;
                if (mainActivityFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                    throw null;
                }
                mainActivityFragment.loadMovies();
                break;
            }
        }
    }

    /**
     * selection must be the same holder the dialog's checked states were computed from, or the
     * toggles start from a different string.
     */
    public FilterChoiceListener(StringHolder selection, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.filter = selection;
        this.activity = mainActivity;
    }
}
