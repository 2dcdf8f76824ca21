/*
 * Robolectric tests of the TV film grid under television qualifiers. Before each test a fresh stub
 * film server starts and the default preferences mark the device as a TV. Each test builds
 * VerticalGridActivity through a controller and pumps the main looper with await until the grid
 * fragment's adapter holds cards. It then checks film ids, the activities clicks start, stored
 * preferences and button colours. Filter tests build a FilterActivity beside the grid: its dialog
 * choices write preferences and the grid is expected to reload. Tests edit the server's JSON and
 * reset KTNextUpdate mid-test so that the next load returns a different film list.
 */
package ru.welbero.kinotrend.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.preference.PreferenceManager;

import app.tv.ui.MainGridFragment;

import com.google.gson.JsonObject;

import filmserver.FilmServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.presenter.CustomTitleView;
import ru.welbero.kinotrend.ui.SettingsActivity;
import ru.welbero.kinotrend.ui.TorrentDetailsActivity;
import ru.welbero.kinotrend.ui.mobile.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class VerticalGridActivityTest {
    /**
     * Tests edit the JSON in server.data so that a later load sees fewer or broken films; tearDown
     * stops the server.
     */
    private FilmServer server;
    private SharedPreferences preferences;
    /**
     * Set by start() and by some tests so they can drive the lifecycle later, for example
     * pause().resume() to make the activity re-read preferences.
     */
    private ActivityController<VerticalGridActivity> controller;
    private VerticalGridActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the flag is stored before any activity is built;
        // aGridLeftAtOnceHidesNoSearchIconLater overwrites it with false.
        preferences.edit().putBoolean("device_tv", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls at most 500 times, sleeping 10 ms and running pending main-looper tasks each time, so
     * results posted to the main thread get delivered; that is roughly 5 s. The final assert turns
     * a timeout into a test failure instead of a silent return.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the grid and waits for its cards; returns their film ids. */
    private List<Integer> start() throws InterruptedException {
        // setup() runs create, start, resume and visible. The cards arrive after it returns, which
        // is why the wait follows.
        controller = Robolectric.buildActivity(VerticalGridActivity.class).setup();
        activity = controller.get();
        await(() -> activity.gridFragment.adapter.size() > 0);
        return ids();
    }

    /**
     * Reads the adapter in display order and casts each item to Movies, so the tests' list
     * comparisons also check the sort order.
     */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < activity.gridFragment.adapter.size(); i++) {
            ids.add(((Movies) activity.gridFragment.adapter.get(i)).getFilmID());
        }
        return ids;
    }

    /** Waits until a reload gives the grid other cards than before. */
    private List<Integer> reloaded(List<Integer> before) throws InterruptedException {
        // Requires a non-empty adapter as well as a change. An adapter emptied mid-reload
        // therefore does not end the wait early with an empty list.
        await(() -> activity.gridFragment.adapter.size() > 0 && !ids().equals(before));
        return ids();
    }

    private CustomTitleView titleView() {
        return (CustomTitleView) activity.findViewById(R.id.browse_title_group);
    }

    /**
     * Assumes the background is a GradientDrawable and takes the default colour of its
     * ColorStateList; 0 is the value the tests expect when no filter is set.
     */
    private static int colour(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void showsTheCatalogueAsCardsThatOpenTheFilm() throws Exception {
        assertEquals(List.of(304, 301, 306, 302, 303, 305), start());
        ViewGroup grid = activity.findViewById(R.id.browse_grid);
        View card = grid.getChildAt(0);
        assertEquals("Орбита", ((TextView) card.findViewById(R.id.primary_text)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_movie_4k).getVisibility());
        card.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(304, details.getIntExtra("id", 0));
        // With torrent_first set, the same kind of click on the second card opens
        // TorrentDetailsActivity instead of VideoDetailsActivity.
        preferences.edit().putBoolean("torrent_first", true).commit();
        grid.getChildAt(1).performClick();
        assertEquals(TorrentDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitleBarMovesFocusAndOpensSearchAndSettings() throws Exception {
        start();
        CustomTitleView title = titleView();
        title.searchButton.requestFocus();
        // D-pad right from search moves focus to sort, which is then tinted with the accent colour
        // in MULTIPLY mode; left from settings goes back to sort.
        title.searchButton.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(title.sortButton.isFocused());
        int accent = activity.getColor(R.color.colorAccent);
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.MULTIPLY), title.sortButton.getColorFilter());
        title.sortButton.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(title.settingsButton.isFocused());
        title.settingsButton.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(title.sortButton.isFocused());

        title.searchButton.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        title.settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // onKeyDown is called directly. MENU opens settings for a result, like the settings
        // button, and SEARCH opens SearchActivity.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the settings from the title bar; they answer with this result code. */
    private void settingsAnswer(int resultCode) {
        // The settings screen is started for a result; receiveResult hands the code back to the
        // grid as if that screen had closed.
        titleView().settingsButton.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(settings, resultCode, null);
    }

    /** The server's next list lacks its first film; the app's cached one is out of date. */
    private void dropAFilm() {
        server.data.getAsJsonArray("movies").remove(0);
        preferences.edit().putLong("KTNextUpdate", 0).commit();
    }

    @Test
    public void theSettingsResultReloadsTheGridWhenSomethingChanged() throws Exception {
        List<Integer> ids = start();
        dropAFilm();
        // A cancelled result must leave the grid alone. There is no change to await, so a fixed
        // 300 ms wait plus a looper idle is used before comparing.
        settingsAnswer(Activity.RESULT_CANCELED);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ids, ids());
        // RESULT_OK reloads after the first drop: 6 films minus 1 gives 5. Result code 4 after a
        // second drop gives 5 minus 1 = 4.
        settingsAnswer(Activity.RESULT_OK);
        assertEquals(5, reloaded(ids).size());
        dropAFilm();
        settingsAnswer(4);
        assertEquals("source changed: a new repository loads", 4, reloaded(ids()).size());
    }

    @Test
    public void theFilterScreenStoresChoicesReloadsTheGridAndColoursTheSortButton() throws Exception {
        List<Integer> all = start();
        View sort = activity.findViewById(R.id.title_sort);
        assertEquals(0, colour(sort));
        sort.performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        // The FilterActivity is built from the very intent the sort button started.
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();

        filters.binding.country.performClick();
        pick(6); // Франция
        assertEquals("Франция", preferences.getString("filter_country", ""));
        // Of the six films, only 303 matches the chosen country.
        assertEquals(List.of(303), reloaded(all));
        // pause/resume lets the sort button recolour itself. Only the RGB bits are compared (mask
        // 0xFFFFFF), so the fill may differ from the accent in alpha.
        controller.pause().resume();
        assertEquals(activity.getColor(R.color.colorAccent) & 0xFFFFFF, colour(sort) & 0xFFFFFF);

        // Reset clears the stored choices, and the grid returns to the full list in its first
        // order.
        filters.binding.reset.performClick();
        assertEquals(all, reloaded(List.of(303)));
        controller.pause().resume();
        assertEquals(0, colour(sort));
    }

    /**
     * Clicks the item at this position in the newest dialog's list, passing a null view and the
     * position as id. The looper idle then runs the click handlers.
     */
    private static void pick(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void genreQualityAndRatingNarrowTheGridAndTheButtonsShowWhatIsSet() throws Exception {
        List<Integer> all = start();
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // Picking the same genre twice toggles it off. The "x" default in getString tells an empty
        // stored value apart from a missing key.
        filters.binding.genre.performClick();
        pick(6); // Триллер
        List<Integer> thrillers = reloaded(all);
        assertEquals(List.of(304, 302), thrillers);
        filters.binding.genre.performClick();
        pick(6);
        assertEquals("toggled off", "", preferences.getString("filter_genre", "x"));
        filters.binding.quality.performClick();
        // The quality choice is stored as a bracketed list string, "[BDRemux 2160]".
        pick(0); // BDRemux 2160
        assertEquals("[BDRemux 2160]", preferences.getString("filter_quality", ""));
        filters.binding.rating.performClick();
        pick(4);
        assertEquals("8", preferences.getString("filter_r", "0"));
        // Quality together with rating "8" leaves only film 304.
        await(() -> ids().equals(List.of(304)));

        // A focused filter button shows accent text and an unfocused one white text. A button with
        // a stored value is filled with the accent, and one without a value (country here) has
        // colour 0.
        filters.binding.quality.requestFocus();
        assertEquals(activity.getColor(R.color.colorAccent), filters.binding.quality.getCurrentTextColor());
        filters.binding.genre.requestFocus();
        assertEquals(activity.getColor(R.color.colorWhite), filters.binding.quality.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.colorAccent), colour(filters.binding.quality));
        assertEquals(activity.getColor(R.color.colorAccent), colour(filters.binding.rating));
        assertEquals(0, colour(filters.binding.country));
    }

    @Test
    public void filterChoicesAddAndDropWholeEntries() throws Exception {
        // Reuses the phone tests' setup on this server and these preferences so that the country
        // list holds both entries picked below.
        MainActivityTest.nestedCountries(server, preferences);
        start();
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // Drama is added, then thriller is added and removed, so only "Драма" is stored.
        for (int genre : new int[] {1, 6, 6}) { // Драма, Триллер, Триллер
            filters.binding.genre.performClick();
            pick(genre);
        }
        assertEquals("Драма", preferences.getString("filter_genre", ""));
        // Positions are looked up by name. Adding "Корея Южная", adding "Корея" and removing
        // "Корея Южная" must leave exactly "Корея", so an entry that contains another's name is
        // dropped whole.
        for (String country : new String[] {"Корея Южная", "Корея", "Корея Южная"}) {
            filters.binding.country.performClick();
            pick(RepositoryProvider.getCountries().indexOf(country));
        }
        assertEquals("Корея", preferences.getString("filter_country", ""));
    }

    @Test
    public void aGridLeftAtOnceHidesNoSearchIconLater() throws Exception {
        // With device_tv false the activity finishes during startup. It is then destroyed, and
        // delayed tasks are run for 1 s; the test passes if they throw nothing.
        preferences.edit().putBoolean("device_tv", false).commit();
        controller = Robolectric.buildActivity(VerticalGridActivity.class).create().start().postCreate(null).resume();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theStoredFiltersAndSortOrderShapeTheGrid() throws Exception {
        // Stored lowercase genre and rating sort are applied on start and give the same two films,
        // 304 then 302, as choosing Триллер in the dialog.
        preferences.edit().putString("filter_genre", "триллер").putString("sort_by", "rating").commit();
        assertEquals(List.of(304, 302), start());
    }

    @Test
    public void filtersThatLeaveNothingSayNothingWasFound() throws Exception {
        // start() cannot be used here because it waits for a non-empty grid. The test waits for
        // the toast instead and then checks the adapter is empty.
        preferences.edit().putString("filter_country", "Китай").putString("filter_genre", "комедия").commit();
        activity = Robolectric.buildActivity(VerticalGridActivity.class).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.no_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.gridFragment.adapter.size());
    }

    @Test
    public void aFailedLoadShowsTheErrorScreenWhoseButtonLoadsAgain() throws Exception {
        // A film entry whose torrents field is a string is appended after the six films, which
        // makes the load fail and shows the error fragment.
        JsonObject broken = new JsonObject();
        broken.addProperty("torrents", "none");
        server.data.getAsJsonArray("movies").add(broken);
        controller = Robolectric.buildActivity(VerticalGridActivity.class).setup();
        activity = controller.get();
        await(() -> error() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the error a spinner fragment is present; one more second of looper time
        // removes it.
        assertTrue("spinner", activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MainGridFragment.SpinnerFragment));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MainGridFragment.SpinnerFragment));
        Button button = error().getView().findViewById(R.id.button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(activity.getString(R.string.retry), button.getText().toString());

        // Index 6 is the broken entry appended above (the films occupy 0 to 5). Clearing
        // KTNextUpdate makes the retry fetch again, giving 6 cards and no error fragment.
        server.data.getAsJsonArray("movies").remove(6);
        preferences.edit().putLong("KTNextUpdate", 0).commit();
        button.performClick();
        await(() -> activity.gridFragment.adapter.size() == 6);
        assertNull(error());
    }

    /**
     * Returns the first MainGridFragment among the activity's fragments, or null when none is
     * attached.
     */
    private MainGridFragment error() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainGridFragment) {
                return (MainGridFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void backReturnsToTheFirstCardThenTwoPressesLeave() throws Exception {
        start();
        // Back from card 3 only moves the selection to 0. A press 3 s later still counts as a
        // first press, and only two presses in a row finish the activity.
        activity.gridFragment.setSelectedPosition(3);
        activity.onBackPressed();
        assertEquals(0, ((VerticalGridView) activity.findViewById(R.id.browse_grid)).getSelectedPosition());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse("presses far apart count as first ones", activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void theGridShowsAsManyWholeCardsAsTheDensityLetsFit() throws Exception {
        // With the leanback feature on, 960 dp at xhdpi (density 2.0) is 960 × 2 = 1920 px wide.
        // Every card in the first row must end at or before x = 1920.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        start();
        int columns = activity.gridFragment.columnCount;
        ViewGroup grid = activity.findViewById(R.id.browse_grid);
        int[] location = new int[2];
        for (int i = 0; i < columns; i++) {
            grid.getChildAt(i).getLocationOnScreen(location);
            assertTrue("card " + i, location[0] + grid.getChildAt(i).getWidth() <= 1920);
        }
        // A density override of 1.0 makes cards smaller in pixels, so the next start() builds a
        // new activity with more columns.
        preferences.edit().putString("density_val", "1.0").commit();
        start();
        assertTrue(activity.gridFragment.columnCount > columns);
    }

    @Test
    public void theDensityOverrideAppliesAndAChangeRestartsTheGrid() throws Exception {
        // Override 1.5 is applied to the display metrics and recorded in density_cur. Changing it
        // to 2.0 and resuming starts a new VerticalGridActivity and finishes this one.
        preferences.edit().putString("density_val", "1.5").commit();
        start();
        assertEquals(1.5f, activity.getResources().getDisplayMetrics().density, 0f);
        assertEquals("1.5", preferences.getString("density_cur", ""));
        preferences.edit().putString("density_val", "2.0").commit();
        controller.pause().resume();
        assertEquals(VerticalGridActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
