package app.tv.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.i1_2;
import androidx.leanback.widget.r1_2;

import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.ui.tv.SearchFragment;
import ru.welbero.kinotrend.ui.tv.VerticalGridFragment;
import ru.welbero.kinotrend.ui.tv.VideoDetailsActivity;

import runtime.Intrinsics;

import utils.TitleUtils;

/**
 * Row item click handler. Type 0 belongs to a SearchFragment, and any other value belongs to a
 * VerticalGridFragment. The held fragment must match the type, or the cast fails.
 */
public final class MovieClickListener implements i1_2 {
    public final int type;
    public final Fragment fragment;

    public MovieClickListener(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    public final void a(Object o, r1_2 holder) {
        switch (type) {
            default: {
                final int initialIndex = VerticalGridFragment.INITIAL_INDEX;
                final VerticalGridFragment gridFragment = (VerticalGridFragment) fragment;
                Intrinsics.checkNotNullParameter(gridFragment, "this$0");
                // Clicks on items that are not Movies are ignored.
                if (o instanceof Movies) {
                    final SharedPreferences preference = gridFragment.preference;
                    // An unset preference throws instead of falling back to a default.
                    if (preference == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preference");
                        throw null;
                    }
                    // With "torrent_first" set, the torrent opens directly, filtered by the saved
                    // quality, and the details screen is skipped.
                    if (preference.getBoolean("torrent_first", false)) {
                        final Context context = gridFragment.O();
                        final SharedPreferences qualityPreference = gridFragment.preference;
                        if (qualityPreference != null) {
                            final String string = qualityPreference.getString("filter_quality", "");
                            Intrinsics.checkNotNull(string);
                            TitleUtils.openTorrent(context, string, (Movies) o);
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("preference");
                        throw null;
                    }
                    else {
                        final Intent intent = new Intent(gridFragment.j(), VideoDetailsActivity.class);
                        // The details screen gets the film ID only under the "id" key.
                        intent.putExtra("id", ((Movies) o).getFilmID());
                        gridFragment.O().startActivity(intent);
                    }
                    break;
                }
                break;
            }
            case 0: {
                final int initialIndex = SearchFragment.INITIAL_INDEX;
                final SearchFragment searchFragment = (SearchFragment) fragment;
                Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                if (o instanceof Movies) {
                    final SharedPreferences preferences = searchFragment.preferences;
                    // The search fragment's preferences must already be set, or the null check
                    // throws.
                    Intrinsics.checkNotNull(preferences);
                    if (preferences.getBoolean("torrent_first", false)) {
                        final Context context = searchFragment.O();
                        final SharedPreferences qualityPreferences = searchFragment.preferences;
                        Intrinsics.checkNotNull(qualityPreferences);
                        final String string = qualityPreferences.getString("filter_quality", "");
                        Intrinsics.checkNotNull(string);
                        TitleUtils.openTorrent(context, string, (Movies) o);
                    }
                    else {
                        final Intent intent = new Intent(searchFragment.j(), VideoDetailsActivity.class);
                        intent.putExtra("id", ((Movies) o).getFilmID());
                        searchFragment.O().startActivity(intent);
                    }
                    break;
                }
                break;
            }
        }
    }
}
