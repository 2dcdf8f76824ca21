/*
 * A Leanback search screen that searches films as the user types or speaks. Each query change or
 * submit starts a background TvCallback built from this fragment and the query text. The fragment
 * registers itself as its own result provider, so the search UI shows whatever rowsAdapter holds.
 * A speech recognition result is fed back through setSearchQuery, which submits the first
 * recognized phrase like a typed query.
 */
package ru.welbero.kinotrend.ui.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import app.tv.callbacks.TvCallback;

import app.tv.ui.MovieClickListener;
import app.tv.ui2.MovieCardPresenter;

import common.Callbacks;

import preference.PreferenceHelper;

import repository.RepositoryProvider;

import java.util.ArrayList;

public final class SearchFragment
        extends SearchSupportFragment
        implements SearchSupportFragment.SearchResultProvider {

    public static final int INITIAL_INDEX = 0;

    public ArrayObjectAdapter rowsAdapter;
    /**
     * Card adapter drawn with MovieCardPresenter, kept apart from rowsAdapter, whose presenter
     * lays out whole rows.
     */
    public ArrayObjectAdapter resultsAdapter;

    public SharedPreferences preferences;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16 is the request code of the speech recognition result
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // The recognizer lists its guesses best first, so only element 0 is used, and an empty
            // or missing list does nothing.
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                String query = results.get(0);
                if (query != null) {
                    // Passing true submits the text, so onQueryTextSubmit runs and starts a
                    // search, not just a text change.
                    setSearchQuery(query, true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = requireContext();

        // Mode 0 is MODE_PRIVATE; the file name comes from PreferenceHelper, so every screen reads
        // the same settings.
        preferences = context.getSharedPreferences(PreferenceHelper.getPreferencesName(context), 0);

        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        resultsAdapter = new ArrayObjectAdapter(new MovieCardPresenter(getContext()));

        // Without this registration the search UI would never call getResultsAdapter or the query
        // callbacks below.
        setSearchResultProvider(this);

        MovieClickListener oicl = new MovieClickListener(0,this);
        setOnItemViewClickedListener(oicl);
    }

    /** The rows of the results: one row of the matching films, once a search found some. */
    @Override
    public ObjectAdapter getResultsAdapter() {
        return rowsAdapter;
    }

    /** Every change of the query searches the films again (TvCallback kind 6). */
    @Override
    public boolean onQueryTextChange(String newQuery) {
        RepositoryProvider.startInBackground(new TvCallback(this, newQuery), Callbacks.DEFAULT_CALLBACK);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Same search as a text change; returning true marks the submit as handled.
        RepositoryProvider.startInBackground(new TvCallback(this, query), Callbacks.DEFAULT_CALLBACK);
        return true;
    }
}
