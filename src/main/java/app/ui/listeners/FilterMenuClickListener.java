/*
 * Handles taps on MainActivity's filter menu entries, chosen by mode. The country, genre and
 * quality entries open a multi-choice dialog pre-checked from the saved filter, the rating entry
 * opens a single-choice dialog, and any other mode clears every filter. Dialog taps go to
 * FilterChoiceListener, QualityChoiceListener or RatingChoiceListener, which save the change and
 * reload the movie list. All modes use the activity's SharedPreferences keys filter_country,
 * filter_genre, filter_quality and filter_r, which those listeners also use.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import ru.welbero.kinotrend.databinding.ActivityMainBinding;

import dialog.AlertDialogBuilder;
import dialog.AlertParams;

import java.util.ArrayList;

import rating.RatingOptions;

import ref.StringHolder;

import repository.RepositoryProvider;

import runtime.Intrinsics;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.TorrentQual;
import ru.welbero.kinotrend.ui.mobile.MainActivity;
import ru.welbero.kinotrend.ui.mobile.MainActivityFragment;

import text.StringUtils;

public final class FilterMenuClickListener implements View.OnClickListener {
    /**
     * 0 is countries, 1 genres, 2 quality and 3 rating; any other value resets all filters.
     */
    public final int mode;
    public final MainActivity activity;

    @Override
    public void onClick(View view) {
        int currentMode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (currentMode) {
            case 0: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                RepositoryProvider repository = RepositoryProvider.INSTANCE;
                // An empty country list shows a short toast instead of an empty dialog.
                if (!RepositoryProvider.getCountries().isEmpty()) {
                    // A fresh holder is made for each dialog, seeded from preferences and handed
                    // to FilterChoiceListener, so every tap in this dialog updates the same
                    // string.
                    StringHolder selection = new StringHolder();
                    SharedPreferences sharedPreferences = mainActivity.preferences;
                    Intrinsics.checkNotNull(sharedPreferences);
                    // An absent key reads as "", which leaves every item unchecked.
                    String savedCountries = sharedPreferences.getString("filter_country", "");
                    Intrinsics.checkNotNull(savedCountries);
                    selection.element = savedCountries;
                    int selectedItem = RepositoryProvider.getCountries().size();
                    // There is one flag per country in list order, so index i in the dialog
                    // matches index i in getCountries().
                    boolean[] selectedItems = new boolean[selectedItem];
                    int size = RepositoryProvider.getCountries().size();
                    for (int index = 0; index < size; index++) {
                        CharSequence current = (CharSequence) selection.element;
                        RepositoryProvider itemRepository = RepositoryProvider.INSTANCE;
                        // An item starts checked when its name already appears in the saved
                        // string.
                        selectedItems[index] = StringUtils.contains(current, (CharSequence) RepositoryProvider.getCountries().get(index));
                    }
                    AlertDialogBuilder builder = new AlertDialogBuilder(mainActivity, R.style.AlertDialog_Orange);
                    builder.setTitle(mainActivity.getString(R.string.choose_country));
                    RepositoryProvider listRepository = RepositoryProvider.INSTANCE;
                    CharSequence[] array = (CharSequence[]) RepositoryProvider.getCountries().toArray(new String[0]);
                    // Mode 1 selects the country branch of FilterChoiceListener; the genre dialog
                    // below passes 0.
                    builder.setMultiChoiceItems(array, selectedItems, new FilterChoiceListener(selection, mainActivity, 1));
                    builder.create().show();
                } else {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.empty), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                RepositoryProvider repository = RepositoryProvider.INSTANCE;
                // Same flow as the country branch, but for genres, with the filter_genre key and
                // FilterChoiceListener mode 0.
                if (!RepositoryProvider.getGenres().isEmpty()) {
                    StringHolder selection = new StringHolder();
                    SharedPreferences sharedPreferences = mainActivity.preferences;
                    Intrinsics.checkNotNull(sharedPreferences);
                    String savedGenres = sharedPreferences.getString("filter_genre", "");
                    Intrinsics.checkNotNull(savedGenres);
                    selection.element = savedGenres;
                    int selectedItem = RepositoryProvider.getGenres().size();
                    boolean[] selectedItems = new boolean[selectedItem];
                    int size = RepositoryProvider.getGenres().size();
                    for (int index = 0; index < size; index++) {
                        CharSequence current = (CharSequence) selection.element;
                        RepositoryProvider itemRepository = RepositoryProvider.INSTANCE;
                        selectedItems[index] = StringUtils.contains(current, (CharSequence) RepositoryProvider.getGenres().get(index));
                    }
                    AlertDialogBuilder builder = new AlertDialogBuilder(mainActivity, R.style.AlertDialog_Orange);
                    builder.setTitle(mainActivity.getString(R.string.choose_genre));
                    RepositoryProvider listRepository = RepositoryProvider.INSTANCE;
                    CharSequence[] array = (CharSequence[]) RepositoryProvider.getGenres().toArray(new String[0]);
                    builder.setMultiChoiceItems(array, selectedItems, new FilterChoiceListener(selection, mainActivity, 0));
                    builder.create().show();
                } else {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.empty), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                RepositoryProvider repository = RepositoryProvider.INSTANCE;
                if (!RepositoryProvider.getTorrentQualities().isEmpty()) {
                    StringHolder selection = new StringHolder();
                    SharedPreferences sharedPreferences = mainActivity.preferences;
                    Intrinsics.checkNotNull(sharedPreferences);
                    String savedQualities = sharedPreferences.getString("filter_quality", "");
                    Intrinsics.checkNotNull(savedQualities);
                    selection.element = savedQualities;
                    // Collects each quality's title so the dialog labels and QualityChoiceListener
                    // index the same list.
                    ArrayList quality = new ArrayList();
                    int qualityCount = RepositoryProvider.getTorrentQualities().size();
                    boolean[] selectedItems = new boolean[qualityCount];
                    int size = RepositoryProvider.getTorrentQualities().size();
                    for (int index = 0; index < size; index++) {
                        RepositoryProvider itemRepository = RepositoryProvider.INSTANCE;
                        quality.add(((TorrentQual) RepositoryProvider.getTorrentQualities().get(index)).getTitle());
                        CharSequence current = (CharSequence) selection.element;
                        // Qualities are saved as bracketed titles such as [HD], the form
                        // QualityChoiceListener writes, so the check looks for that bracketed
                        // form.
                        selectedItems[index] = StringUtils.contains(current, "[" + ((String) quality.get(index)) + ']');
                    }
                    AlertDialogBuilder builder = new AlertDialogBuilder(mainActivity, R.style.AlertDialog_Orange);
                    builder.setTitle(mainActivity.getString(R.string.choose_quality));
                    // The list is non-empty here, so the one-element seed array is either filled
                    // exactly (one quality) or replaced by a correctly sized new array.
                    Object[] array = quality.toArray(new String[]{""});
                    // The same title list and selection holder go to QualityChoiceListener, whose
                    // which argument indexes quality.
                    builder.setMultiChoiceItems((CharSequence[]) array, selectedItems, new QualityChoiceListener(selection, quality, mainActivity, 0));
                    builder.create().show();
                } else {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.empty), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SharedPreferences sharedPreferences = mainActivity.preferences;
                Intrinsics.checkNotNull(sharedPreferences);
                // With no saved rating, the value "0" is looked up, so the dialog opens on
                // whatever position that string has in the rating list.
                String string = sharedPreferences.getString("filter_r", "0");
                Intrinsics.checkNotNull(string);
                int ratingPosition = RatingOptions.ratings.indexOf(string);
                AlertDialogBuilder builder = new AlertDialogBuilder(mainActivity, R.style.AlertDialog_Orange);
                builder.setTitle(mainActivity.getString(R.string.show_rating));
                Object[] array = RatingOptions.ratings.toArray(new String[0]);
                // Mode 0 makes RatingChoiceListener save for MainActivity and reload its fragment.
                RatingChoiceListener oclListener = new RatingChoiceListener(mainActivity, 0);
                // Single-choice list set up directly on the builder's parameters
                AlertParams params = builder.params;
                // The items, the listener and the preselected index are written into the builder's
                // params, and isSingleChoice marks the list as a radio list rather than a
                // multi-choice one.
                params.items = (CharSequence[]) array;
                params.onClickListener = oclListener;
                params.checkedItem = ratingPosition;
                params.isSingleChoice = true;
                builder.create().show();
                break;
            }
            // Reset path: clears country, genre and quality to "" and sets rating back to "0", the
            // same defaults the dialogs read when a key is absent.
            default: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                SharedPreferences sharedPreferences = mainActivity.preferences;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("filter_country", "");
                edit.putString("filter_genre", "");
                edit.putString("filter_quality", "");
                edit.putString("filter_r", "0");
                edit.apply();
                // Buttons are restyled and movies reloaded only after the reset has been applied
                // to preferences.
                mainActivity.updateFilterBackgrounds();
                MainActivityFragment mainActivityFragment = mainActivity.mainFragment;
                // A missing fragment or binding raises an uninitialized-property exception. The
                // fragment check comes first, so a missing binding still reloads movies before
                // throwing.
                if (mainActivityFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                    throw null;
                }
                mainActivityFragment.loadMovies();
                ActivityMainBinding binding = mainActivity.binding;
                if (binding != null) {
                    DrawerLayout drawerLayout = binding.drawer;
                    // Only this branch closes the navigation drawer; the dialog branches leave it
                    // as it is.
                    drawerLayout.closeDrawers();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }

    /**
     * mode is stored unchecked, and every value above 3 takes the reset branch.
     */
    public FilterMenuClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }
}
