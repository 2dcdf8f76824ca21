/*
 * Robolectric tests of the phone's main screen: the catalogue list, the filter drawer, the search
 * and settings entries and the back-press behaviour. setUp starts the film server before building
 * MainActivity and shares the default SharedPreferences, where filters and sort order are stored.
 * Every reload replaces the list's adapter, so waitForList detects a finished load by the adapter
 * object changing, then reads the film ids from the new MovieAdapter. The helpers chain these
 * steps: menu clicks a toolbar item and settles the drawer, choose picks a value in a filter
 * dialog, and settingsAnswer feeds a result back from the settings screen.
 */
package ru.welbero.kinotrend.ui.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import filmserver.FilmServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.ui.SettingsActivity;

import ui.cards.MovieAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private FilmServer server;
    /**
     * The preferences the app reads; tests write filters and sort_by here directly and check what
     * the dialog choices stored.
     */
    private SharedPreferences preferences;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Built after the server is running, so the first catalogue load can reach it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the list to show a new adapter, then gives the ids of its films in order. */
    static List<Integer> waitForList(RecyclerView list, Object previous) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; passing null as previous waits for the
        // first adapter.
        for (int i = 0; i < 500 && list.getAdapter() == previous; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Identity, not equality, is compared, so the wait fails only when no new adapter object
        // arrived in time.
        assertNotSame(previous, list.getAdapter());
        List<Integer> ids = new ArrayList<>();
        // Reads MovieAdapter's movies field directly, so the ids are in the adapter's order,
        // whether or not the cards have been laid out.
        for (Movies movie : ((MovieAdapter) list.getAdapter()).movies) {
            ids.add(movie.getFilmID());
        }
        return ids;
    }

    private List<Integer> shown() throws InterruptedException {
        // Waits only on the first load; once an adapter is set, later calls return the current
        // list at once.
        return waitForList(activity.mainFragment.list, null);
    }

    /** Runs an action that reloads the list, and gives the films shown afterwards. */
    private List<Integer> reloaded(Runnable action) throws InterruptedException {
        // Captured before the action, so a reload that finishes quickly is still seen as a change.
        RecyclerView.Adapter<?> previous = activity.mainFragment.list.getAdapter();
        action.run();
        return waitForList(activity.mainFragment.list, previous);
    }

    /** Clicks a menu item; the drawer's slide, which runs as the screen draws, is run to its end. */
    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        settle();
    }

    private void settle() {
        // One second of clock lets pending and delayed messages run; computeScroll then steps the
        // drawer's slide that drawing would otherwise drive, and the last idle runs what that step
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.binding.drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a filter item of the drawer and clicks the dialog's item holding the text. */
    private List<Integer> choose(TextView item, String text) throws InterruptedException {
        item.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click runs inside reloaded so the adapter from before the choice is captured first;
        // clickFirstItemContainingText matches substrings, so which item it hits depends on the
        // dialog's item order.
        return reloaded(() -> shadowOf(dialog.getListView()).clickFirstItemContainingText(text));
    }

    private int background(View view) {
        // Reads the solid colour of the filter item's GradientDrawable; the tests expect the
        // accent colour for an active filter and 0 for an inactive one.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void showsTheCatalogueAsCardsNewestFirstAndOpensThem() throws Exception {
        // The default catalogue order; the same list comes back after a reset and after the last
        // quality value is cleared.
        assertEquals(List.of(304, 301, 306, 302, 303, 305), shown());
        RecyclerView list = activity.mainFragment.list;
        // Measured at 640 by 4000 pixels so that view holders exist to look up.
        list.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 640, 4000);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Орбита", ((TextView) card.findViewById(R.id.primary_text)).getText().toString());
        assertEquals("8.2", ((TextView) card.findViewById(R.id.item_movie_rating)).getText().toString());
        card.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        // The clicked card is position 0, film 304, the first id in the list above.
        assertEquals(304, details.getIntExtra("id", 0));
        card.performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSortActionOpensTheFiltersAndAChoiceFiltersTheList() throws Exception {
        shown();
        menu(R.id.action_sort);
        // The sort action opens the filter drawer at the END edge.
        assertTrue(activity.binding.drawer.isDrawerOpen(Gravity.END));
        assertEquals(List.of(304, 306, 302), choose(activity.binding.filter.titleCountry, "США"));
        assertEquals("США", preferences.getString("filter_country", ""));
        // Lets posted and delayed updates run before the icon tint and the item highlights are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        // With a filter active, the sort icon carries the accent colour in MULTIPLY mode.
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.MULTIPLY),
                activity.binding.toolbar.getMenu().findItem(R.id.action_sort).getIcon().getColorFilter());
        assertEquals(accent, background(activity.binding.filter.titleCountry));
        assertEquals(0, background(activity.binding.filter.titleGenre));
    }

    @Test
    public void genreAndCountryChoicesToggleInTheStoredFilter() throws Exception {
        shown();
        // Choices toggle. Драма alone gives 301 and 305, adding Фантастика widens the list to
        // films with either genre, and the stored value is the comma-joined list; choosing Драма
        // again removes it.
        assertEquals(List.of(301, 305), choose(activity.binding.filter.titleGenre, "Драма"));
        assertEquals(List.of(304, 301, 305), choose(activity.binding.filter.titleGenre, "Фантастика"));
        assertEquals("Драма,Фантастика", preferences.getString("filter_genre", ""));
        assertEquals(List.of(304), choose(activity.binding.filter.titleGenre, "Драма"));
        assertEquals("Фантастика", preferences.getString("filter_genre", ""));
        // A country no film has empties the list; choosing it again removes it, and the key is
        // then stored as an empty string rather than being removed.
        assertEquals(List.of(), choose(activity.binding.filter.titleCountry, "Россия"));
        assertEquals(List.of(304), choose(activity.binding.filter.titleCountry, "Россия"));
        assertEquals("", preferences.getString("filter_country", "-"));
    }

    /** Films 303 and 305 come from "Корея Южная" and "Корея", a name that lies inside the other. */
    public static void nestedCountries(FilmServer server, SharedPreferences preferences) {
        server.data.getAsJsonArray("movies").get(2).getAsJsonObject().addProperty("country", "Франция, Корея Южная");
        server.data.getAsJsonArray("movies").get(4).getAsJsonObject().addProperty("country", "Корея");
        // Written with commit, which writes synchronously, so the reset KTNextUpdate value is in
        // place before reloadRepository runs and the edited server data feeds the next lists.
        preferences.edit().putLong("KTNextUpdate", 0).commit();
        RepositoryProvider.INSTANCE.reloadRepository();
    }

    @Test
    public void aChoiceWhoseNameLiesInsideAnotherLeavesTheOtherWhole() throws Exception {
        shown();
        // Called only after the first list is shown, so the edit and reload start from a finished
        // load.
        nestedCountries(server, preferences);
        TextView country = activity.binding.filter.titleCountry;
        // Each name stays whole: the stored filter becomes both names joined by a comma, and
        // removing the longer name leaves the shorter one intact.
        assertEquals(List.of(303), choose(country, "Корея Южная"));
        assertEquals(List.of(303, 305), choose(country, "Корея"));
        assertEquals("Корея Южная,Корея", preferences.getString("filter_country", ""));
        assertEquals(List.of(305), choose(country, "Корея Южная"));
        assertEquals("Корея", preferences.getString("filter_country", ""));
    }

    @Test
    public void qualityChoicesAreStoredBracketedAndTheLastOneClearedLeavesNone() throws Exception {
        shown();
        // Quality values are stored wrapped in square brackets and comma-joined, unlike genre and
        // country.
        assertEquals(List.of(304, 302), choose(activity.binding.filter.titleQuality, "BDRip 720"));
        assertEquals(List.of(304, 301, 302), choose(activity.binding.filter.titleQuality, "WEB-DL 2160"));
        assertEquals("[BDRip 720],[WEB-DL 2160]", preferences.getString("filter_quality", ""));
        // Removing BDRip 720 leaves only WEB-DL 2160, so the next choice clears the last value and
        // the full list returns.
        choose(activity.binding.filter.titleQuality, "BDRip 720");
        assertEquals(List.of(304, 301, 306, 302, 303, 305), choose(activity.binding.filter.titleQuality, "WEB-DL 2160"));
        assertEquals("", preferences.getString("filter_quality", "-"));
    }

    @Test
    public void ratingKeepsTheFilmsRatedAtLeastTheChoiceAndResetClearsEveryFilter() throws Exception {
        shown();
        // A rating choice keeps the films rated at or above it and is stored as a string under
        // filter_r, whose cleared value is "0".
        assertEquals(List.of(304, 301, 306, 303), choose(activity.binding.filter.titleRating, "7"));
        assertEquals("7", preferences.getString("filter_r", "0"));
        // Filters written straight into preferences, without the dialogs, must be cleared by the
        // reset as well.
        preferences.edit().putString("filter_country", "Франция").putString("filter_genre", "комедия")
                .putString("filter_quality", "[HDTVRip 720]").commit();
        menu(R.id.action_sort);
        assertEquals(List.of(304, 301, 306, 302, 303, 305), reloaded(() -> activity.binding.filter.titleReset.performClick()));
        assertEquals("", preferences.getString("filter_country", "-") + preferences.getString("filter_genre", "-")
                + preferences.getString("filter_quality", "-"));
        assertEquals("0", preferences.getString("filter_r", "-"));
        // After the reset the rating item loses its highlight.
        assertEquals(0, background(activity.binding.filter.titleRating));
    }

    @Test
    public void theSearchActionOpensTheSearch() {
        menu(R.id.action_search);
        assertEquals(SearchMobileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the settings from the menu, answers with the result code and gives the films shown then. */
    private List<Integer> settingsAnswer(int resultCode) throws InterruptedException {
        menu(R.id.action_settings);
        // The settings screen is started for a result, and Robolectric's record of that start
        // gives the request code to answer.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        ActivityResultRegistry results = activity.getActivityResultRegistry();
        // dispatchResult delivers the answer through the activity's result registry, as a
        // finishing settings screen would, with no data intent.
        return reloaded(() -> results.dispatchResult(settings.requestCode, resultCode, null));
    }

    @Test
    public void theSettingsAnswerReloadsTheListInItsOrder() throws Exception {
        shown();
        preferences.edit().putString("sort_by", "rating").commit();
        // A RESULT_OK answer reloads the list in rating order; the answer with code 4 reloads too,
        // now in date order, so a code other than RESULT_OK also triggers the reload.
        assertEquals(List.of(304, 303, 301, 306, 302, 305), settingsAnswer(Activity.RESULT_OK));
        preferences.edit().putString("sort_by", "date").commit();
        assertEquals(List.of(304, 301, 306, 302, 303, 305), settingsAnswer(4));
    }

    @Test
    public void backClosesTheDrawerFirstThenLeavesOnTheSecondPress() {
        menu(R.id.action_sort);
        assertTrue(activity.binding.drawer.isDrawerOpen(Gravity.END));
        // While the drawer is open, the first back press only closes it.
        activity.onBackPressed();
        settle();
        assertFalse(activity.binding.drawer.isDrawerVisible(Gravity.END));
        // With the drawer closed, one press shows the press-back-to-exit toast and keeps the
        // activity open; the next press finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_back_to_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
