/*
 * Checks OnlineDetailsActivity, which takes a payload of source=id pairs, fetches each source's
 * entries from a StubServer and lists the variants in its adapter. open starts the screen by
 * component name, polls until the adapter holds the expected count, then idles a little longer so
 * that a request which should not happen would still show. The tests compare variant ids in order,
 * the grid's span count on phone and TV, and the log entry written for an entry without an id.
 */
package ru.welbero.kinotrend.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.JsonParser;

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
import org.robolectric.shadows.ShadowLog;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.model.Media;

@RunWith(RobolectricTestRunner.class)
public class OnlineDetailsActivityTest {
    /**
     * Started anew for each test, so changes to its "online" data last for one test only.
     */
    private FilmServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the screen by its component name and waits until the sources' variants are listed. */
    private OnlineDetailsActivity open(String payload, int expected) throws InterruptedException {
        // The payload lists sources as "name=id" joined by semicolons; in both tests with two
        // sources, the alloha variants come before the collaps ones whatever the payload order.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), OnlineDetailsActivity.class.getName())
                .putExtra("title", "Северный ветер").putExtra("payload", payload);
        OnlineDetailsActivity activity = Robolectric.buildActivity(OnlineDetailsActivity.class, intent).setup().get();
        // Up to 500 rounds of 10 ms, stopping once the expected count is reached; reaching the
        // limit does not fail here, so the asserts report a short list.
        for (int i = 0; i < 500 && activity.adapter.items.size() < expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 20; i++) { // a request that should not have been made has time to answer
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static List<String> variants(OnlineDetailsActivity activity) {
        List<String> ids = new ArrayList<>();
        for (Media.MediaItem item : activity.adapter.items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void listsTheVariantsOfBothSources() throws Exception {
        OnlineDetailsActivity activity = open("collaps=301;alloha=301", 3);
        assertEquals(List.of("a301-1", "a301-2", "c301-1"), variants(activity));
        assertEquals(1, ((GridLayoutManager) activity.binding.container.getLayoutManager()).getSpanCount());
        // After setup the list has laid out all three rows as children.
        assertEquals(3, activity.binding.container.getChildCount());
        TextView details = activity.binding.container.getChildAt(2).findViewById(R.id.details);
        // Child 2 is the collaps variant; its details line joins the audio and the source name
        // with a middle dot.
        assertEquals("Многоголосый · collaps", details.getText().toString());
    }

    @Test
    public void anEntryWithoutIdIsReportedWithoutARequest() throws Exception {
        // Adds an entry under id "-1" whose only variant has a null token and resolution.
        server.data.getAsJsonObject("online").add("-1", JsonParser.parseString(
                "{\"alloha\":[{\"audio\":\"Дубляж\",\"id\":\"x\",\"token\":null,\"resolution\":null}]}"));
        // Only the single collaps variant is waited for, since the -1 source yields none.
        OnlineDetailsActivity activity = open("alloha=-1;collaps=301", 1);
        assertEquals(List.of("c301-1"), variants(activity));
        // The first log entry under tag OnlineDetails names the source and the id.
        assertTrue(ShadowLog.getLogsForTag("OnlineDetails").get(0).msg.contains("[alloha, -1]"));
    }

    @Test
    public void aTvShowsTwoColumnsOfVariantsInOrder() throws Exception {
        // device_tv true switches the grid to two columns.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("device_tv", true).commit();
        // Replaces the alloha list of film 304 with four variants in mixed order.
        server.data.getAsJsonObject("online").getAsJsonObject("304").add("alloha", JsonParser.parseString(
                "[{\"audio\":\"Оригинал\",\"id\":\"o720\",\"resolution\":\"720\"},"
                        + "{\"audio\":\"Дубляж\",\"id\":\"d\",\"resolution\":null},"
                        + "{\"audio\":\"Дубляж\",\"id\":\"d720\",\"resolution\":\"720\"},"
                        + "{\"audio\":\"Дубляж\",\"id\":\"d1080\",\"resolution\":\"1080\"}]"));
        OnlineDetailsActivity activity = open("alloha=304;collaps=301", 5);
        // Dubbed variants come before the original, and within one audio by resolution from 1080
        // down to none; the collaps variant comes last.
        assertEquals(List.of("d1080", "d720", "d", "o720", "c301-1"), variants(activity));
        assertEquals(2, ((GridLayoutManager) activity.binding.container.getLayoutManager()).getSpanCount());
    }
}
