package ru.welbero.kinotrend.ui.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;

import ui.cards.MovieAdapter;

import utils.TitleUtils;

/**
 * The film list of the phone's main screen: the catalogue as cards, filtered and ordered by the
 * stored settings. MainActivity starts the settings screen through it (request 1488), so the
 * result comes back here.
 */
public class MainActivityFragment extends Fragment {
    public RecyclerView list;
    public SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The inflated layout is the RecyclerView itself, so it is the fragment's whole view.
        list = (RecyclerView) inflater.inflate(R.layout.fragment_main, container, false);
        // Columns depend on the screen width and are at least two.
        list.setLayoutManager(new GridLayoutManager(requireContext(), TitleUtils.getColumnCount(requireContext())));
        // This runs on every view creation, so a recreated view loads the catalogue again.
        loadMovies();
        return list;
    }

    /**
     * Loads the catalogue in the background, then shows the films that pass the stored filters, in
     * the stored order.
     */
    public void loadMovies() {
        // Each load sets a new adapter, so the stored filters and order are applied anew.
        RepositoryProvider.startInBackground(movies -> {
            list.setAdapter(new MovieAdapter(TitleUtils.filterMovies(movies, preferences)));
            return null;
        }, error -> {
            Log.e("MainActivityFragment", "The film list failed to load", error);
            return null;
        });
    }

    /**
     * The settings' answer: RESULT_OK (sort or audio changed) reloads the list, 4 (source changed)
     * first renews the repository.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results of other requests are ignored, and other result codes, a cancelled settings
        // screen among them, change nothing.
        if (requestCode == 1488) {
            if (resultCode == Activity.RESULT_OK) {
                loadMovies();
            } else if (resultCode == 4) {
                // The repository is renewed before the load, so the list comes from the newly
                // chosen source.
                RepositoryProvider.INSTANCE.reloadRepository();
                loadMovies();
            }
        }
    }
}
