package settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Adapter: androidx.preference.PreferenceFragmentCompat (preference 1.1.1) under the name the
 * settings screen extends; it stands for leanback-preference's LeanbackPreferenceFragmentCompat
 * (not served here), a PreferenceFragmentCompat itself. onCreatePreferences() is the real
 * onCreatePreferences(Bundle, String) without the arguments, which the screen does not use.
 */
public abstract class PreferenceFragmentBase extends PreferenceFragmentCompat {
    public abstract void onCreatePreferences();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences();
    }
}
