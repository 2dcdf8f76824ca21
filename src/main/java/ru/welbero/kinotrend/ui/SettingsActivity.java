package ru.welbero.kinotrend.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen: shows SettingsFragment. Its preferences set this activity's result (-1 after
 * the sort or audio setting, 4 after the source), which reaches the screen that opened it when
 * the user goes back.
 */
public final class SettingsActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A recreated activity gets the fragment back from the fragment manager.
        if (bundle == null) {
            // The fragment fills the activity's content view, as this activity sets no layout of
            // its own.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
