package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.welbero.kinotrend.R;

/**
 * Stand-in for leanback-preference's LeanbackSettingsFragmentCompat (not served here): the
 * fragment that hosts the settings' preference fragment as its child. showSettings is its
 * onPreferenceStartInitialScreen, called once when the host is first created (a restored host
 * gets its child back from the fragment manager); replaceFragment is its startPreferenceFragment,
 * which shows a preference fragment in the host's container.
 */
public abstract class BaseFragment extends Fragment {
    public abstract void showSettings();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            showSettings();
        }
    }

    public void replaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commit();
    }
}
