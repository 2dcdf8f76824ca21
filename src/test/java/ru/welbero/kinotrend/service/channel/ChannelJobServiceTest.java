/*
 * Tests the worker that publishes the app's preview channel and its programs through the TV
 * provider. TvProvider.install sets up a provider whose channels and programs the tests read back
 * as ContentValues. sync enqueues a one-time run of the worker and polls its state while idling
 * the main looper. The tests check the channel's fields and one program per film, check that a
 * second run keeps one channel and replaces its programs, and check how one film's fields fill a
 * PreviewProgram, including the wide_poster preference.
 */
package ru.welbero.kinotrend.service.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.media.tv.TvContract.Channels;
import android.media.tv.TvContract.PreviewPrograms;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import filmserver.FilmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import repository.RepositoryProvider;
import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.model.Movies;
import tvprovider.TvProvider;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobServiceTest {
    private FilmServer server;
    private TvProvider tv;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        tv = TvProvider.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the worker through WorkManager, as the schedule does, and waits for its end. */
    private WorkInfo.State sync() throws Exception {
        // The request names the worker class directly, with no schedule or constraints.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(ChannelJobService.class);
        WorkManager.getInstance(app).enqueue(request);
        WorkInfo info = null;
        // Allows up to 1000 rounds of 10 ms, about ten seconds, and stops as soon as the state is
        // finished.
        for (int i = 0; i < 1000 && (info == null || !info.getState().isFinished()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
        }
        // The last state is returned even after a timeout, so an unfinished run fails the
        // SUCCEEDED assertions.
        return info.getState();
    }

    @Test
    public void publishesTheChannelWithAProgramPerFilm() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, sync());
        assertEquals(1, tv.channels.size());
        ContentValues channel = tv.channels.values().iterator().next();
        assertEquals("kt", channel.getAsString(Channels.COLUMN_INTERNAL_PROVIDER_ID));
        assertEquals(Channels.TYPE_PREVIEW, channel.getAsString(Channels.COLUMN_TYPE));
        assertEquals("kinotrend://app.example/startapp", channel.getAsString(Channels.COLUMN_APP_LINK_INTENT_URI));
        // A non-empty logo shows that an image was stored for the channel's id.
        assertTrue("its logo", tv.logo(channel.getAsLong(Channels._ID)).length() > 0);
        assertEquals(6, tv.programs.size());
        ContentValues first = tv.programs.values().iterator().next();
        // The first program in the provider's iteration order is film 304, which by the message
        // comes from ordering by the newest torrents.
        assertEquals("newest torrents first", "Орбита", first.getAsString(PreviewPrograms.COLUMN_TITLE));
        assertEquals(channel.getAsLong(Channels._ID), first.getAsLong(PreviewPrograms.COLUMN_CHANNEL_ID));
        // The program's intent URI ends in the film id, here 304.
        assertEquals("kinotrend://app.example/opendetail/304", first.getAsString(PreviewPrograms.COLUMN_INTENT_URI));
    }

    @Test
    public void aSecondSyncKeepsOneChannelAndRewritesItsPrograms() throws Exception {
        sync();
        // Removing a film and clearing KTNextUpdate makes the repository fetch again instead of
        // keeping its cached list.
        server.data.getAsJsonArray("movies").remove(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("KTNextUpdate", 0).commit();
        assertEquals(WorkInfo.State.SUCCEEDED, sync());
        // The second run reuses the existing channel instead of adding another.
        assertEquals(1, tv.channels.size());
        // Old programs are replaced, not added to: 5 remain, not 6 + 5 = 11.
        assertEquals(5, tv.programs.size());
    }

    @Test
    public void writesTheProgramFieldsFromAFilm() {
        // fetchMovies blocks until it returns; index 1 is the film with id 302.
        Movies movie = RepositoryProvider.fetchMovies().get(1);
        PreviewProgram.Builder portrait = new PreviewProgram.Builder();
        movie.copyToBuilder(portrait);
        ContentValues values = portrait.build().toContentValues();
        assertEquals("Последний рейс", values.getAsString(PreviewPrograms.COLUMN_TITLE));
        // The genre column holds the country and the genres joined by a spaced middle dot.
        assertEquals("США  ·  боевик, триллер", values.getAsString("genre"));
        assertEquals("3.4", values.getAsString(PreviewPrograms.COLUMN_REVIEW_RATING));
        // 125 minutes in milliseconds: 125 × 60,000 = 7,500,000.
        assertEquals(125 * 60_000, (int) values.getAsInteger(PreviewPrograms.COLUMN_DURATION_MILLIS));
        assertEquals("302", values.getAsString(PreviewPrograms.COLUMN_CONTENT_ID));
        assertEquals(server.base() + "/posters/302.png", values.getAsString(PreviewPrograms.COLUMN_POSTER_ART_URI));
        // Without the preference, the poster uses the 2:3 portrait image.
        assertEquals(PreviewPrograms.ASPECT_RATIO_2_3, (int) values.getAsInteger(PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO));
        // With wide_poster on, the same film writes the -wide image as its thumbnail with a 16:9
        // aspect ratio.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wide_poster", true).commit();
        PreviewProgram.Builder wide = new PreviewProgram.Builder();
        movie.copyToBuilder(wide);
        values = wide.build().toContentValues();
        assertEquals(server.base() + "/posters/302-wide.png", values.getAsString(PreviewPrograms.COLUMN_THUMBNAIL_URI));
        assertEquals(PreviewPrograms.ASPECT_RATIO_16_9, (int) values.getAsInteger(PreviewPrograms.COLUMN_THUMBNAIL_ASPECT_RATIO));
    }
}
