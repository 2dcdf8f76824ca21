package app.binding;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.preference.Preference;

import d8.Intrinsics;

import p3.m_2;

import ru.welbero.kinotrend.ui.AboutActivity;
import ru.welbero.kinotrend.ui.SettingsFragment;

import x.ContextCompat;

import y.a_2;

public final class AboutPreferenceClickListener implements m_2 {
    public final SettingsFragment.SettingsPreferences fragment;

    public AboutPreferenceClickListener(SettingsFragment.SettingsPreferences settingsPreferences) {
        this.fragment = settingsPreferences;
    }

    @Override // p3.m_2
    public final void a(Preference preference) {
        int i = SettingsFragment.SettingsPreferences.INITIAL_VALUE;
        Fragment fragment = this.fragment;
        Intrinsics.h(fragment, "this$0");
        Intrinsics.h(preference, "it");
        Intent intent = new Intent(preference.v, (Class<?>) AboutActivity.class);
        FragmentHostCallback host = fragment.N;
        if (host != null) {
            Object compatState = ContextCompat.a;
            a_2.b(host.J, intent, null);
        } else {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }
    }
}
