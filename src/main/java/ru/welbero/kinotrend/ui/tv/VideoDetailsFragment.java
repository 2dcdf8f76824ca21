/*
 * A Leanback details screen for one film. onCreate attaches the background manager to the activity
 * window, records the screen metrics and starts a background DetailsCallback of kind 0. onStop
 * releases the background manager. Once movie is set, each onResume loads the big poster, or the
 * normal poster if the big URL is empty. The image goes through ImageLoader into a PosterCallback
 * that wraps a DetailsCallback of kind 1.
 */
package ru.welbero.kinotrend.ui.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;

import app.tv.ui.DetailsCallback;

import common.Callbacks;

import posters.PosterCallback;

import app.images.ImageLoader;

import preference.PreferenceHelper;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;

public final class VideoDetailsFragment extends DetailsSupportFragment {

    public static final int INITIAL_INDEX = 0;

    public Movies movie;

    public ClassPresenterSelector presenter;
    public SharedPreferences preferences;
    public ArrayObjectAdapter detailsAdapter;
    public BackgroundManager backgroundController;

    /**
     * Filled in onCreate from the default display, with the device's real density.
     */
    public DisplayMetrics metrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = requireContext();

        preferences = context.getSharedPreferences(PreferenceHelper.getPreferencesName(context), 0);

        backgroundController = BackgroundManager.getInstance(requireActivity());
        // Attaching binds the manager to this window; it is released again in onStop.
        backgroundController.attach(requireActivity().getWindow());

        Drawable mDefaultBackground = getResources().getDrawable(R.drawable.default_background);
        metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        RepositoryProvider.INSTANCE.startInBackground(new DetailsCallback(this, 0), Callbacks.DEFAULT_CALLBACK_2);
    }

    @Override
    public void onStop() {
        backgroundController.release();
        super.onStop();
    }

    public void loadPosterImage(final String url) {
        // The URL must be non-null, because isEmpty runs before the try. An empty URL loads
        // nothing.
        if (url.isEmpty()) return;

        try {
            ImageLoader imageLoader = new ImageLoader(requireContext());
            DetailsCallback callback = new DetailsCallback(this, 1);
            // A DetailsCallback of kind 1, wrapped in a PosterCallback of kind 9, gets the loaded
            // image; the true flag is passed through to ImageLoader.
            imageLoader.loadImage(url, true, new PosterCallback(9, callback));
        } catch (final Exception e) {
            // Any failure to create or start the loader is printed and ignored, so the screen
            // stays without a poster.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (movie != null) {
            // Example: an empty big poster URL has length 0, so the normal poster URL is loaded
            // instead; getBigPosterURL must not return null.
            if (movie.getBigPosterURL().length() > 0) {
                loadPosterImage(movie.getBigPosterURL());
            } else {
                loadPosterImage(movie.getPosterURL());
            }
        }
    }

}
