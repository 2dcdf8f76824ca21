/*
 * A TV details screen that can be opened with a film's id in the intent's data URI. It first
 * applies the same density override as the grid screen and records it in "density_cur". With a
 * data URI it takes the last path segment as the id and starts a background TvCallback of kind 7
 * for it. Without one it just shows the fragment_details layout.
 */
package ru.welbero.kinotrend.ui.tv;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import app.tv.callbacks.TvCallback;
import app.tv.ui.SearchableBaseActivity;

import common.Callbacks;

import preference.PreferenceHelper;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;

public final class VideoDetailsActivity extends SearchableBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences(PreferenceHelper.getPreferencesName(this),
                MODE_PRIVATE);

        // Same rule as the grid: "0.0" or any value of 0 or less keeps the device density.
        float density = Float.parseFloat(preferences.getString("density_val", "0.0"));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("density_cur", preferences.getString("density_val", "0.0"));
        editor.apply();

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (density > 0.0) {
            dm.density = density;
            dm.scaledDensity = density;
        }
        this.getResources().getDisplayMetrics().setTo(dm);

        if (getIntent() != null && getIntent().getData() != null) {
            // The id is the last path segment of the intent data
            Uri kpid = getIntent().getData();
            // Example: a URI whose path ends in "/12345" gives "12345".
            String KP = kpid.getLastPathSegment();

            // No layout is set on this path; the screen's content is left to the callback.
            RepositoryProvider.INSTANCE.startInBackground(new TvCallback(KP, 7, this), Callbacks.DEFAULT_CALLBACK);
        } else {
            setContentView(R.layout.fragment_details);
        }
    }
}
