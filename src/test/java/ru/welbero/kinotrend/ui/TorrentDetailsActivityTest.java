/*
 * Exercises TorrentDetailsActivity against a StubServer: opened by an id extra or by a kinotrend
 * deep link, it loads the film's torrents into a RecyclerView. open waits for the adapter through
 * DetailActivityTest.waitFor, then measures and lays the list out at 1080×1920 so that rows exist
 * as view holders. The tests check a row's texts, that a click opens its magnet or shows a toast
 * when no app takes it, the long-press menu's copy and share entries, filtering by stored
 * qualities and audio, and the handling of non-numeric links and short names.
 */
package ru.welbero.kinotrend.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import filmserver.FilmServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.model.Torrent;
import ru.welbero.kinotrend.ui.mobile.DetailActivityTest;

import ui.cards.TorrentAdapter;
import ui.cards.TorrentViewHolder;

@RunWith(RobolectricTestRunner.class)
public class TorrentDetailsActivityTest {
    private FilmServer server;
    private Context context;
    private SharedPreferences preferences;
    private TorrentDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView open(Intent intent) throws InterruptedException {
        activity = Robolectric.buildActivity(TorrentDetailsActivity.class, intent).setup().get();
        // The list and its adapter appear only after the load, so both are checked before use.
        DetailActivityTest.waitFor(() -> activity.recyclerView != null && activity.recyclerView.getAdapter() != null);
        RecyclerView list = activity.recyclerView;
        // Without this measure and layout the RecyclerView has no children, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The types of the torrents the list shows for the film, in their order. */
    private List<String> types(int id) throws InterruptedException {
        RecyclerView list = open(new Intent(context, TorrentDetailsActivity.class).putExtra("id", id));
        List<String> types = new ArrayList<>();
        // Reads the adapter's torrents, which are already filtered and ordered.
        for (Torrent torrent : ((TorrentAdapter) list.getAdapter()).torrents) {
            types.add(torrent.getType());
        }
        return types;
    }

    @Test
    public void aDeepLinkListsTheFilmsTorrentsAndARowOpensItsMagnet() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kinotrend://app.example/opentorrent/301"));
        // Confirms the manifest routes the link to this activity before it is built with an
        // explicit class.
        assertEquals(TorrentDetailsActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        RecyclerView list = open(link.setClassName(context, TorrentDetailsActivity.class.getName()));
        // Film 301 lists two torrents, the 2160p one first.
        assertEquals(2, list.getAdapter().getItemCount());
        TorrentViewHolder row = (TorrentViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("WEB-DL 2160p  |  Лицензия", row.nameText.getText().toString());
        assertEquals("the date as dd.mm.yyyy", "01.02.2024 / Лицензия", row.descText.getText().toString());
        // The size is formatted with the platform Formatter, so the expectation follows the same
        // units and locale.
        assertEquals(Formatter.formatFileSize(context, 17179869184L), row.sizeText.getText().toString());
        assertEquals("Сиды: 64 / Пиры: 9", row.infoText.getText().toString());
        assertNotNull(row.icon.getDrawable());

        row.itemView.performClick();
        Intent magnet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("magnet:?xt=urn:btih:0000000000000000000000000000000000000002&dn=kt2"), magnet.getData());
        assertEquals("[KT] Северный ветер (2023) / WEB-DL 2160", magnet.getStringExtra("title"));
        // From here Robolectric refuses starts that no activity matches, so the second click finds
        // no app and shows the no_app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.itemView.performClick();
        assertEquals(context.getString(ru.welbero.kinotrend.R.string.no_app), ShadowToast.getTextOfLatestToast());
    }

    /** Long-presses the row and picks the item of its menu. */
    private void pick(View row, int item) {
        row.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu has six entries; entry 3 copies the magnet and entry 4 shares the torrent file
        // link.
        assertEquals(6, menu.getListView().getCount());
        // A null view is passed; the click handler receives only the position and id.
        menu.getListView().performItemClick(null, item, item);
    }

    @Test
    public void aLongPressCopiesOrSharesTheLinkOrMagnet() throws Exception {
        // Child 0 of the laid-out list is the first row.
        View row = open(new Intent(context, TorrentDetailsActivity.class).putExtra("id", 302)).getChildAt(0);
        pick(row, 3);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("magnet:?xt=urn:btih:0000000000000000000000000000000000000004&dn=kt4",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        pick(row, 4);
        // The started intent is a chooser whose EXTRA_INTENT holds the ACTION_SEND with the link.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(server.base() + "/kinozal/download/4.torrent", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void keepsTheStoredQualitiesAndAudioBestFirst() throws Exception {
        // With no stored qualities, film 302 shows both rips, 1080 before 720.
        assertEquals(List.of("BDRip 1080", "BDRip 720"), types(302));
        // filter_quality holds bracketed types joined by commas; only the listed types remain.
        preferences.edit().putString("filter_quality", "[BDRip 720]").commit();
        assertEquals(List.of("BDRip 720"), types(304));
        preferences.edit().putString("filter_quality", "[BDRip 720],[BDRemux 2160]").commit();
        // The kept types are ordered best first, not in their stored order.
        assertEquals(List.of("BDRemux 2160", "BDRip 720"), types(304));
        // hide_pm_audio also drops the BDRip 720 entry, leaving only BDRemux 2160.
        preferences.edit().putBoolean("hide_pm_audio", true).commit();
        assertEquals(List.of("BDRemux 2160"), types(304));
    }

    @Test
    public void aLinkWhoseLastSegmentIsNoIdIsRejected() {
        // A last path segment that is not a number ends the screen at once.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kinotrend://app.example/opentorrent/north-wind"));
        activity = Robolectric.buildActivity(TorrentDetailsActivity.class, link).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNameOfFewerPartsThanUsualStillShowsItsRow() throws Exception {
        // Gives the first torrent of the first movie a name of only two parts.
        server.data.getAsJsonArray("movies").get(0).getAsJsonObject().getAsJsonArray("torrents").get(0)
                .getAsJsonObject().addProperty("name", "Северный ветер / WEB-DL (1080p)");
        RecyclerView list = open(new Intent(context, TorrentDetailsActivity.class).putExtra("id", 301));
        TorrentViewHolder row = (TorrentViewHolder) list.findViewHolderForAdapterPosition(1);
        // The row is still shown, built from the type and the film title found in that name.
        assertEquals("WEB-DL  | Северный ветер", row.nameText.getText().toString());
    }
}
