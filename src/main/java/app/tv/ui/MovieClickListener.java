/*
 * Opens a film from a clicked card or a details action on the TV screens. onItemClicked serves the
 * search screen for type 0 and the vertical grid for any other type, and it ignores anything that
 * is not a Movies item. Depending on the boolean preference "torrent_first", it either opens the
 * film's torrents through TitleUtils.openTorrent with the saved quality filter or starts
 * VideoDetailsActivity with the film id. onActionClicked casts the fragment to
 * VideoDetailsFragment, so a listener used for actions must be built with one.
 */
package app.tv.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.ui.tv.SearchFragment;
import ru.welbero.kinotrend.ui.tv.VerticalGridFragment;
import ru.welbero.kinotrend.ui.tv.VideoDetailsActivity;
import ru.welbero.kinotrend.ui.tv.VideoDetailsFragment;

import runtime.Intrinsics;

import utils.TitleUtils;

public final class MovieClickListener implements OnItemViewClickedListener, OnActionClickedListener {
    /**
     * Chooses which fragment class the stored fragment is cast to in onItemClicked; a mismatch
     * throws ClassCastException at the cast.
     */
    public final int type;
    public final Fragment fragment;

    public MovieClickListener(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row holder) {
        switch (type) {
            default: {
                final int initialIndex = VerticalGridFragment.INITIAL_INDEX;
                final VerticalGridFragment gridFragment = (VerticalGridFragment) fragment;
                Intrinsics.checkNotNullParameter(gridFragment, "this$0");
                // Clicks on items that are not Movies fall through to the break and do nothing.
                if (o instanceof Movies) {
                    final SharedPreferences preference = gridFragment.preference;
                    // The grid's preference field is checked by hand and throws
                    // UninitializedPropertyAccessException when it was never set; the search
                    // branch uses checkNotNull instead.
                    if (preference == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preference");
                        throw null;
                    }
                    // With torrent_first on, the details screen is skipped and the saved quality
                    // string goes straight to openTorrent. This is the same filter_quality key
                    // that the filter screen reads and clears.
                    if (preference.getBoolean("torrent_first", false)) {
                        final Context context = gridFragment.requireContext();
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
                        final Intent intent = new Intent(gridFragment.getContext(), VideoDetailsActivity.class);
                        // Only the film id is passed, under the extra "id".
                        intent.putExtra("id", ((Movies) o).getFilmID());
                        gridFragment.requireContext().startActivity(intent);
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
                    Intrinsics.checkNotNull(preferences);
                    if (preferences.getBoolean("torrent_first", false)) {
                        final Context context = searchFragment.requireContext();
                        final SharedPreferences qualityPreferences = searchFragment.preferences;
                        Intrinsics.checkNotNull(qualityPreferences);
                        final String string = qualityPreferences.getString("filter_quality", "");
                        Intrinsics.checkNotNull(string);
                        // Same torrent path as the grid branch, reading the search fragment's
                        // preferences.
                        TitleUtils.openTorrent(context, string, (Movies) o);
                    }
                    else {
                        final Intent intent = new Intent(searchFragment.getContext(), VideoDetailsActivity.class);
                        intent.putExtra("id", ((Movies) o).getFilmID());
                        searchFragment.requireContext().startActivity(intent);
                    }
                    break;
                }
                break;
            }
        }
    }

    /**
     * Type 2 belongs to a VideoDetailsFragment and answers its actions: 1 plays the film's trailer,
     * 2 opens its torrents with the saved quality filter, as a card click does with "torrent_first".
     */
    @Override
    public final void onActionClicked(Action action) {
        // The movie is read once from the details fragment and used by both actions.
        final VideoDetailsFragment detailsFragment = (VideoDetailsFragment) fragment;
        final Movies movie = detailsFragment.movie;
        // Any id other than 1 takes the torrent path, not only 2.
        if (action.getId() == 1) {
            // The player screen is left out of the build (see the README): the start fails and
            // says so, as the phone's trailer button does.
            try {
                // Builds an explicit intent by class name within the context's package. The
                // trailer URL becomes its data, and the title extra appends a fixed suffix to
                // getNameRU().
                final Intent intent = new Intent().setClassName(detailsFragment.requireContext(), "ru.welbero.kinotrend.ui.PlayerActivity");
                intent.setData(Uri.parse(movie.getTrailerURL()));
                intent.putExtra("title", movie.getNameRU() + " / Трейлер");
                detailsFragment.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(detailsFragment.requireContext(), R.string.no_app, Toast.LENGTH_LONG).show();
            }
        } else {
            // Uses the same "" default as the card-click paths, so an unset quality filter reaches
            // openTorrent the same way from every screen.
            final String quality = detailsFragment.preferences.getString("filter_quality", "");
            TitleUtils.openTorrent(detailsFragment.requireContext(), quality, movie);
        }
    }
}
