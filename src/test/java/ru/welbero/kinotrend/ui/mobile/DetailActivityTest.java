/*
 * Robolectric tests of the phone's film details screen, reached the way a user reaches it: a
 * catalogue list is built in a bare host activity, a card is clicked, and the intent that click
 * starts is replayed into DetailActivity. Each test gets a film server from StubServer in setUp
 * and stops it in tearDown, so every load in between answers from that server. Loads answer on the
 * main looper, so waitFor idles it until the screen or an image is ready. The tests check the
 * shown fields, the hidden empty rows, the poster's full-size toggle and the intents of the
 * trailer, torrent and card-menu actions.
 */
package ru.welbero.kinotrend.ui.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.DetailBinding;

import filmserver.FilmServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.ui.TorrentDetailsActivity;

import ui.cards.MovieAdapter;
import ui.cards.MovieViewHolder;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Started before each test and stopped after it; its base address is the prefix the trailer
     * links are checked against.
     */
    private FilmServer server;
    /**
     * The activity that holds the list built by card; open and pick read the intents it started,
     * so card must run before either of them.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, where the loads answer, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of a 10 ms sleep followed by an idle give the condition about five seconds;
        // the sleep lets a load on another thread finish before the looper runs its answer.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test here when time ran out, so later asserts do not fail on a half-loaded
        // screen.
        assertTrue(done.getAsBoolean());
    }

    /** The card of the catalogue's film at this position, in the list the phone shows. */
    private View card(int position) {
        // A new host on each call, so the started-activity queue read afterwards holds only this
        // list's clicks.
        host = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Positions follow the order fetchMovies returns, which is not the sorted order of the
        // main screen; open(3) expects the film titled Орбита there.
        list.setAdapter(new MovieAdapter(RepositoryProvider.fetchMovies()));
        host.setContentView(list);
        // An exact 1080 by 8000 pixel measure and layout makes the list bind view holders without
        // a real screen; the large height lets the positions the tests use have bound holders, so
        // findViewHolderForAdapterPosition does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return ((MovieViewHolder) list.findViewHolderForAdapterPosition(position)).cardView;
    }

    private DetailBinding open(int position) throws InterruptedException {
        card(position).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Checks that the click targeted DetailActivity before the same intent, extras included,
        // is used to build the screen.
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Waits until the binding's root is attached to a parent, which the test treats as the
        // screen being filled.
        waitFor(() -> detail.binding.root.getParent() != null);
        return detail.binding;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aCardOpensItsFilmsDetailsAndTheirActions() throws Exception {
        DetailBinding binding = open(3);
        assertEquals("Орбита (2024)", text(binding.titleText));
        assertEquals("Orbit", text(binding.originalTitle));
        assertEquals("2:21", text(binding.lengthText));
        // The four ratings are joined with spaces, so a single failure message shows all of them.
        assertEquals("8.0 8.2 PG-13 16+", text(binding.imdbText) + " " + text(binding.kpText) + " "
                + text(binding.mpaaText) + " " + text(binding.ageText));
        assertEquals("Тишина громче любого крика", text(binding.sloganText));
        assertEquals("the date as dd.mm.yyyy", "22.03.2024", text(binding.premierText));
        assertEquals("фантастика, триллер", text(binding.genreText));
        assertEquals("СТРАНА: США, Великобритания", text(binding.countryText));
        assertEquals("РЕЖИССЕР: Peter Hale", text(binding.directorsText));
        assertEquals("В РОЛЯХ: Laura Stone, Adam Reyes", text(binding.actorsText));
        assertTrue(text(binding.descriptionText).length() > 0);
        // With a trailer present, focus starts on the trailer button; in
        // hidesTheRowsThatHaveNoValue it falls to the torrents button instead.
        assertTrue(binding.trailerButton.hasFocus());
        // The backdrop arrives later than the text, so the test waits until a decoded bitmap is in
        // the view.
        waitFor(() -> binding.backgroundImage.getDrawable() instanceof BitmapDrawable);

        // Clicking the poster swaps it for the full-size layout, and buttonSecond swaps the two
        // back.
        binding.posterImage.performClick();
        assertEquals(View.VISIBLE, binding.fullImageLayout.getVisibility());
        assertEquals(View.GONE, binding.posterImage.getVisibility());
        binding.buttonSecond.performClick();
        assertEquals(View.GONE, binding.fullImageLayout.getVisibility());
        assertEquals(View.VISIBLE, binding.posterImage.getVisibility());

        // The binding's root context is the DetailActivity itself, and the actions' intents are
        // read from that activity.
        DetailActivity detail = (DetailActivity) binding.root.getContext();
        binding.trailerButton.performClick();
        Intent trailer = shadowOf(detail).getNextStartedActivity();
        assertEquals("ru.welbero.kinotrend.ui.PlayerActivity", trailer.getComponent().getClassName());
        assertEquals(Uri.parse(server.base() + "/files/trailer.mp4"), trailer.getData());
        assertEquals("Орбита / Трейлер", trailer.getStringExtra("title"));
        binding.torrentsButton.performClick();
        Intent torrents = shadowOf(detail).getNextStartedActivity();
        assertEquals(TorrentDetailsActivity.class.getName(), torrents.getComponent().getClassName());
        // The torrents screen gets only the film's id, passed as the int extra "id".
        assertEquals(304, torrents.getIntExtra("id", 0));
    }

    @Test
    public void hidesTheRowsThatHaveNoValue() throws Exception {
        // The record at position 4 lacks a length, IMDb and MPAA ratings, a slogan and a trailer,
        // so those rows are gone while the Kinopoisk and premiere rows stay.
        DetailBinding binding = open(4);
        assertEquals("Дом у реки (2020)", text(binding.titleText));
        for (View row : new View[]{binding.lengthView, binding.imdbView, binding.mpaaView, binding.sloganText,
                binding.trailerButton, binding.extraButton}) {
            assertEquals(View.GONE, row.getVisibility());
        }
        assertEquals(View.VISIBLE, binding.kpView.getVisibility());
        assertEquals(View.VISIBLE, binding.premierLabel.getVisibility());
        // With the trailer button gone, the initial focus moves to the torrents button.
        assertTrue(binding.torrentsButton.hasFocus());
    }

    /** Picks the item of the card's long-press menu and returns what it started. */
    private Intent pick(View card, int item) {
        card.performLongClick();
        // The long press shows an AlertDialog titled with the card's film, and its list items are
        // the menu actions.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Северный ветер", text(menu.findViewById(androidx.appcompat.R.id.alertTitle)));
        // The item index is passed as both the position and the id.
        menu.getListView().performItemClick(null, item, item);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theCardMenuActsOnItsFilm() {
        // The same card is long-pressed three times; each pick reads only the next started intent,
        // so indexes 0, 1 and 2 map to trailer, torrents and web page.
        View card = card(0);
        Intent trailer = pick(card, 0);
        assertEquals("ru.welbero.kinotrend.ui.PlayerActivity", trailer.getComponent().getClassName());
        assertEquals(Uri.parse(server.base() + "/files/trailer.mp4"), trailer.getData());
        assertEquals("Северный ветер / Трейлер", trailer.getStringExtra("title"));
        Intent torrents = pick(card, 1);
        assertEquals(TorrentDetailsActivity.class.getName(), torrents.getComponent().getClassName());
        assertEquals(301, torrents.getIntExtra("id", 0));
        Intent page = pick(card, 2);
        // The third item is an ACTION_VIEW intent for the film's web page, whose path carries the
        // id 301.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("http://www.kinopoisk.ru/film/301/"), page.getData());
    }
}
