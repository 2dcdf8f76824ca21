package preference;

import android.content.Context;

/**
 * Adapter: the name of the default SharedPreferences file, the private
 * androidx.preference.PreferenceManager.getDefaultSharedPreferencesName (the file that
 * PreferenceManager.getDefaultSharedPreferences opens).
 */
public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    public static String getPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
