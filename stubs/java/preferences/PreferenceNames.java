package preferences;

import android.content.Context;

import preference.PreferenceHelper;

/**
 * Adapter: the default SharedPreferences file's name (androidx.preference's PreferenceManager)
 * under the name the TV search and filter screens call; preference.PreferenceHelper gives it.
 */
public final class PreferenceNames {
    private PreferenceNames() {
    }

    public static String getDefaultName(Context context) {
        return PreferenceHelper.getPreferencesName(context);
    }
}
