/*
 * Robolectric tests of the TV details screen, run with landscape television resource qualifiers at
 * 960 by 540 dp so the TV layouts are used. Each test starts the film server, builds
 * VideoDetailsActivity from an intent carrying either a film id or an ACTION_VIEW link, and waits
 * with SearchTest.waitFor until the details fragment has a view and its poster image holds a
 * drawable. The checks then look for shown texts with SearchTest.find, read visibilities by view
 * id, and click the trailer and torrent actions to inspect the intents they start.
 */
package ru.welbero.kinotrend.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.welbero.kinotrend.ui.tv.SearchTest.find;
import static ru.welbero.kinotrend.ui.tv.SearchTest.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import filmserver.FilmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.ui.TorrentDetailsActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class DetailsTest {
    private FilmServer server;
    private VideoDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the details screen and gives its view once the film's row and poster are there. */
    private View open(Intent intent) throws InterruptedException {
        activity = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        // A one-element array lets the lambda store the fragment it found, because a lambda can
        // capture only effectively final locals.
        VideoDetailsFragment[] fragment = {null};
        // The poster drawable is the last condition, so the checks run after the film's data and
        // image are applied; SearchTest.waitFor stops at its limit without failing, and getView
        // below then fails if the fragment never appeared.
        waitFor(() -> (fragment[0] = (VideoDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.details_fragment)) != null && fragment[0].getView() != null
                && ((ImageView) fragment[0].getView().findViewById(R.id.details_overview_image)).getDrawable() != null);
        return fragment[0].getView();
    }

    private View open(int id) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("id", id));
    }

    private int visibility(View details, int id) {
        return details.findViewById(id).getVisibility();
    }

    @Test
    public void theDetailsShowTheFilmAndItsActionsOpenTheTrailerAndTheTorrents() throws Exception {
        View details = open(301);
        // Each text is passed as the assert's message, so a hidden field names itself in the
        // failure.
        for (String text : new String[] {"Северный ветер (2023)", "North Wind", "7.4", "7.1", "1:52", "09.11.2023",
                "PG-13", "12+", "Ветер знает дорогу домой"}) {
            assertEquals(text, View.VISIBLE, find(details, text).getVisibility());
        }
        // The actions are found by their label, and find needs the whole text to match.
        find(details, "Трейлер").performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("ru.welbero.kinotrend.ui.PlayerActivity", player.getComponent().getClassName());
        assertEquals(Uri.parse(server.base() + "/files/trailer.mp4"), player.getData());
        assertEquals("Северный ветер / Трейлер", player.getStringExtra("title"));
        find(details, "Торрент").performClick();
        Intent torrents = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorrentDetailsActivity.class.getName(), torrents.getComponent().getClassName());
        assertEquals(301, torrents.getIntExtra("id", 0));
    }

    @Test
    public void theOpenDetailLinkOpensTheSameDetails() throws Exception {
        // A view link ending in the film id must open the same details that an id extra opens.
        View details = open(new Intent(Intent.ACTION_VIEW, Uri.parse("kinotrend://app.example/opendetail/304")));
        assertNotNull(find(details, "Орбита (2024)"));
        assertNotNull(find(details, "Тишина громче любого крика"));
        // The activity rewrites its own intent: the id from the link's path becomes the "id" extra
        // and the data is dropped.
        assertEquals(304, activity.getIntent().getIntExtra("id", 0));
        assertNull(activity.getIntent().getData());
    }

    @Test
    public void emptyFieldsAndAMissingTrailerAreHidden() throws Exception {
        // Film 305 has no IMDb rating, length, MPAA rating or trailer, so those views are gone
        // while its other rating and its age limit stay.
        View details = open(305);
        assertEquals(View.VISIBLE, find(details, "6.1").getVisibility());
        assertEquals(View.GONE, visibility(details, R.id.lb_details_rating_imdb));
        assertEquals(View.GONE, visibility(details, R.id.lb_details_rating_im));
        assertEquals(View.GONE, visibility(details, R.id.lb_details_time));
        assertEquals(View.GONE, visibility(details, R.id.lb_details_time_img));
        assertEquals(View.GONE, visibility(details, R.id.LLratingMPAA));
        assertEquals(View.VISIBLE, visibility(details, R.id.LLratingAgeLimits));
        // find ignores visibility, so null here means no view carries the trailer label at all.
        assertNull(find(details, "Трейлер"));
        assertNotNull(find(details, "Торрент"));
        // Focusing the description shows the whole text in place of the title lines.
        assertEquals(View.GONE, visibility(details, R.id.lb_details_description));
        // Focusing the scroll view swaps the short title lines for the full description.
        details.findViewById(R.id.lb_details_scroll).requestFocus();
        assertEquals(View.VISIBLE, visibility(details, R.id.lb_details_description));
        assertEquals(View.GONE, visibility(details, R.id.lb_details_description_title));
    }

    @Test
    public void aPremiereDateOfYearAndMonthIsShownAsItIs() throws Exception {
        // The first movie's premierDate is replaced with a year-month value before the screen
        // loads it, and that value must appear unchanged rather than as day.month.year.
        server.data.getAsJsonArray("movies").get(0).getAsJsonObject().addProperty("premierDate", "2023-11");
        assertNotNull(find(open(301), "2023-11"));
    }
}
