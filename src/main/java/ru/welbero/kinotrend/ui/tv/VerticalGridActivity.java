/*
 * The main TV screen, which hosts VerticalGridFragment and the title bar's sort and search
 * buttons. On creation it applies an optional display density from the "density_val" setting and
 * records the applied value in "density_cur". onResume compares the two, so a changed density
 * restarts the activity, and a cleared "device_tv" flag sends the user to the phone MainActivity.
 * The Menu key opens settings through the grid fragment, so the result reaches that fragment. Back
 * must be pressed twice within two seconds to exit.
 */
package ru.welbero.kinotrend.ui.tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import drawable.DrawableLoader;

import listener.SortClickListener;

import rating.RatingOptions;

import preference.PreferenceHelper;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.ui.SettingsActivity;
import ru.welbero.kinotrend.ui.mobile.MainActivity;

@SuppressWarnings("ConstantConditions")
public final class VerticalGridActivity extends FragmentActivity {

    public static final int INITIAL_INDEX = 0;
    public SharedPreferences preferences;
    public boolean backPressedOnce = false;
    public VerticalGridFragment gridFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences(PreferenceHelper.getPreferencesName(this), MODE_PRIVATE);

        // The default "0.0" parses to 0, which keeps the device density; a stored value that is
        // not a number makes parseFloat throw.
        float density = Float.parseFloat(preferences.getString("density_val", "0.0"));
        SharedPreferences.Editor editor = preferences.edit();
        // The copy records which density this instance was built with. Example: built with "2.0",
        // the user picks "1.5" in settings, onResume sees "1.5" differs from "2.0" and restarts.
        editor.putString("density_cur", preferences.getString("density_val", "0.0"));
        editor.apply();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (density > 0.0) {
            dm.density = density;
            dm.scaledDensity = density;
        }
        // This must come before setContentView, so the layout is inflated with the overridden
        // density.
        getResources().getDisplayMetrics().setTo(dm);

        setContentView(R.layout.vertical_grid);

        getWindow().setBackgroundDrawableResource(R.drawable.bg_gradient);

        gridFragment = (VerticalGridFragment) getSupportFragmentManager().findFragmentById(R.id.vertical_grid_fragment);
        RatingOptions.tvMode = true;

        // When the layout has no title_sort view, sort setup is skipped entirely.
        if (findViewById(R.id.title_sort) != null) {
            updateSortIcon();

            RatingOptions.gridFragment = gridFragment;

            ImageView img = (ImageView) findViewById(R.id.title_sort);
            img.setOnClickListener(new SortClickListener(8, this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Intent scanIntent = new Intent(this, SettingsActivity.class);
            if (gridFragment != null) {
                // Starting settings from the fragment sends the result with code 1488 to
                // VerticalGridFragment.onActivityResult, which reloads the grid.
                gridFragment.startActivityForResult(scanIntent, 1488);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Intent scanIntent = new Intent(this, SearchActivity.class);
            startActivity(scanIntent);
        }

        // The Menu and Search keys are not consumed; the base class still gets every key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check comes first, so a device not flagged as TV leaves even when the density
        // changed too.
        if (!preferences.getBoolean("device_tv", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            if (!preferences.getString("density_val", "0.0").equals(preferences.getString("density_cur", "0.0"))) {
                startActivity(new Intent(this, VerticalGridActivity.class));
                finish();
            } else {
                // Settings may have changed the filters, so the sort icon is refreshed on every
                // return.
                updateSortIcon();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press first moves the grid to the first item and focus to the search button,
        // even when it ends up exiting.
        gridFragment.setSelectedPosition(INITIAL_INDEX);

        if (findViewById(R.id.title_search) != null) {
            (findViewById(R.id.title_search)).requestFocus();
        }

        if (backPressedOnce == true) {
            this.finish();
        } else {
            Toast.makeText(
                    this,
                    getString(R.string.press_back_to_exit),
                    Toast.LENGTH_SHORT
            ).show();
        }
        // Set after either branch. Example: a press at 0 s shows the toast, a press at 1.5 s
        // finishes, and a second press after 2 s, once the flag is cleared, shows the toast again.
        backPressedOnce = true;

        new Handler(Looper.getMainLooper()).postDelayed(() -> backPressedOnce = false, 2000);
    }

    public void updateSortIcon() {
        if (findViewById(R.id.title_sort) != null) {
            // Plain background only when no genre, country or quality filter is set and "filter_r"
            // is "0". Example: "filter_r" = "5" gives the highlighted bg_rec_a.
            if (
                preferences.getString("filter_genre", "").isEmpty() &&
                    preferences.getString("filter_country", "").isEmpty() &&
                    preferences.getString("filter_quality", "").isEmpty() &&
                    preferences.getString("filter_r", "0").equals("0")
            ) {
                (findViewById(R.id.title_sort)).setBackground(
                    DrawableLoader.getDrawable(this, R.drawable.bg_tr)
                );
            } else {
                (findViewById(R.id.title_sort)).setBackground(
                    DrawableLoader.getDrawable(this, R.drawable.bg_rec_a)
                );
            }
        }
    }


}
