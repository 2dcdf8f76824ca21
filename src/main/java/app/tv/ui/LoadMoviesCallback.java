/*
 * Turns the result or failure of a catalogue load into updates for a VerticalGridFragment. apply()
 * is the one entry point. Modes 0 and 2 treat the argument as a movie list and call handleMovies;
 * mode 1 and any other value treat it as an exception and call handleError. apply() always returns
 * Unit. In handleMovies, mode 0 only switches the fragment to its fallback content, while other
 * modes fill the adapter from the filtered list. In handleError, mode 1 replaces the grid with
 * MainGridFragment's error screen, and other modes just reload.
 */
package app.tv.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ObjectAdapter;

import app.functional.Transform;

import kotlin.Unit;

import java.util.Collection;
import java.util.List;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.service.recommendation.UpdateRecommendationsService;
import ru.welbero.kinotrend.ui.tv.VerticalGridFragment;

import runtime.Intrinsics;

import scheduling.RecommendationScheduler;

import support.LambdaBase;

import utils.TitleUtils;

public final class LoadMoviesCallback extends LambdaBase implements Transform {
    /**
     * Set by the creator, this mode picks both the handler apply() calls and the branch taken
     * inside that handler.
     */
    public final int original;
    public final VerticalGridFragment fragment;

    public LoadMoviesCallback(VerticalGridFragment fragment, int original) {
        super(1);
        this.original = original;
        this.fragment = fragment;
    }

    public final void handleMovies(final List movies) {
        final int original = this.original;
        final VerticalGridFragment fragment = this.fragment;
        switch (original) {
            default: {
                Intrinsics.checkNotNullParameter(movies, "movieList");
                // An empty result is not shown: control skips to reloadContent() below, which asks
                // the fragment to load again.
                if (!movies.isEmpty()) {
                    final ArrayObjectAdapter adapter = fragment.adapter;
                    Intrinsics.checkNotNull(adapter);
                    // Old cards are cleared before the new ones are added, so the grid never mixes
                    // two loads.
                    adapter.clear();
                    final ArrayObjectAdapter targetAdapter = fragment.adapter;
                    Intrinsics.checkNotNull(targetAdapter);
                    final SharedPreferences preference = fragment.preference;
                    if (preference == null) {
                        // Throws when the fragment's preference field was never set; the throw
                        // null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("preference");
                        throw null;
                    }
                    // The saved filters apply here, so the counts below measure what is left after
                    // filtering, not the raw list.
                    final Collection filtered = TitleUtils.filterMovies(movies, preference);
                    final int size = filtered.size();
                    if (size != 0) {
                        // Adding at position 0 into the adapter that was just cleared places the
                        // filtered movies in their list order.
                        targetAdapter.addAll(0, filtered);
                    }
                    final ObjectAdapter rowAdapter = fragment.adapter;
                    Intrinsics.checkNotNull(rowAdapter);
                    final ArrayObjectAdapter countAdapter = fragment.adapter;
                    Intrinsics.checkNotNull(countAdapter);
                    // The change notice covers every item now held, from 0 to count, so the rows
                    // redraw from the new contents.
                    final int count = countAdapter.size();
                    ((ArrayObjectAdapter) rowAdapter).notifyArrayItemRangeChanged(0, count);
                    final ArrayObjectAdapter resultAdapter = fragment.adapter;
                    Intrinsics.checkNotNull(resultAdapter);
                    // Example: 40 movies load but the filters remove all of them. The adapter then
                    // holds 0 items, and the user gets the no-results toast instead of a blank
                    // grid.
                    if (resultAdapter.size() == 0) {
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.no_found), Toast.LENGTH_LONG).show();
                    }
                    if (TitleUtils.shouldUpdateRecommendations(fragment.requireContext())) {
                        // Below API 26 the service is started directly. From API 26 on, the
                        // platform limits starting background services, so the update goes through
                        // RecommendationScheduler with a delay of 0.
                        if (Build.VERSION.SDK_INT < 26) {
                            final Intent intent = new Intent(fragment.requireContext(), UpdateRecommendationsService.class);
                            fragment.requireActivity().startService(intent);
                        } else {
                            RecommendationScheduler.schedule(fragment.requireContext(), 0L);
                        }
                    }
                    // The progress bar is hidden only after a non-empty load has been shown; in
                    // the empty case it is left for the reload.
                    fragment.getProgressBarManager().hide();
                    break;
                }
                final int initialIndex = VerticalGridFragment.INITIAL_INDEX;
                fragment.reloadContent();
                break;
            }
            case 0: {
                // Mode 0 ignores the list's contents.
                Intrinsics.checkNotNullParameter(movies, "<anonymous parameter 0>");
                fragment.loadFallbackContent();
            }
        }
    }

    public final void handleError(final Exception ex) {
        final int original = this.original;
        final VerticalGridFragment fragment = this.fragment;
        switch (original) {
            default: {
                Intrinsics.checkNotNullParameter(ex, "it");
                final int initialIndex = VerticalGridFragment.INITIAL_INDEX;
                // Modes other than 1 retry at once without telling the user.
                fragment.reloadContent();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(ex, "error");
                // The error is printed, the spinner hidden and MainGridFragment placed in the
                // grid's container. Adding the replace to the back stack is what lets that
                // screen's retry button pop back to this grid.
                ex.printStackTrace();
                fragment.getProgressBarManager().hide();
                final MainGridFragment errorFragment = new MainGridFragment();
                final FragmentManager manager = fragment.getParentFragmentManager();
                final FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.vertical_grid_fragment, errorFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
        }
    }

    @Override
    public final Object apply(final Object o) {
        final Unit result = Unit.INSTANCE;
        switch (original) {
            default: {
                this.handleError((Exception) o);
                break;
            }
            case 2: {
                this.handleMovies((List) o);
                break;
            }
            case 1: {
                this.handleError((Exception) o);
                break;
            }
            case 0: {
                this.handleMovies((List) o);
            }
        }
        return result;
    }
}
