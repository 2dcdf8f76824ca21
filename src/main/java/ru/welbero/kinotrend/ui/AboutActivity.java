/*
 * Shows the about screen with a version line, and closes it on back with no transition animation.
 */
package ru.welbero.kinotrend.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.welbero.kinotrend.R;

import rating.RatingOptions;

import text.StringUtils;

public final class AboutActivity extends AppCompatActivity {
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        // RatingOptions.versionName is filled by App.onCreate from the package info, or set empty
        // when that lookup fails; the literal is the alternative handed to defaultIfEmpty for that
        // case.
        String version = getString(ru.welbero.kinotrend.R.string.version) + " v" + StringUtils.defaultIfEmpty(RatingOptions.versionName, "2.3.8");
        ((TextView) findViewById(ru.welbero.kinotrend.R.id.about_version)).setText(version);
    }
}
