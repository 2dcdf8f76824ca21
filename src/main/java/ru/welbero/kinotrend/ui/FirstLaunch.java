/*
 * Runs the app's first screen and takes the user through start-up steps recorded in shared
 * preferences. onCreate shows a terms dialog until "flag_respons" is set, then a choice between
 * two device options until "flag_device" is set, and after that starts an update check on a worker
 * thread. The listeners and callbacks made here each get this activity and an index that tells
 * them apart. hideLogo ends the splash with an animation, and openNextScreen picks the TV or phone
 * screen from "device_tv".
 */
package ru.welbero.kinotrend.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;

import common.AppUtils;

import databinding.FirstLaunchBinding;

import dialog.DialogBuilder;
import dialog.DialogParams;

import ru.welbero.kinotrend.ui.mobile.MainActivity;

import app.binding.FirstLaunchDialogClickListener;
import app.binding.FirstLaunchOptionClickListener;
import app.binding.UpdateCheckCallback;

import focus.FocusScaleListener;

import ru.welbero.kinotrend.ui.tv.VerticalGridActivity;

import utils.TitleUtils;

import injection.DependencyLookup;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import lazyinit.LazyHolder;

import repository.RepositoryProvider;
import repository.UpdateTask;

import settings.SettingsStore;

import tasks.LoadTask;

import threads.WorkerThread;

public final class FirstLaunch extends AppCompatActivity {
    public static final int FLAGS_NONE;
    /** The name the listeners read FLAGS_NONE under. */
    public static final int INIT_FLAG = 0;
    /**
     * The binding and the preferences are built through AppUtils.lazy from the objects given in
     * the constructor and read only through the getters at the end.
     */
    public final LazyHolder binding;
    public final LazyHolder prefs;
    public final FocusScaleListener focusListener;

    static {
        FLAGS_NONE = 0;
    }

    public FirstLaunch() {
        binding = AppUtils.lazy(3, new LoadTask(9, this));
        prefs = AppUtils.lazy(1, new DependencyLookup(this, null, null, 3));
        // A single focus listener is shared by all four option views.
        focusListener = new FocusScaleListener(2, this);
    }

    /**
     * Static and given the activity; the label is hidden at once, and after the logo shrinks to
     * nothing over 500 ms openNextScreen runs and finishes this activity.
     */
    public static final void hideLogo(FirstLaunch launch) {
        launch.getBinding().splashLabel.setVisibility(4);
        launch.getBinding().logo.animate().scaleX(0.0f).scaleY(0.0f).setDuration(500L)
                .withEndAction(launch::openNextScreen).start();
    }

    /**
     * From API 24 a FileProvider content URI is used, with the package name plus ".updater" as its
     * authority; getUriForFile throws rather than returning null, and that is not caught here.
     * false comes back only on the older path, after a failed Uri.fromFile has been reported.
     */
    public static final boolean openApkInstaller(FirstLaunch launch, File file) {
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean result = true;
        Uri uri = null;
        if (sdkVersion >= 24) {
            uri = FileProvider.getUriForFile(launch, launch.getPackageName() + ".updater", file);
        } else {
            try {
                uri = Uri.fromFile(file);
            } catch (Exception e1) {
                AppUtils.getCrashReporter().recordException(e1);
            }
        }
        if (uri == null) {
            result = false;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            // setDataAndTypeAndNormalize lowercases the scheme and MIME type before the installer
            // sees them.
            intent.setDataAndTypeAndNormalize(uri, "application/vnd.android.package-archive");
            intent.setFlags(268435457);
            launch.startActivity(intent);
        }
        return result;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SettingsStore.reset("KT", "use_repo");
        // With saving filters turned off in the settings, every start begins with no filters, as
        // the 2.2.9 splash screen does.
        if (!getPrefs().getBoolean("filter_save", true)) {
            getPrefs().edit().putString("filter_country", "").putString("filter_genre", "")
                    .putString("filter_quality", "").putString("filter_r", "0").apply();
        }
        // This first getBinding call builds the layout; the panels are arranged before
        // setContentView at the end attaches the root.
        getBinding().loadingPanel.setVisibility(0);
        getBinding().deviceChoicePanel.setVisibility(8);
        getBinding().secondChoicePanel.setVisibility(8);
        if (!getPrefs().getBoolean("flag_respons", false)) {
            // The dialog cannot be cancelled, so the user must answer it; the accept and deny
            // listeners differ only by index, 0 and 1.
            DialogBuilder dialog = new DialogBuilder(this);
            dialog.params.cancelable = false;
            DialogBuilder dialog1 = dialog.setTitle(getString(ru.welbero.kinotrend.R.string.terms_of_use));
            String splashText = getString(ru.welbero.kinotrend.R.string.splash_respons);
            dialog1.params.message = splashText;
            String acceptText = getString(ru.welbero.kinotrend.R.string.accept);
            FirstLaunchDialogClickListener acceptListener = new FirstLaunchDialogClickListener(this, 0);
            DialogParams params = dialog1.params;
            params.positiveText = acceptText;
            params.positiveListener = acceptListener;
            String denyText = getString(ru.welbero.kinotrend.R.string.deny);
            FirstLaunchDialogClickListener denyListener = new FirstLaunchDialogClickListener(this, 1);
            params.negativeText = denyText;
            params.negativeListener = denyListener;
            dialog1.create().show();
        } else if (!getPrefs().getBoolean("flag_device", false)) {
            showDeviceChoice();
        } else {
            startUpdateCheck();
        }
        // Runs on every branch, so the dialog opens over this layout.
        setContentView(getBinding().root);
    }

    /**
     * Returns at once: UpdateTask runs on a WorkerThread and reports through the two callbacks,
     * which differ only by index.
     */
    public final void startUpdateCheck() {
        getBinding().deviceChoicePanel.setVisibility(8);
        getBinding().secondChoicePanel.setVisibility(8);
        getBinding().loadingPanel.setVisibility(0);
        RepositoryProvider provider = RepositoryProvider.INSTANCE;
        UpdateCheckCallback successCallback = new UpdateCheckCallback(this, 0);
        UpdateCheckCallback errorCallback = new UpdateCheckCallback(this, 1);
        UpdateTask task = new UpdateTask(errorCallback, successCallback, 1);
        new WorkerThread(task).start();
    }

    /**
     * Sets up options 0 and 1; on a television the second option takes focus, so the remote starts
     * there.
     */
    public final void showDeviceChoice() {
        getBinding().loadingPanel.setVisibility(8);
        getBinding().deviceChoicePanel.setVisibility(0);
        LinearLayout deviceFirst = getBinding().deviceFirstOption;
        Intrinsics.checkNotNullExpressionValue(deviceFirst, "this");
        TitleUtils.applyFocusStyle(deviceFirst);
        deviceFirst.setFocusable(true);
        FocusScaleListener focus = focusListener;
        deviceFirst.setOnFocusChangeListener(focus);
        deviceFirst.setOnClickListener(new FirstLaunchOptionClickListener(this, 0));
        LinearLayout deviceSecond = getBinding().deviceSecondOption;
        deviceSecond.setOnFocusChangeListener(focus);
        deviceSecond.setFocusable(true);
        TitleUtils.applyFocusStyle(deviceSecond);
        deviceSecond.setOnClickListener(new FirstLaunchOptionClickListener(this, 1));
        if (TitleUtils.isTelevision(this)) {
            deviceSecond.requestFocus();
        }
    }

    /**
     * Sets up options 2 and 3 the same way, but unlike showDeviceChoice gives no option focus.
     */
    public final void showSecondChoice() {
        getBinding().deviceChoicePanel.setVisibility(8);
        getBinding().secondChoicePanel.setVisibility(0);
        LinearLayout secondFirst = getBinding().secondChoiceFirstOption;
        secondFirst.setFocusable(true);
        TitleUtils.applyFocusStyle(secondFirst);
        FocusScaleListener focus = focusListener;
        secondFirst.setOnFocusChangeListener(focus);
        secondFirst.setOnClickListener(new FirstLaunchOptionClickListener(this, 2));
        LinearLayout secondSecond = getBinding().secondChoiceSecondOption;
        secondSecond.setFocusable(true);
        TitleUtils.applyFocusStyle(secondSecond);
        secondSecond.setOnFocusChangeListener(focus);
        secondSecond.setOnClickListener(new FirstLaunchOptionClickListener(this, 3));
    }

    /**
     * The end of the first launch: the TV grid when "device_tv" is set, otherwise the phone's main
     * screen; this screen is finished so that back does not return to it.
     */
    public final void openNextScreen() {
        if (getPrefs().getBoolean("device_tv", false)) {
            startActivity(new Intent(this, VerticalGridActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) prefs.getValue();
    }

    public final FirstLaunchBinding getBinding() {
        return (FirstLaunchBinding) binding.getValue();
    }
}
