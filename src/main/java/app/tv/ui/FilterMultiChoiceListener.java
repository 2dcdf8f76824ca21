/*
 * Handles ticks in the genre and country multi-choice dialogs that FilterClickListener opens. Type
 * 0 edits the genre filter and any other type edits the country filter. Both branches update the
 * shared StringHolder, save it under the matching preference key and call the activity's
 * refresh(), so each tick takes effect at once rather than when the dialog closes.
 */
package app.tv.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.ui.tv.FilterActivity;

import runtime.Intrinsics;

import support.StringHolder;

import text.StringUtils;

import utils.TitleUtils;

public final class FilterMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int type;
    /**
     * This is the holder the opening dialog filled from preferences. Keeping it across clicks lets
     * each tick build on the previous one.
     */
    public final StringHolder selection;
    public final FilterActivity filterActivity;

    public FilterMultiChoiceListener(StringHolder selection, FilterActivity filterActivity, int type) {
        this.type = type;
        this.selection = selection;
        this.filterActivity = filterActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        switch (type) {
            case 0: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final StringHolder selection = this.selection;
                Intrinsics.checkNotNullParameter(selection, "$p");
                final FilterActivity filterActivity = this.filterActivity;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                final Object current = selection.value;
                final RepositoryProvider provider = RepositoryProvider.INSTANCE;
                // Toggle the genre in the comma separated selection
                if (StringUtils.contains((CharSequence) current, (CharSequence) RepositoryProvider.getGenres().get(which))) {
                    // When the entry is already present, it is passed with the string to
                    // TitleUtils.toggleFilterEntry, and the result replaces the selection.
                    selection.value = TitleUtils.toggleFilterEntry((String) selection.value, RepositoryProvider.getGenres().get(which));
                }
                else {
                    // An absent entry is appended after a comma, or stands alone when the string
                    // is empty. Example: "" then Drama gives "Drama", and a later Comedy gives
                    // "Drama,Comedy".
                    selection.value = ((CharSequence) selection.value).length() > 0 ? ((String) selection.value + "," + (String) RepositoryProvider.getGenres().get(which)) : (String) RepositoryProvider.getGenres().get(which);
                }
                final SharedPreferences preferences = filterActivity.preferences;
                Intrinsics.checkNotNull(preferences);
                final SharedPreferences.Editor edit = preferences.edit();
                edit.putString("filter_genre", (String) selection.value);
                // Saved on every tick and before refresh(), so the stored value is already current
                // when refresh() runs.
                edit.apply();
                filterActivity.refresh();
                break;
            }
            default: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final StringHolder selection = this.selection;
                Intrinsics.checkNotNullParameter(selection, "$p");
                final FilterActivity filterActivity = this.filterActivity;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                final Object current = selection.value;
                final RepositoryProvider provider = RepositoryProvider.INSTANCE;
                // Toggle the country in the comma separated selection
                if (StringUtils.contains((CharSequence) current, (CharSequence) RepositoryProvider.getCountries().get(which))) {
                    // Same toggle-or-append as the genre branch, applied to the country list and
                    // the filter_country key.
                    selection.value = TitleUtils.toggleFilterEntry((String) selection.value, RepositoryProvider.getCountries().get(which));
                }
                else {
                    selection.value = ((CharSequence) selection.value).length() > 0 ? ((String) selection.value + "," + (String) RepositoryProvider.getCountries().get(which)) : (String) RepositoryProvider.getCountries().get(which);
                }
                final SharedPreferences preferences = filterActivity.preferences;
                Intrinsics.checkNotNull(preferences);
                final SharedPreferences.Editor edit = preferences.edit();
                edit.putString("filter_country", (String) selection.value);
                edit.apply();
                filterActivity.refresh();
            }
        }
    }
}
