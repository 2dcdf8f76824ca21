package prefs;

import android.content.Context;

import preference.PreferenceHelper;

/**
 * Adapter: the default SharedPreferences file's name (androidx.preference's PreferenceManager)
 * under the name the phone's main screen calls; preference.PreferenceHelper gives it.
 */
public final class PreferenceNames {
    private PreferenceNames() {
    }

    public static String defaultName(Context context) {
        return PreferenceHelper.getPreferencesName(context);
    }
}
