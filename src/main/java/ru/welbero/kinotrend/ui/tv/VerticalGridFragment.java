/*
 * A TV grid of film cards, several per row. onCreate sets the column count from TitleUtils, at
 * least two, builds the card adapter and grid presenter and starts the first load. reloadContent
 * and loadFallbackContent each hand a pair of LoadMoviesCallback objects to the repository's
 * background runner. The settings screen's result decides which one runs. A main-thread handler
 * hides the title's search button after a short delay, and its pending work is dropped in
 * onDestroy.
 */
package ru.welbero.kinotrend.ui.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;

import app.tv.ui.LoadMoviesCallback;
import app.tv.ui.MovieClickListener;
import app.tv.ui2.MovieCardPresenter;

import preference.PreferenceHelper;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;

import utils.TitleUtils;

public final class VerticalGridFragment extends VerticalGridSupportFragment {

    public static final int INITIAL_INDEX = 0;
    public int columnCount = 5;
    public ArrayObjectAdapter adapter;
    public SharedPreferences preference;
    /** Holds the delayed hiding of the search icon, which is dropped when the fragment goes. */
    public Handler titleHandler;

    public void reloadContent() {
        RepositoryProvider.INSTANCE.startInBackground(new LoadMoviesCallback(this,0), new LoadMoviesCallback(this,1));
        // The entrance transition starts right after the load is handed off, not when its results
        // arrive.
        startEntranceTransition();
    }

    public void loadFallbackContent() {
        RepositoryProvider.INSTANCE.startInBackground(new LoadMoviesCallback(this,2), new LoadMoviesCallback(this,3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results from the settings screen started by VerticalGridActivity with code 1488 are
        // handled here.
        if (requestCode == 1488) {
            if (resultCode == Activity.RESULT_OK) {
                reloadContent();
            } else if (resultCode == 4) {
                RepositoryProvider.INSTANCE.reloadRepository();
                getProgressBarManager().show();
                loadFallbackContent();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = requireContext();

        preference = context.getSharedPreferences(PreferenceHelper.getPreferencesName(context), 0);

        if (savedInstanceState == null) {
            // Only a fresh creation prepares the transition; a fragment restored from saved state
            // skips it.
            prepareEntranceTransition();
        }

        columnCount = TitleUtils.getColumnCount(requireContext());
        // Example: a count of 1 becomes 2, while 5 stays 5.
        if (columnCount < 2) columnCount = 2;

        setTitle(getString(R.string.app_name));

        boolean preferential = preference.getBoolean("dim_cards", false);
        // The "dim_cards" setting turns the presenter's focus dimmer on or off; focused cards use
        // the large zoom.
        VerticalGridPresenter presenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_LARGE, preferential);
        adapter = new ArrayObjectAdapter(new MovieCardPresenter(getContext()));
        setAdapter(adapter);

        presenter.setNumberOfColumns(columnCount);
        adapter.clear();
        setGridPresenter(presenter);

        // Hide Search Icon
        final Handler handler = new Handler(Looper.getMainLooper());
        titleHandler = handler;
        handler.postDelayed(() -> {
            // The button lives in the activity's title bar, so it is looked up there, and nothing
            // happens if the layout has none.
            if (getActivity().findViewById(R.id.title_search) != null) {
                (getActivity().findViewById(R.id.title_search)).setVisibility(View.GONE);
            }
        }, 500);

        setOnItemViewClickedListener(new MovieClickListener(1, this));

        startEntranceTransition();
        reloadContent();
    }

    @Override
    public void onDestroy() {
        // Passing null drops every pending message, including the delayed hide. It relies on
        // onCreate having set titleHandler.
        titleHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // show the progress bar without delay
        getProgressBarManager().setInitialDelay(0);
        // The spinner appears as soon as the view exists, since loading already began in onCreate.
        getProgressBarManager().show();
    }

}
