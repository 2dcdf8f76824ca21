package ru.welbero.kinotrend.ui.mobile;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.tv.callbacks.TvCallback;
import app.ui.listeners.MovieActionClickListener;
import app.ui.listeners.SearchFocusListener;

import java.util.ArrayList;
import java.util.List;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.databinding.ActivitySearchMobileBinding;
import ru.welbero.kinotrend.model.Movies;

import utils.TitleUtils;

/**
 * The phone's search: a query typed (the keyboard's search action) or spoken finds the films whose
 * Russian or original title holds it (TvCallback kind 5 fills the results).
 */
public class SearchMobileActivity extends AppCompatActivity {
    public static final int NO_VALUE = 0;

    public List<Movies> movies = new ArrayList<>();
    public ActivitySearchMobileBinding binding;
    /**
     * onActivityResult takes spoken results only under this request code.
     */
    public int speechRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchMobileBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        binding.searchResults.setLayoutManager(new GridLayoutManager(this, TitleUtils.getColumnCount(this)));
        // Any editor action or Enter key event runs the query; returning true marks it handled.
        binding.searchText.setOnEditorActionListener((view, actionId, event) -> {
            search(view.getText().toString());
            return true;
        });
        // The voice button asks the speech recognizers found here; with none it says so.
        List<ResolveInfo> recognizers = getPackageManager().queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // Mode 1 of the click listener gets the recognizer list, which may be empty.
        binding.voiceButton.setOnClickListener(new MovieActionClickListener(recognizers, 1, this));
        binding.voiceButton.setOnFocusChangeListener(new SearchFocusListener(this, SearchFocusListener.FROM_KEYBOARD));
        // Close only finishes this screen, returning to the one that opened it.
        binding.closeButton.setOnClickListener(view -> finish());
        binding.closeButton.setOnFocusChangeListener(new SearchFocusListener(this, SearchFocusListener.FROM_CLOSE_BUTTON));
    }

    /** Searches the catalogue anew: the earlier results and the "nothing found" view go first. */
    public void search(String query) {
        // The same list object is cleared rather than replaced, so anything holding it sees the
        // new results.
        movies.clear();
        binding.noResults.setVisibility(View.GONE);
        RepositoryProvider.startInBackground(new TvCallback(query, 5, this), error -> {
            Log.e("SearchMobileActivity", "The film list failed to load", error);
            return null;
        });
    }

    /** A spoken query is shown in the search field and searched for. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognizer, or one that returns no data, leaves the field and the results as
        // they were.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // The recognizer orders results by confidence, so the first is its best match and
                // the rest are dropped.
                binding.searchText.setText(results.get(0));
                search(results.get(0));
            }
        }
    }
}
