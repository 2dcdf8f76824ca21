/*
 * Reacts to two events on the settings screen of a SettingsFragment.SettingsPreferences. A click
 * on a preference opens AboutActivity from that preference's context. A change of a preference
 * saves the new value under the preference's key and then rebuilds the repository.
 */
package app.binding;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.preference.Preference;

import d8.Intrinsics;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.ui.AboutActivity;
import ru.welbero.kinotrend.ui.SettingsFragment;

import settings.SettingsStore;


public final class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final SettingsFragment.SettingsPreferences fragment;

    public AboutPreferenceClickListener(SettingsFragment.SettingsPreferences settingsPreferences) {
        this.fragment = settingsPreferences;
    }

    @Override // p3.m_2
    public final boolean onPreferenceClick(Preference preference) {
        int i = SettingsFragment.SettingsPreferences.INITIAL_VALUE;
        Fragment fragment = this.fragment;
        Intrinsics.h(fragment, "this$0");
        Intrinsics.h(preference, "it");
        Intent intent = new Intent(preference.getContext(), (Class<?>) AboutActivity.class);
        fragment.startActivity(intent);
        // Returning true reports the click as handled.
        return true;
    }

    /** The source (use_repo) changed: it is stored and the repository is built anew for it. */
    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is saved before reloadRepository runs, so the store already holds it when the
        // rebuild starts.
        SettingsStore.put(newValue, preference.getKey());
        RepositoryProvider.INSTANCE.reloadRepository();
        // Returning true lets the preference keep the new value.
        return true;
    }
}
