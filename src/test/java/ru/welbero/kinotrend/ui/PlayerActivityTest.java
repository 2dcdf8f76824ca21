package ru.welbero.kinotrend.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private FilmServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the player as the trailer buttons do: the trailer's address as data, the title extra. */
    private ActivityController<PlayerActivity> start(String file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        if (file != null) {
            intent.setData(Uri.parse(server.base() + "/files/" + file));
        }
        intent.putExtra("title", "Северный ветер / Трейлер");
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    /** Runs the main looper, and with it the player's clock, until the player is ready. */
    private static PlayerActivity ready(ActivityController<PlayerActivity> controller) throws InterruptedException {
        ExoPlayer player = controller.get().player;
        for (int i = 0; i < 500 && player.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        return controller.get();
    }

    @Test
    public void aServedTrailerBecomesReadyAndIsReleasedOnLeaving() throws Exception {
        for (String file : new String[] {"trailer.mp4", "trailer.m3u8"}) {
            ActivityController<PlayerActivity> controller = start(file);
            PlayerActivity activity = ready(controller);
            ExoPlayer player = activity.player;
            assertEquals(file.endsWith(".m3u8") ? MimeTypes.APPLICATION_M3U8 : null,
                    player.getCurrentMediaItem().localConfiguration.mimeType);
            assertEquals(1000, player.getDuration());
            Tracks.Group video = player.getCurrentTracks().getGroups().get(0);
            assertEquals(C.TRACK_TYPE_VIDEO, video.getType());
            assertEquals(64, video.getTrackFormat(0).width);
            assertEquals("Северный ветер / Трейлер", ((TextView) activity.findViewById(R.id.videoTitle)).getText().toString());
            assertSame(player, activity.playerView.getPlayer());

            controller.pause().stop();
            assertNull(activity.player);
            assertTrue(player.isReleased());
            assertNull(activity.playerView.getPlayer());
            controller.destroy();
        }
    }

    @Test
    public void withoutADataUriNoPlayerIsSetUp() {
        PlayerActivity activity = start(null).get();
        assertNull(activity.player);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backHidesTheControlsWhilePlayingElseTwoPressesLeave() throws Exception {
        PlayerActivity activity = ready(start("trailer.mp4"));
        activity.playerView.showController();
        activity.findViewById(R.id.exo_play_pause).performClick();
        assertTrue(activity.player.isPlaying());
        activity.onBackPressed();
        assertFalse(activity.playerView.isControllerFullyVisible());
        assertEquals(0, activity.backPressCount);
        assertNull(ShadowToast.getLatestToast());

        activity.player.pause();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_to_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        assertFalse("two seconds apart, the count starts again", activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAspectButtonCyclesTheResizeModesAndTheQualityButtonListsTheVideoTracks() throws Exception {
        PlayerActivity activity = ready(start("trailer.mp4"));
        List<Integer> modes = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.exo_aspect).performClick();
            modes.add(activity.playerView.getResizeMode());
        }
        assertEquals(List.of(1, 2, 3, 4, 0), modes);
        assertTrue(activity.playerView.isControllerFullyVisible());

        View quality = activity.findViewById(R.id.exo_quality);
        assertEquals(View.VISIBLE, quality.getVisibility());
        quality.performClick();
        Dialog dialog = activity.fullscreenDialog;
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        List<String> items = new ArrayList<>();
        collectItems(dialog.getWindow().getDecorView(), items);
        assertEquals("64 × 36, 0.01 Mbps", items.get(items.size() - 1));
    }

    private static void collectItems(View view, List<String> items) {
        if (view instanceof CheckedTextView) {
            items.add(((CheckedTextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectItems(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }
}
