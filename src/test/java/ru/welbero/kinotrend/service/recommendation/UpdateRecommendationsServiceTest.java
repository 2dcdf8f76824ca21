/*
 * Tests the notification path for recommendations: the IntentService posts one recommendation card
 * per film on a device that reports the leanback and fire_tv features. The test starts the service
 * and polls the shadow NotificationManager for up to about five seconds until six cards are
 * posted. It then checks the first card's category, title, text, running time and poster, and
 * checks that its content intent opens VideoDetailsActivity for that film.
 */
package ru.welbero.kinotrend.service.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import filmserver.FilmServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import recommendation.RecommendationBuilder;
import ru.welbero.kinotrend.StubServer;
import ru.welbero.kinotrend.ui.tv.VideoDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateRecommendationsServiceTest {
    private FilmServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postsOneRecommendationPerFilm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both features are set before the service starts, so the run sees them.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        shadowOf(app.getPackageManager()).setSystemFeature("amazon.hardware.fire_tv", true);
        // started as the alarm starts it: the intent is handled on the service's own worker thread
        Intent start = new Intent(app, UpdateRecommendationsService.class);
        // create starts the IntentService's worker thread, and onStartCommand queues the intent to
        // it. The notifications therefore arrive asynchronously, which is why the loop below polls
        // for them.
        Robolectric.buildIntentService(UpdateRecommendationsService.class, start).create().get().onStartCommand(start, 0, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        // Allows up to 500 rounds of 10 ms and stops once six cards are present.
        for (int i = 0; i < 500 && posted.size() < 6; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        }
        assertEquals(6, posted.size());
        Notification card = posted.get(0);
        assertEquals(Notification.CATEGORY_RECOMMENDATION, card.category);
        assertEquals("Северный ветер", card.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Драма, приключения · Россия, Норвегия", card.extras.getString(Notification.EXTRA_TEXT));
        // The running time here is in seconds: 112 × 60 = 6,720.
        assertEquals(112 * 60L, card.extras.getBundle(RecommendationBuilder.EXTRA_CONTENT_INFO).getLong(RecommendationBuilder.KEY_RUNNING_TIME));
        assertNotNull("the poster from the server", card.getLargeIcon());
        // getSavedIntent recovers the Intent that the PendingIntent wraps.
        Intent details = shadowOf(card.contentIntent).getSavedIntent();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("content://ru.welbero.kinotrend/video/301", details.getDataString());
        // The default value is 0, so a missing id extra fails this assertion.
        assertEquals(301, details.getIntExtra("id", 0));
    }
}
