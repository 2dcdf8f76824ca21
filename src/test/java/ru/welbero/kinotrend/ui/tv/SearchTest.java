/*
 * Robolectric tests of the TV search screen; the class also provides the waitFor and find helpers
 * that DetailsTest imports. type registers an observer on the fragment's results adapter, sets the
 * query in the leanback search editor, and idles the main looper until the adapter reports a
 * change or a new toast appears; it then reads each result's Russian title. clickFirstCard clicks
 * the first card of the results row, and the tests check whether that starts the details screen
 * or, with the torrent_first preference set, the torrents screen.
 */
package ru.welbero.kinotrend.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.preference.PreferenceManager;

import filmserver.FilmServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.ui.TorrentDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private FilmServer server;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the load runs on its own thread). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds; unlike the phone tests' waitFor it does
        // not assert, so callers must check the outcome themselves.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view under root that shows this text. */
    static View find(View root, String text) {
        // contentEquals compares against the view's CharSequence, so only an exact whole-text
        // match counts.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Searches depth-first in child index order and returns the first match; a root that is
        // not a ViewGroup ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no view under root shows exactly this text, visible or not.
        return null;
    }

    /** Clicks the first card of the results row (dropping the starts the search screen made before). */
    private void clickFirstCard() {
        // The row's first child is unwrapped from leanback's ItemBridgeAdapter holder to reach the
        // presenter's card view, which receives the click.
        HorizontalGridView row = activity.mFragment.getView().findViewById(R.id.row_content);
        shadowOf(activity).clearNextStartedActivities();
        ((ItemBridgeAdapter.ViewHolder) row.getChildViewHolder(row.getChildAt(0))).getViewHolder().view.performClick();
    }

    /** Types the query into the search bar and gives the titles of the results row. */
    private List<String> type(String query) throws InterruptedException {
        SearchFragment fragment = activity.mFragment;
        // Counted before typing, so that a new toast, which a search without matches shows, also
        // ends the wait.
        int toasts = ShadowToast.shownToastCount();
        int[] changes = {0};
        // The counter is an array so the anonymous observer can increment it; each call adds a
        // fresh observer, and only this call's counter is read.
        fragment.resultsAdapter.registerObserver(new ObjectAdapter.DataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ((EditText) fragment.getView().findViewById(R.id.lb_search_text_editor)).setText(query);
        // Setting the editor's text is enough to start the search, with no submit sent.
        waitFor(() -> changes[0] > 0 || ShadowToast.shownToastCount() > toasts);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragment.resultsAdapter.size(); i++) {
            // The results adapter holds Movies objects, and getNameRU gives the title the asserts
            // compare.
            titles.add(((Movies) fragment.resultsAdapter.get(i)).getNameRU());
        }
        return titles;
    }

    @Test
    public void aQueryShowsTheMatchingFilmsAndACardOpensTheFilm() throws Exception {
        assertEquals(List.of("Северный ветер"), type("ветер"));
        // The rows adapter holds the single results row.
        assertEquals(1, activity.mFragment.rowsAdapter.size());
        clickFirstCard();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra("id", 0));
    }

    @Test
    public void aQueryWithoutMatchesSaysNothingWasFound() throws Exception {
        type("ветер");
        assertEquals(List.of(), type("Звёздный путь"));
        assertEquals(activity.getString(R.string.no_found), ShadowToast.getTextOfLatestToast());
        // With no match, the results row is removed and the rows adapter is left empty.
        assertEquals(0, activity.mFragment.rowsAdapter.size());
    }

    @Test
    public void titlesMatchInEitherLanguageIgnoringCaseAndPunctuation() throws Exception {
        assertEquals(List.of("Северный ветер"), type("NORTH wind"));
        assertEquals(List.of("Последний рейс", "Тень дракона"), type("the"));
        assertEquals(List.of("Орбита"), type("орбита!"));
    }

    @Test
    public void withTorrentFirstACardOpensTheTorrents() throws Exception {
        // Set after the activity was built and still honoured, so the preference is read when the
        // card is clicked.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("torrent_first", true).commit();
        type("ветер");
        clickFirstCard();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorrentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra("id", 0));
    }
}
