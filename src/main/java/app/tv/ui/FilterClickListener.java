/*
 * Opens the TV filter screen's dialogs and clears its filters, with the action picked by the type
 * given at construction. Types 0, 1 and 2 read the saved country, genre or quality string from the
 * activity's preferences. They tick each list entry found in that string and show a multi-choice
 * dialog whose listener writes changes back. Type 3 shows a single-choice rating list, and any
 * other type resets all four filter keys. The country and genre items are passed in
 * RepositoryProvider's list order, and the listeners index into those same lists by position. When
 * a list is empty, a short toast appears instead of a dialog.
 */
package app.tv.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import dialog.DialogBuilder;
import dialog.DialogParams;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.QualityChoiceListener;
import app.ui.listeners.RatingChoiceListener;

import rating.RatingOptions;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.TorrentQual;
import ru.welbero.kinotrend.ui.tv.FilterActivity;

import runtime.Intrinsics;

import support.StringHolder;

import text.StringUtils;

public final class FilterClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick: 0 is country, 1 genre, 2 quality, 3 rating, and any other
     * value is reset. It is fixed for the listener's life.
     */
    public final int type;
    /**
     * Owns the preferences the dialogs read and the refresh() that the reset branch and
     * FilterMultiChoiceListener call after they write.
     */
    public final FilterActivity activity;

    public FilterClickListener(FilterActivity filterActivity, int type) {
        this.type = type;
        this.activity = filterActivity;
    }

    @Override
    public final void onClick(View view) {
        int size = 0;
        switch (type) {
            case 0: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final RepositoryProvider provider = RepositoryProvider.INSTANCE;
                // XOR with true negates the test, so the dialog is built only when the country
                // list has entries; otherwise control falls to the toast below.
                if (RepositoryProvider.getCountries().isEmpty() ^ true) {
                    // The holder goes to the listener, which rewrites it on every tick, so later
                    // ticks in the same dialog start from the edited string and not from the
                    // preference read here.
                    final StringHolder selection = new StringHolder();
                    final SharedPreferences preferences = activity.preferences;
                    Intrinsics.checkNotNull(preferences);
                    // Saved countries form one comma-joined string. A missing key reads as "", the
                    // same value the reset branch writes.
                    final String string = preferences.getString("filter_country", "");
                    Intrinsics.checkNotNull(string);
                    selection.value = string;
                    // Holds one flag per country, aligned by index with the items array built
                    // below. Each flag is set when StringUtils.contains finds that country in the
                    // saved string: saved "France,Italy" against countries [France, Italy, Spain]
                    // gives [true, true, false].
                    final boolean[] checked = new boolean[RepositoryProvider.getCountries().size()];
                    size = RepositoryProvider.getCountries().size();
                    for (int index = 0; index < size; ++index) {
                        final Object value = selection.value;
                        final RepositoryProvider itemProvider = RepositoryProvider.INSTANCE;
                        checked[index] = StringUtils.contains((CharSequence) value, (CharSequence) RepositoryProvider.getCountries().get(index));
                    }
                    final DialogBuilder builder = new DialogBuilder(activity, R.style.AlertDialog_Orange);
                    final DialogBuilder titledBuilder = builder.setTitle(activity.getString(R.string.choose_country));
                    final RepositoryProvider listProvider = RepositoryProvider.INSTANCE;
                    // Listener type 1 sends ticks to FilterMultiChoiceListener's country branch,
                    // which looks up the clicked row in this same list.
                    titledBuilder.setMultiChoiceItems((CharSequence[]) RepositoryProvider.getCountries().toArray(new String[0]), checked, new FilterMultiChoiceListener(selection, activity, 1));
                    builder.create().show();
                    break;
                }
                // Reached only when the country list is empty; a duration of 0 is
                // Toast.LENGTH_SHORT.
                Toast.makeText(activity, activity.getString(R.string.empty), 0).show();
                break;
            }
            case 3: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final SharedPreferences preferences = activity.preferences;
                Intrinsics.checkNotNull(preferences);
                // The rating is stored as one of the strings in RatingOptions.ratings. It defaults
                // to "0", which is also the value the reset branch writes.
                final String string = preferences.getString("filter_r", "0");
                Intrinsics.checkNotNull(string);
                final List<String> ratings = RatingOptions.ratings;
                // indexOf gives -1 when the saved string is not in the list, and that -1 goes
                // straight into checkedItem.
                final int index = ratings.indexOf(string);
                final DialogBuilder builder = new DialogBuilder(activity, R.style.AlertDialog_Orange);
                final DialogBuilder titledBuilder = builder.setTitle(activity.getString(R.string.show_rating));
                final CharSequence[] items = (CharSequence[]) ratings.toArray(new String[0]);
                final RatingChoiceListener listener = new RatingChoiceListener(activity, 1);
                // Single-choice list with the saved rating preselected
                final DialogParams params = titledBuilder.params;
                params.items = items;
                // Picks go to RatingChoiceListener through the dialog params, not back through
                // this class.
                params.onClickListener = listener;
                params.checkedItem = index;
                params.isSingleChoice = true;
                builder.create().show();
                break;
            }
            case 2: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final RepositoryProvider provider = RepositoryProvider.INSTANCE;
                // Same non-empty test as the country branch, here over the torrent quality list.
                if (RepositoryProvider.getTorrentQualities().isEmpty() ^ true) {
                    // This holder is a different type from the other branches: its text lives in
                    // element. It is shared with QualityChoiceListener together with the title
                    // list.
                    final ref.StringHolder selection = new ref.StringHolder();
                    final SharedPreferences preferences = activity.preferences;
                    Intrinsics.checkNotNull(preferences);
                    final String string = preferences.getString("filter_quality", "");
                    Intrinsics.checkNotNull(string);
                    selection.element = string;
                    // Titles are copied out of the TorrentQual objects, so the dialog gets plain
                    // strings and the listener gets the same list, indexed the same way.
                    final ArrayList<String> list = new ArrayList<String>();
                    final boolean[] checked = new boolean[RepositoryProvider.getTorrentQualities().size()];
                    size = RepositoryProvider.getTorrentQualities().size();
                    for (int index = 0; index < size; ++index) {
                        final RepositoryProvider itemProvider = RepositoryProvider.INSTANCE;
                        list.add(((TorrentQual) RepositoryProvider.getTorrentQualities().get(index)).getTitle());
                        // Qualities are matched with their brackets: a title "HD" is ticked only
                        // when the saved string contains "[HD]".
                        checked[index] = StringUtils.contains((CharSequence) selection.element, "[" + list.get(index) + "]");
                    }
                    final DialogBuilder builder = new DialogBuilder(activity, R.style.AlertDialog_Orange);
                    // Collection.toArray fills the one-element array when there is exactly one
                    // title. With more titles it returns a new array of the right size.
                    builder.setTitle(activity.getString(R.string.choose_quality)).setMultiChoiceItems((CharSequence[]) list.toArray(new String[] { "" }), checked, new QualityChoiceListener(selection, list, activity, 1));
                    builder.create().show();
                    break;
                }
                Toast.makeText(activity, activity.getString(R.string.empty), 0).show();
                break;
            }
            case 1: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final RepositoryProvider provider = RepositoryProvider.INSTANCE;
                // Genres work like countries, but use the filter_genre key and listener type 0.
                if (RepositoryProvider.getGenres().isEmpty() ^ true) {
                    final StringHolder selection = new StringHolder();
                    final SharedPreferences preferences = activity.preferences;
                    Intrinsics.checkNotNull(preferences);
                    final String string = preferences.getString("filter_genre", "");
                    Intrinsics.checkNotNull(string);
                    selection.value = string;
                    final boolean[] checked = new boolean[RepositoryProvider.getGenres().size()];
                    size = RepositoryProvider.getGenres().size();
                    for (int index = 0; index < size; ++index) {
                        final Object value = selection.value;
                        final RepositoryProvider itemProvider = RepositoryProvider.INSTANCE;
                        checked[index] = StringUtils.contains((CharSequence) value, (CharSequence) RepositoryProvider.getGenres().get(index));
                    }
                    final DialogBuilder builder = new DialogBuilder(activity, R.style.AlertDialog_Orange);
                    final DialogBuilder titledBuilder = builder.setTitle(activity.getString(R.string.choose_genre));
                    final RepositoryProvider listProvider = RepositoryProvider.INSTANCE;
                    // Type 0 sends ticks to FilterMultiChoiceListener's genre branch.
                    titledBuilder.setMultiChoiceItems((CharSequence[]) RepositoryProvider.getGenres().toArray(new String[0]), checked, new FilterMultiChoiceListener(selection, activity, 0));
                    builder.create().show();
                    break;
                }
                Toast.makeText(activity, activity.getString(R.string.empty), 0).show();
                break;
            }
            // Reached for every type other than 0 to 3.
            default: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final SharedPreferences preferences = activity.preferences;
                Intrinsics.checkNotNull(preferences);
                // All four keys go into one editor, so a single apply() writes them together. The
                // values equal the defaults the dialog branches read, so after a reset the dialogs
                // open as if nothing were saved.
                final SharedPreferences.Editor edit = preferences.edit();
                edit.putString("filter_country", "");
                edit.putString("filter_genre", "");
                edit.putString("filter_quality", "");
                edit.putString("filter_r", "0");
                edit.apply();
                // apply() updates the in-memory preferences before it returns, so any read of
                // these preferences made by refresh() sees the cleared values.
                activity.refresh();
            }
        }
    }
}
