/*
 * Drives the first-launch screen under Robolectric against a StubServer, step by step: the terms
 * dialog, the device and sort choices stored in the default shared preferences, the update check,
 * its download, and the hand-off to the installer or to the next screen. Each test seeds
 * preferences through launch and may first edit the server's "update" JSON so that the check sees
 * a newer or forced version. Background work is awaited by polling the main looper in finish and
 * updateDialog. Exceptions thrown on app threads collect in crashes, which finish asserts empty.
 * The same flows are also run through SplashActivity, started by its component name.
 */
package ru.welbero.kinotrend.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import filmserver.FilmServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.StubServer;

/** The first launch, started as the launcher against the stand-in server, step by step. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    /**
     * Class names that finish returns for started intents; the tests compare against these.
     */
    static final String MAIN = "ru.welbero.kinotrend.ui.mobile.MainActivity";
    static final String GRID = "ru.welbero.kinotrend.ui.tv.VerticalGridActivity";

    /**
     * Started anew in setUp and stopped in tearDown, so edits to its data JSON last only for one
     * test.
     */
    FilmServer server;
    SharedPreferences prefs;
    /** The intents of the screens that the last finished activity started, in order. */
    LinkedList<Intent> started = new LinkedList<>();
    /** What the app's worker threads threw. */
    List<Throwable> crashes = new java.util.Vector<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The same preferences the app reads, so values written here are what the screen sees on
        // create.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The device's shared storage, which holds the Download folder.
        Path storage = ShadowEnvironment.addExternalDir("sdcard").toPath();
        // The legacy and the public external directory point at the same folder, so
        // Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) in the tests resolves
        // to the folder the download is checked in.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // Uncaught exceptions from any thread go into crashes instead of ending the run; tearDown
        // restores a null handler so later tests get the default behaviour.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.stop();
    }

    /**
     * Writes each given flag under the key at the same index: launch(true) sets only flag_respons,
     * while launch(true, true, true) also marks the device as chosen and as a TV. Keys past
     * flags.length keep whatever value they had, and at most three flags fit the keys array.
     */
    FirstLaunch launch(boolean... flags) {
        String[] keys = {"flag_respons", "flag_device", "device_tv"};
        for (int i = 0; i < flags.length; i++) {
            prefs.edit().putBoolean(keys[i], flags[i]).commit();
        }
        // setup() takes the activity through create, start and resume, so the terms dialog or the
        // update check has begun before this returns.
        return Robolectric.buildActivity(FirstLaunch.class).setup().get();
    }

    /**
     * The update descriptor the server answers; tests add short_version, download_url or
     * forced_install to it before launching.
     */
    JsonObject update() {
        return server.data.getAsJsonObject("update");
    }

    /** Runs the main thread (and its clock) until the screen ends: what it started, in order. */
    List<String> finish(Activity activity) throws InterruptedException {
        // Up to 300 rounds, each sleeping 10 ms of real time for worker threads and advancing the
        // looper clock by 100 ms for posted delays: at most about 3 s real and 30 s simulated time
        // before giving up.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked after the wait, so a worker-thread crash fails with its stack rather than as a
        // missing start.
        assertEquals(List.of(), crashes);
        started.clear();
        List<String> names = new LinkedList<>();
        // getNextStartedActivity returns the latest start first, so each is pushed to the front;
        // for the installer and then the grid, the loop sees the grid first and ends with
        // [installer, grid].
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.addFirst(next);
            // Intents without a component, such as the installer's ACTION_VIEW or the permission
            // screen, are named by their action.
            names.add(0, next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }

    /** Runs the main thread until the update check shows its dialog, which cannot be cancelled. */
    static AlertDialog updateDialog() throws InterruptedException {
        // Only runs queued tasks, without moving the clock, and stops at the first dialog shown or
        // after 300 rounds.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each update dialog in these tests must refuse dismissal by back press.
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    /**
     * Sets the all-files-access app op to errored for this package's uid, so the app sees that
     * access as not granted.
     */
    static void denyStorage() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), "ru.welbero.kinotrend", AppOpsManager.MODE_ERRORED);
    }

    /**
     * Idling after the click lets the button handler and anything it posts run before the test
     * asserts.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void termsUntilAcceptedThenTheDeviceChoice() {
        // No flags are written, so the terms are not yet accepted and the dialog shows on start.
        FirstLaunch denied = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Declining closes the screen and leaves flag_respons unset.
        click(dialog, Dialog.BUTTON_NEGATIVE);
        assertTrue(denied.isFinishing());
        assertFalse(prefs.getBoolean("flag_respons", false));

        // Without all-files access, accepting asks for it (API 30 and later) for the update download.
        denyStorage();
        FirstLaunch launch = launch();
        // The denied storage op is still in place, so accepting also opens the system screen for
        // all-files access for this package.
        click((AlertDialog) ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("flag_respons", false));
        // After acceptance the device choice shows at once while the loading panel stays hidden.
        assertEquals(View.VISIBLE, launch.getBinding().deviceChoicePanel.getVisibility());
        assertEquals(View.GONE, launch.getBinding().loadingPanel.getVisibility());
        Intent permission = shadowOf(launch).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, permission.getAction());
        assertEquals(Uri.parse("package:ru.welbero.kinotrend"), permission.getData());
    }

    @Test
    public void theDeviceChoiceStoresTheDeviceThenShowsTheSortChoice() {
        // Only flag_respons is set: no terms dialog, and the device choice is shown.
        FirstLaunch launch = launch(true);
        assertNull("terms already accepted", ShadowDialog.getLatestDialog());
        // The first device option is the TV: it stores device_tv true together with flag_device.
        launch.getBinding().deviceFirstOption.performClick();
        assertTrue(prefs.getBoolean("device_tv", false));
        assertTrue(prefs.getBoolean("flag_device", false));
        assertEquals(View.GONE, launch.getBinding().deviceChoicePanel.getVisibility());
        assertEquals(View.VISIBLE, launch.getBinding().secondChoicePanel.getVisibility());
    }

    @Test
    public void theSortChoiceStoresTheOrderAndAnEqualVersionOpensThePhoneScreen() throws Exception {
        FirstLaunch launch = launch(true);
        // The second device option is the phone; the second sort option stores "rating", shows the
        // loading panel and starts the check.
        launch.getBinding().deviceSecondOption.performClick();
        launch.getBinding().secondChoiceSecondOption.performClick();
        assertEquals("rating", prefs.getString("sort_by", null));
        assertEquals(View.VISIBLE, launch.getBinding().loadingPanel.getVisibility());
        // The served version counts as current, so no dialog appears and MainActivity is the only
        // start.
        assertEquals(List.of(MAIN), finish(launch));
        assertNull(ShadowDialog.getLatestDialog());
        // A check that succeeds leaves KTUseMirror false; a failed check sets it (see
        // aLaterStartSkipsTheChoicesAndAFailedCheckSetsTheMirrorFlag).
        assertFalse(prefs.getBoolean("KTUseMirror", true));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // With this version the check offers an update.
        update().addProperty("short_version", "2.3.10");
        // All three flags are set, so the check runs at once and, the device being a TV, the grid
        // follows.
        FirstLaunch launch = launch(true, true, true);
        AlertDialog dialog = updateDialog();
        // The update is not forced, so the deny button stays visible.
        assertEquals(View.VISIBLE, dialog.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
        click(dialog, Dialog.BUTTON_POSITIVE);

        // The installer opens on the download; an update that is not forced goes on to the app.
        assertEquals(List.of(Intent.ACTION_VIEW, GRID), finish(launch));
        Intent installer = started.get(0);
        // The APK is handed over through the app's content provider with read permission granted,
        // not as a file URI.
        assertEquals(Uri.parse("content://ru.welbero.kinotrend.updater/download/KinoTrend-2.3.10.apk"), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "KinoTrend-2.3.10.apk");
        // The saved bytes match the fixture APK the server serves, even though the file carries
        // the offered version in its name.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/KinoTrend-2.3.8.apk")), Files.readAllBytes(apk.toPath()));
        // The bar reads 100 once the whole body has been written.
        assertEquals(100, launch.getBinding().progressBar.getProgress());
    }

    @Test
    public void aDownloadCutShortIsReportedAndNotHandedToTheInstaller() throws Exception {
        // Binds an ephemeral loopback port; the handler declares 1000 bytes but writes 100 and
        // closes, so the client sees the body end early.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[100]);
            exchange.close();
        });
        cut.start();
        update().addProperty("short_version", "2.3.10");
        // The download now comes from the cut server instead of the stub.
        update().addProperty("download_url", "http://127.0.0.1:" + cut.getAddress().getPort() + "/update.apk");
        FirstLaunch launch = launch(true, true, true);
        click(updateDialog(), Dialog.BUTTON_POSITIVE);
        // After the short download the app goes on to the grid and starts no installer.
        assertEquals(List.of(GRID), finish(launch));
        assertEquals(launch.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        // The partial file is not left in the Download folder.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "KinoTrend-2.3.10.apk").exists());

        // The 2.2.9 screen's download, too, goes on to the app instead of to the installer.
        ShadowDialog.reset();
        // Clears the first run's dialog and toast, so the ones checked next come from the splash.
        ShadowToast.reset();
        // The flags from the first launch are still in preferences, so the splash goes straight to
        // the update check.
        SplashActivity splash = splash();
        click(updateDialog(), Dialog.BUTTON_POSITIVE);
        assertEquals(List.of(GRID), finish(splash));
        // The cut server is stopped only once the splash's download has run.
        cut.stop(0);
        assertEquals(launch.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void denyGoesOnButAForcedUpdateHasNoDeny() throws Exception {
        // A two-part version string is still offered as newer.
        update().addProperty("short_version", "2.10");
        // device_tv is false, so the phone screen follows.
        FirstLaunch launch = launch(true, true, false);
        // Denying an update that is not forced goes on to MainActivity.
        click(updateDialog(), Dialog.BUTTON_NEGATIVE);
        assertEquals(List.of(MAIN), finish(launch));

        ShadowDialog.reset();
        // A forced update hides the deny button and leaves install as the only way on.
        update().addProperty("forced_install", true);
        launch(true, true, false);
        AlertDialog forced = updateDialog();
        assertEquals(View.GONE, forced.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, forced.getButton(Dialog.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void installingWithoutStorageAccessAsksForItAndGoesOn() throws Exception {
        update().addProperty("short_version", "2.4");
        denyStorage();
        FirstLaunch launch = launch(true, true, false);
        // With storage access denied, install opens the permission screen first and then goes on
        // to the phone screen.
        click(updateDialog(), Dialog.BUTTON_POSITIVE);
        assertEquals(List.of(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, MAIN), finish(launch));
    }

    @Test
    public void aLaterStartSkipsTheChoicesAndAFailedCheckSetsTheMirrorFlag() throws Exception {
        // Points the update check at a path the server does not serve, so the check fails.
        prefs.edit().putString("url_update", server.base() + "/gone").commit();
        // All flags are set, so neither the terms nor the choices appear.
        FirstLaunch launch = launch(true, true, true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, launch.getBinding().deviceChoicePanel.getVisibility());
        assertEquals(View.GONE, launch.getBinding().secondChoicePanel.getVisibility());
        assertEquals(List.of(GRID), finish(launch));
        // The failed check sets KTUseMirror, yet the app still goes on to the grid.
        assertTrue(prefs.getBoolean("KTUseMirror", false));
        // INVISIBLE rather than GONE: the bar is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, launch.getBinding().progressBar.getVisibility());
    }

    @Test
    public void withSavingFiltersOffAStartClearsThem() {
        // Seeds two filters; with filter_save unset, the first start keeps them.
        prefs.edit().putString("filter_genre", "Драма").putString("filter_r", "7").commit();
        launch();
        assertEquals("Драма", prefs.getString("filter_genre", ""));
        // With filter_save false a start resets the genre to an empty string and the rating to
        // "0".
        prefs.edit().putBoolean("filter_save", false).commit();
        launch();
        assertEquals("", prefs.getString("filter_genre", null));
        assertEquals("0", prefs.getString("filter_r", null));
    }

    /** SplashActivity, the same screen from version 2.2.9, started by its component name. */
    SplashActivity splash() {
        // Built from an intent that names its component explicitly.
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent().setClassName("ru.welbero.kinotrend", "ru.welbero.kinotrend.ui.SplashActivity")).setup().get();
    }

    @Test
    public void theOldSplashRunsTheSameChoices() throws Exception {
        SplashActivity splash = splash();
        // On a first run the old screen shows the same non-cancellable terms dialog.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(terms).isCancelable());
        click(terms, Dialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("flag_respons", false));
        assertEquals(View.VISIBLE, splash.findViewById(ru.welbero.kinotrend.R.id.splash_content).getVisibility());
        // The mobile option stores device_tv false and sets flag_device.
        splash.binding.splashMobile.performClick();
        assertFalse(prefs.getBoolean("device_tv", true));
        assertTrue(prefs.getBoolean("flag_device", false));
        assertEquals(View.VISIBLE, splash.binding.sortContent.getVisibility());
        splash.binding.sortByDate.performClick();
        assertEquals("date", prefs.getString("sort_by", null));
        // It starts again, now with the update check: the same version goes on to the phone screen.
        assertEquals(List.of(SplashActivity.class.getName()), finish(splash));
        ShadowDialog.reset();
        // The second instance finds the same version and goes on to MainActivity without a dialog.
        assertEquals(List.of(MAIN), finish(splash()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theOldSplashInstallsANewerVersion() throws Exception {
        update().addProperty("short_version", "2.4");
        // Terms and device are marked done, while device_tv stays unset.
        prefs.edit().putBoolean("flag_respons", true).putBoolean("flag_device", true).commit();
        SplashActivity splash = splash();
        AlertDialog dialog = updateDialog();
        // The old screen's dialog also has a neutral button besides deny.
        assertEquals(View.VISIBLE, dialog.getButton(Dialog.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
        click(dialog, Dialog.BUTTON_POSITIVE);
        // Waits for the first start, the installer, since this screen does not finish after
        // handing the download over.
        for (int i = 0; i < 300 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent installer = shadowOf(splash).getNextStartedActivity();
        assertEquals(Uri.parse("content://ru.welbero.kinotrend.updater/download/KinoTrend-2.4.apk"), installer.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags());
        // restartOnResume makes the splash run the check again when the user returns from the
        // installer.
        assertTrue("checks again on return", splash.restartOnResume);
    }
}
