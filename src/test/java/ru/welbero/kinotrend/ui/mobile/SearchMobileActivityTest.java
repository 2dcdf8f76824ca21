/*
 * Robolectric test of the phone search screen, run against the film server started in setUp. typed
 * sets the query text and fires the keyboard's search action, then reuses
 * MainActivityTest.waitForList to wait for the results list to receive a new adapter and to read
 * its film ids. A voice result is delivered through onActivityResult with the activity's speech
 * request code and is expected to fill the text box and search the same way.
 */
package ru.welbero.kinotrend.ui.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import filmserver.FilmServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.welbero.kinotrend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchMobileActivityTest {
    private FilmServer server;
    private SearchMobileActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Built after the server starts, so its searches reach it.
        activity = Robolectric.buildActivity(SearchMobileActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<Integer> typed(String query) throws InterruptedException {
        // Captured before the search, so the wait can tell the new results from the previous ones.
        Object previous = activity.binding.searchResults.getAdapter();
        activity.binding.searchText.setText(query);
        // IME_ACTION_SEARCH runs the editor's action handling as the keyboard's search key would;
        // setting the text alone is not what starts the search in this test.
        activity.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return MainActivityTest.waitForList(activity.binding.searchResults, previous);
    }

    @Test
    public void findsFilmsByTheirRussianOrOriginalTitle() throws Exception {
        assertEquals(List.of(304), typed("orbit"));
        assertEquals(List.of(301), typed("Ветер"));
        assertEquals(View.GONE, activity.binding.noResults.getVisibility());
        // An empty result still replaces the adapter, so the wait ends, and noResults becomes
        // visible.
        assertEquals(List.of(), typed("нет такого"));
        assertEquals(View.VISIBLE, activity.binding.noResults.getVisibility());
        // A spoken query is searched as a typed one.
        Object previous = activity.binding.searchResults.getAdapter();
        ArrayList<String> spoken = new ArrayList<>(List.of("тень дракона"));
        // The recognizer's candidates arrive as a string list under EXTRA_RESULTS; the test passes
        // a single one.
        activity.onActivityResult(activity.speechRequestCode, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        assertEquals(List.of(306), MainActivityTest.waitForList(activity.binding.searchResults, previous));
        assertEquals("тень дракона", activity.binding.searchText.getText().toString());
        assertEquals(View.GONE, activity.binding.noResults.getVisibility());
    }
}
