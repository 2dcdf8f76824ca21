/*
 * Shows the settings screen from an XML preference resource. showSettings swaps in the nested
 * SettingsPreferences fragment. That fragment hides three options outside TV mode, fills in the
 * about entry and wires its listeners. Clicks on three keys set an activity result code.
 */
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

import rating.RatingOptions;

import app.binding.AboutPreferenceClickListener;


import ru.welbero.kinotrend.R;

import settings.BaseFragment;
import settings.PreferenceFragmentBase;

import text.StringUtils;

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
            addPreferencesFromResource(R.xml.preferences);
            // Outside TV mode, the density, card-dimming and wide-poster entries are hidden; in TV
            // mode they stay as the XML defines them.
            if (!RatingOptions.tvMode) {
                Preference findPreference = findPreference("density_val");
                if (findPreference != null) {
                    findPreference.setVisible(false);
                }
                Preference findPreference2 = findPreference("dim_cards");
                if (findPreference2 != null) {
                    findPreference2.setVisible(false);
                }
                SwitchPreference findPreference3 = (SwitchPreference)
                        findPreference("wide_poster");
                if (findPreference3 != null) {
                    findPreference3.setVisible(false);
                }
            }
            Preference findPreference4 = findPreference("version");
            if (findPreference4 != null) {
                String string = getString(R.string.about);
                // The title is replaced only when it differs from the about string. The summary
                // joins the version label with the version name, falling back to a fixed value
                // when the name is empty.
                if (!TextUtils.equals(string, findPreference4.getTitle())) {
                    findPreference4.setTitle(string);
                }
                findPreference4.setSummary(getString(R.string.version) + " v" +
                        StringUtils.defaultIfEmpty(RatingOptions.versionName, "2.3.8"));
                // The same listener class handles both the version click here and the use_repo
                // change below.
                findPreference4.setOnPreferenceClickListener(new AboutPreferenceClickListener(this));
            }
            ListPreference findPreference5 = (ListPreference)
                    findPreference("use_repo");
            if (findPreference5 != null) {
                findPreference5.setOnPreferenceChangeListener(new AboutPreferenceClickListener(this));
            }
        }

        @Override
        public final boolean onPreferenceTreeClick(Preference preference) {
            String key = preference.getKey();
            if (key != null) {
                int resultCode;
                // The switch compares hash codes first and then confirms with equals, so a
                // different key that shares a hash still falls through to the default handling.
                switch (key.hashCode()) {
                    case -2024591720:
                        if (!key.equals("sort_by")) {
                            return super.onPreferenceTreeClick(preference);
                        }
                        // sort_by and hide_pm_audio set the result to −1, which is
                        // Activity.RESULT_OK; use_repo sets 4.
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
                // The result is set only while the fragment is attached to an activity; in every
                // case the click is still passed on to the superclass.
                if (activity != null) {
                    activity.setResult(resultCode);
                }
            }
            return super.onPreferenceTreeClick(preference);
        }
    }
}
