package ru.welbero.kinotrend.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import config.RatingOptions;

import app.binding.AboutPreferenceClickListener;

import preferences.PreferenceInflater;
import preferences.PreferenceManager;

import ru.welbero.kinotrend.R;

import settings.BaseFragment;
import settings.PreferenceFragmentBase;

import text.Strings;

/**
 * Settings host that shows the preference list in place of the base content.
 */
public final class SettingsFragment extends BaseFragment {
    @Override
    public final void showSettings() {
        replaceFragment(new SettingsPreferences());
    }

    public static final class SettingsPreferences
            extends PreferenceFragmentBase {

        public static final int INITIAL_VALUE = 0;

        @Override
        public final void onCreatePreferences() {
            // The manager is only present after super.onCreate; calling earlier fails loudly.
            PreferenceManager preferenceManager = this.preferenceManager;
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = requireContext();
            PreferenceScreen currentScreen = this.preferenceManager.preferenceScreen;
            // noCommit groups the writes made while inflating defaults into one apply call just
            // below.
            preferenceManager.noCommit = true;
            PreferenceInflater inflater = new PreferenceInflater(context, preferenceManager);
            XmlResourceParser xml = context.getResources().getXml(R.xml.preferences);
            PreferenceGroup readConfig;
            try {
                readConfig = inflater.inflate(xml, currentScreen);
            } finally {
                // The parser is closed even if inflation throws.
                xml.close();
            }
            PreferenceScreen preferenceScreen = (PreferenceScreen) readConfig;
            preferenceScreen.l(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.editor;
            if (editor != null) {
                editor.apply();
            }
            preferenceManager.noCommit = false;
            PreferenceManager preferenceManager2 = this.preferenceManager;
            PreferenceGroup preferenceScreen2 = preferenceManager2.preferenceScreen;
            // The screen is swapped only when it differs; the old one is detached first.
            boolean changed = preferenceScreen != preferenceScreen2;
            if (preferenceScreen != preferenceScreen2) {
                if (preferenceScreen2 != null) {
                    preferenceScreen2.o();
                }
                preferenceManager2.preferenceScreen = preferenceScreen;
            }
            if (changed) {
                havePrefs = true;
                // The rebind is posted only when setup has finished and no rebind message is
                // queued yet, so repeated calls do not queue duplicates.
                if (initDone) {
                    Handler handler = this.handler;
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }
            // The density, card dimming and wide poster options only make sense in TV mode and are
            // hidden elsewhere.
            if (!RatingOptions.tvMode) {
                Preference findPreference = findPreference("density_val");
                if (findPreference != null) {
                    findPreference.x(false);
                }
                Preference findPreference2 = findPreference("dim_cards");
                if (findPreference2 != null) {
                    findPreference2.x(false);
                }
                SwitchPreference findPreference3 = (SwitchPreference)
                        findPreference("wide_poster");
                if (findPreference3 != null) {
                    findPreference3.x(false);
                }
            }
            Preference findPreference4 = findPreference("version");
            if (findPreference4 != null) {
                String string = getString(R.string.about);
                // The title is only reset when it differs, which avoids a needless refresh.
                if (!TextUtils.equals(string, findPreference4.C)) {
                    findPreference4.C = string;
                    findPreference4.i();
                }
                // The fallback version string is used when no version name is set.
                findPreference4.w(getString(R.string.version) + " v" +
                        Strings.orDefault(RatingOptions.versionName, "2.3.8"));
                findPreference4.A = new AboutPreferenceClickListener(this);
            }
            ListPreference findPreference5 = (ListPreference)
                    findPreference("use_repo");
            if (findPreference5 != null) {
                findPreference5.z = new AboutPreferenceClickListener(this);
            }
        }

        @Override
        public final boolean onPreferenceTreeClick(Preference preference) {
            String key = preference.G;
            if (key != null) {
                int resultCode;
                // Cases match the hashes of the key strings, and equals guards against collisions.
                // The result code tells the calling activity what kind of change was made: -1 for
                // sort or audio filter, 4 for repository.
                switch (key.hashCode()) {
                    case -2024591720:
                        if (!key.equals("sort_by")) {
                            return super.onPreferenceTreeClick(preference);
                        }
                        resultCode = -1;
                        break;
                    case -283137238:
                        if (!key.equals("use_repo")) {
                            return super.onPreferenceTreeClick(preference);
                        }
                        resultCode = 4;
                        break;
                    case 1023474033:
                        if (!key.equals("hide_pm_audio")) {
                            return super.onPreferenceTreeClick(preference);
                        }
                        resultCode = -1;
                        break;
                    default:
                        return super.onPreferenceTreeClick(preference);
                }
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(resultCode);
                }
            }
            return super.onPreferenceTreeClick(preference);
        }
    }
}
