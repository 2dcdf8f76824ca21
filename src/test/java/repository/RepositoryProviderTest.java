/*
 * Tests the film catalogue repository against a film server that StubServer starts for each test;
 * StubServer also points the address preferences at that server and reloads the repository. load
 * drives the asynchronous entry point and reports which thread ran the callback. The other tests
 * call the blocking fetchMovies and the list getters directly. KTNextUpdate and KTUseMirror are
 * preferences the code under test also uses, so the tests read and reset them to observe caching
 * and the switch between sources.
 */
package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;

import filmserver.FilmServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.model.TorrentQual;

@RunWith(RobolectricTestRunner.class)
public class RepositoryProviderTest {
    private FilmServer server;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs startInBackground and waits for the callback that the main thread receives. */
    private Object load() throws InterruptedException {
        // The lambdas can only write to final holders, so the result and the thread that ran the
        // callback are kept here for the loop below to read.
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        RepositoryProvider.startInBackground(movies -> {
            thread.set(Thread.currentThread());
            result.set(movies);
            return null;
        }, error -> {
            thread.set(Thread.currentThread());
            result.set(error);
            return null;
        });
        // Allows up to 500 rounds of 10 ms, about five seconds. The sleep lets the background
        // fetch progress, and idle runs whatever it posted to the main looper; the test itself
        // runs on that looper's thread, so nothing posted there runs until it is idled.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On a timeout thread.get() is still null, so this assertion fails instead of load
        // returning null.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        return result.get();
    }

    @Test
    public void loadsTheCatalogueFromTheServer() throws Exception {
        // If the error callback ran instead, the cast fails with a ClassCastException.
        List<Movies> movies = (List<Movies>) load();
        assertEquals(6, movies.size());
        assertEquals("Северный ветер", movies.get(0).getNameRU());
        assertEquals(server.base() + "/posters/301.png", movies.get(0).getPosterURL());
        assertEquals(2, movies.get(0).getTorrents().size());
        // A fetch that succeeds from the main address leaves the mirror flag at its default of
        // false.
        assertFalse(preferences.getBoolean("KTUseMirror", false));
    }

    @Test
    public void keepsTheCachedListUntilTheNextUpdateTime() {
        assertEquals(6, RepositoryProvider.fetchMovies().size());
        // server.data is the JSON the server answers with, so removing the first film changes the
        // next response from 6 films to 5.
        server.data.getAsJsonArray("movies").remove(0);
        assertEquals("cached for two hours", 6, RepositoryProvider.fetchMovies().size());
        // 7,000,000 ms is just under the two hours of 7,200,000 ms, so this checks that the next
        // update is set about two hours ahead while leaving room for time already spent.
        assertTrue(preferences.getLong("KTNextUpdate", 0) > System.currentTimeMillis() + 7_000_000);
        // With the stored time at 0 the update time has passed, so the next fetch asks the server
        // again and sees the 5 remaining films.
        preferences.edit().putLong("KTNextUpdate", 0).commit();
        assertEquals(5, RepositoryProvider.fetchMovies().size());
    }

    @Test
    public void aFailedFetchSwitchesToTheOtherSource() {
        // The main address now names a path in place of /movies, so the fetch fails. It returns an
        // empty list and sets KTUseMirror; the next fetch goes to url_mirror, which StubServer
        // pointed at /mirror/movies.
        preferences.edit().putString("url_main", server.base() + "/gone").commit();
        assertTrue(RepositoryProvider.fetchMovies().isEmpty());
        assertTrue(preferences.getBoolean("KTUseMirror", false));
        assertEquals("the mirror answers", 6, RepositoryProvider.fetchMovies().size());
        assertTrue(preferences.getBoolean("KTUseMirror", false));
    }

    @Test
    public void aListThatDoesNotParseReachesTheErrorCallback() throws Exception {
        // The new entry's torrents field is a string instead of the list the other entries have,
        // so the whole list fails to parse and load returns the exception given to the error
        // callback.
        JsonObject broken = new JsonObject();
        broken.addProperty("torrents", "none");
        server.data.getAsJsonArray("movies").add(broken);
        assertTrue(load() instanceof Exception);
    }

    @Test
    public void derivesTheFilterLists() {
        List<String> genres = RepositoryProvider.getGenres();
        assertEquals("Боевик", genres.get(0));
        assertTrue(genres.contains("Фантастика"));
        // Copying the list through a TreeSet leaves it unchanged only if it is already sorted in
        // String order and holds no duplicates.
        assertEquals(new ArrayList<>(new java.util.TreeSet<>(genres)), genres);
        List<String> countries = RepositoryProvider.getCountries();
        assertEquals(List.of("Бельгия", "Великобритания", "Китай", "Норвегия", "Россия", "США", "Франция"), countries);
        List<TorrentQual> qualities = RepositoryProvider.getTorrentQualities();
        // TorrentQual values are compared by equality of name and number. Only the first and last
        // of the six entries are checked.
        assertEquals(new TorrentQual("BDRemux 2160", 10), qualities.get(0));
        assertEquals(new TorrentQual("WEB-DL 2160", 9), qualities.get(qualities.size() - 1));
        assertEquals(6, qualities.size());
    }
}
