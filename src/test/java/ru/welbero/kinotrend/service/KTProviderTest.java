/*
 * Tests the app's search suggestion content provider through a ContentResolver, using the
 * catalogue served by the test film server. suggest builds the query the way the system search
 * does, and ids collects the data id of every row returned. The tests check the column layout of a
 * result row, which kinds of input text match, and that a URI without the search path is rejected.
 */
package ru.welbero.kinotrend.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import filmserver.FilmServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.welbero.kinotrend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KTProviderTest {
    private FilmServer server;
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The system's suggestion query, as searchable.xml makes it: path "search", the text as selection argument. */
    private Cursor suggest(String text) {
        // The selection is " ?" and its single argument carries the typed text; limit=50 is passed
        // as a query parameter of the URI.
        return resolver.query(Uri.parse("content://ru.welbero.kinotrend/search/search_suggest_query?limit=50"),
                null, " ?", new String[]{text}, null);
    }

    private List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        // try-with-resources closes the cursor even if an assertion fails while reading it.
        try (Cursor cursor = suggest(text)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
            }
        }
        return ids;
    }

    @Test
    public void suggestsTheMatchingFilms() {
        try (Cursor cursor = suggest("ветер")) {
            assertEquals(List.of("_id", "suggest_intent_data_id", "suggest_text_1", "suggest_text_2", "suggest_result_card_image",
                    "suggest_production_year", "suggest_duration", "suggest_content_type"), List.of(cursor.getColumnNames()));
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // By the column list asserted above, index 1 is suggest_intent_data_id and index 6 is
            // suggest_duration.
            assertEquals(301, cursor.getInt(1));
            assertEquals("North Wind", cursor.getString(2));
            assertEquals("драма, приключения", cursor.getString(3));
            assertEquals(server.base() + "/posters/301.png", cursor.getString(4));
            // The duration is in milliseconds: 112 minutes × 60,000 = 6,720,000.
            assertEquals(112 * 60_000L, cursor.getLong(6));
        }
    }

    @Test
    public void matchesEitherTitleNormalised() {
        // An upper-case title matches, and each query here yields exactly one id or none.
        assertEquals(List.of(304), ids("ORBIT"));
        assertEquals(List.of(303), ids("сад-чудес"));
        assertEquals(List.of(303), ids("jardin"));
        assertEquals("original (Russian) form", List.of(306), ids("Shadow of the Dragon (Тень дракона)"));
        // A text that matches no film gives an empty list, not an error.
        assertEquals(List.of(), ids("последний рейс 2"));
    }

    @Test
    public void rejectsAUriWithoutSearch() {
        // A path of video in place of search makes the query throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(
                Uri.parse("content://ru.welbero.kinotrend/video/301"), null, " ?", new String[]{"ветер"}, null));
    }
}
