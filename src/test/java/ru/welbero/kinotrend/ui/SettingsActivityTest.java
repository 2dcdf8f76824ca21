/*
 * Opens SettingsActivity as its callers do, for a result, and reaches the preferences fragment
 * nested inside it to click entries and pick from their list dialogs. The tests check which keys
 * are visible in phone and TV mode, the result code each change sends back, the reload of the
 * repository after a source change, and that the version entry opens AboutActivity showing the
 * same version text. RatingOptions.tvMode is static, so tearDown puts it back to phone mode.
 */
package ru.welbero.kinotrend.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import filmserver.FilmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rating.RatingOptions;
import repository.RepositoryProvider;
import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Every key the screen must contain; those in TV_ONLY are expected hidden unless
     * RatingOptions.tvMode is set.
     */
    private static final String[] KEYS = {"sort_by", "use_repo", "hide_pm_audio", "filter_save",
            "device_tv", "torrent_first", "density_val", "dim_cards", "wide_poster", "version"};
    private static final String[] TV_ONLY = {"density_val", "dim_cards", "wide_poster"};

    private SharedPreferences preferences;
    private Activity settings;
    private SettingsFragment.SettingsPreferences screen;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // tvMode is static and outlives the test, so it is reset to keep later tests in phone
        // mode.
        RatingOptions.tvMode = false;
    }

    /** Opens the settings as the phone list and the TV grid do: for a result, request 1488. */
    private void open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, SettingsActivity.class), 1488);
        // The intent Robolectric recorded for the result request is reused, so the screen is built
        // from exactly what the caller sent.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Idling commits the fragment transactions before the fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's first fragment hosts the preferences screen as the first fragment of its
        // child manager.
        Fragment host = ((SettingsActivity) settings).getSupportFragmentManager().getFragments().get(0);
        screen = (SettingsFragment.SettingsPreferences) host.getChildFragmentManager().getFragments().get(0);
    }

    private Preference click(String key) {
        Preference preference = screen.findPreference(key);
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    /** Picks an entry of the list dialog that a ListPreference opened. */
    private void choose(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // performItemClick needs the row view at that index, so the index must be among the list's
        // laid-out children.
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEverySettingAndTheTvOnesOnlyInTvMode() {
        open();
        for (String key : KEYS) {
            boolean tvOnly = java.util.Arrays.asList(TV_ONLY).contains(key);
            // The key is the assertion message, so a failure names the setting.
            assertEquals(key, !tvOnly, screen.findPreference(key).isVisible());
        }
        RatingOptions.tvMode = true;
        // Reopened so the screen is built after tvMode changed.
        open();
        for (String key : TV_ONLY) {
            assertTrue(key, screen.findPreference(key).isVisible());
        }
    }

    @Test
    public void sortAndAudioAnswerResultOkAndOtherSettingsNoCode() {
        open();
        // Toggling the device type stores it but leaves RESULT_CANCELED, so no reload is asked.
        click("device_tv");
        assertTrue(preferences.getBoolean("device_tv", false));
        assertEquals("no reload asked", Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        // Hiding audio sets RESULT_OK.
        click("hide_pm_audio");
        assertTrue(preferences.getBoolean("hide_pm_audio", false));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        open();
        click("sort_by");
        // Entry 1 of the sort list stores "rating".
        choose(1);
        assertEquals("rating", preferences.getString("sort_by", "date"));
        // The OK result is still set once the screen finishes.
        settings.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void aNewSourceAnswersFourAndReloadsTheRepository() throws Exception {
        FilmServer server = StubServer.start();
        try {
            // Before the change the repository's genres include this one.
            assertTrue(RepositoryProvider.getGenres().contains("Фэнтези"));
            // Drops one movie from the served list and zeroes KTNextUpdate before the source is
            // switched.
            server.data.getAsJsonArray("movies").remove(5);
            preferences.edit().putLong("KTNextUpdate", 0).commit();
            open();
            click("use_repo");
            choose(1);
            assertEquals("NDRL", preferences.getString("use_repo", "KT"));
            // Choosing the NDRL source answers the custom result code 4.
            assertEquals(4, shadowOf(settings).getResultCode());
            // The repository reloaded for the new source no longer lists the genre, which shows
            // the list was read anew.
            assertFalse("a new repository reads the list anew", RepositoryProvider.getGenres().contains("Фэнтези"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theVersionOpensAboutShowingTheVersion() throws Exception {
        open();
        // The expected summary joins the version label, " v" and the installed package's
        // versionName.
        String version = settings.getString(R.string.version) + " v"
                + settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        Preference about = click("version");
        assertEquals(settings.getString(R.string.about), about.getTitle());
        assertEquals(version, about.getSummary());
        // Clicking the version entry starts AboutActivity, which is then built from that same
        // intent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        Activity aboutActivity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(version, ((TextView) aboutActivity.findViewById(R.id.about_version)).getText().toString());
    }
}
