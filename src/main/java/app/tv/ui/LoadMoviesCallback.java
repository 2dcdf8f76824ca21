package app.tv.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ObjectAdapter;

import app.functional.Transform;

import coroutines.CoroutineSingletons;

import java.util.Collection;
import java.util.List;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.service.recommendation.UpdateRecommendationsService;
import ru.welbero.kinotrend.ui.tv.VerticalGridFragment;

import runtime.Intrinsics;

import scheduling.RecommendationScheduler;

import support.LambdaBase;

import utils.TitleUtils;

/**
 * Callback for movie loading. Codes 0 and 2 route to handleMovies, and everything else routes to
 * handleError. Inside those methods, 0 and 1 choose the variant.
 */
public final class LoadMoviesCallback extends LambdaBase implements Transform {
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
                // An empty result triggers reloadContent() and leaves the adapter as it is.
                if (!movies.isEmpty()) {
                    final ArrayObjectAdapter adapter = fragment.adapter;
                    Intrinsics.checkNotNull(adapter);
                    // Clears the old items before inserting the filtered list, so results replace
                    // each other instead of piling up.
                    adapter.d();
                    final ArrayObjectAdapter targetAdapter = fragment.adapter;
                    Intrinsics.checkNotNull(targetAdapter);
                    final SharedPreferences preference = fragment.preference;
                    if (preference == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preference");
                        throw null;
                    }
                    final Collection filtered = TitleUtils.filterMovies(movies, preference);
                    final int size = filtered.size();
                    if (size != 0) {
                        // Writes straight to the backing list, then sends one range-inserted
                        // notice, for example 12 items gives (0, 12).
                        targetAdapter.c.addAll(0, filtered);
                        targetAdapter.a.c(0, size);
                    }
                    final ObjectAdapter rowAdapter = fragment.adapter;
                    Intrinsics.checkNotNull(rowAdapter);
                    final ArrayObjectAdapter countAdapter = fragment.adapter;
                    Intrinsics.checkNotNull(countAdapter);
                    final int count = countAdapter.c();
                    // Marks every item changed, so rows that already exist rebind too.
                    rowAdapter.a.b(0, count);
                    final ArrayObjectAdapter resultAdapter = fragment.adapter;
                    Intrinsics.checkNotNull(resultAdapter);
                    // The list can become empty after filtering even when the source was not, and
                    // then the toast tells the user.
                    if (resultAdapter.c() == 0) {
                        Toast.makeText(fragment.j(), fragment.n(R.string.no_found), Toast.LENGTH_LONG).show();
                    }
                    if (TitleUtils.shouldUpdateRecommendations(fragment.O())) {
                        // Below API 26 a background service is started. From 26 on, background
                        // service starts are limited, so a scheduled job is used.
                        if (Build.VERSION.SDK_INT < 26) {
                            final Intent intent = new Intent(fragment.O(), UpdateRecommendationsService.class);
                            fragment.M().startService(intent);
                        } else {
                            RecommendationScheduler.schedule(fragment.O(), 0L);
                        }
                    }
                    // Called only on the success path and in error case 1. The empty-result and
                    // reload paths do not call it.
                    fragment.K0.a();
                    break;
                }
                final int initialIndex = VerticalGridFragment.INITIAL_INDEX;
                fragment.reloadContent();
                break;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(movies, "<anonymous parameter 0>");
                // Code 0 ignores the list contents and loads fallback content.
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
                fragment.reloadContent();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(ex, "error");
                ex.printStackTrace();
                // Replaces the grid container with MainGridFragment and adds it to the back stack.
                // That fragment shows its own spinner.
                fragment.K0.a();
                final MainGridFragment errorFragment = new MainGridFragment();
                final FragmentManager manager = fragment.l();
                final BackStackRecord transaction = new BackStackRecord(manager);
                transaction.i(R.id.vertical_grid_fragment, errorFragment, null);
                transaction.c();
                transaction.e(false);
                break;
            }
        }
    }

    @Override
    public final Object apply(final Object o) {
        // Always returns the same singleton, no matter which branch ran.
        final CoroutineSingletons result = CoroutineSingletons.INSTANCE;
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
