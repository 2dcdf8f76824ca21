package prefs;

import android.content.Context;

import preference.PreferenceHelper;

/**
 * Adapter: the default SharedPreferences file's name (androidx.preference's PreferenceManager)
 * under the name the movie-list callback calls; preference.PreferenceHelper gives it.
 */
public final class PrefsKeys {
    private PrefsKeys() {
    }

    public static String getPrefsName(Context context) {
        return PreferenceHelper.getPreferencesName(context);
    }
}
