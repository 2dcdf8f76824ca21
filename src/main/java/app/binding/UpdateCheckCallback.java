/*
 * Serves as a one-argument callback for the FirstLaunch update flow, chosen by the mode fixed at
 * construction. Mode 0 takes an Upd result, stores KTUseMirror as false and, when the Upd version
 * is newer than the installed one, shows a new-version dialog, otherwise hides the logo. Mode 1
 * takes an Exception, stores KTUseMirror as true and hides the progress bar and the logo. Any
 * other mode takes a number and posts it to the UI thread as a ProgressUpdate.
 */
package app.binding;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import d8.Intrinsics;

import androidx.appcompat.app.AlertDialog;

import text.StringUtils;


import rating.RatingOptions;

import kotlin.Unit;

import progress.ProgressUpdate;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Upd;
import ru.welbero.kinotrend.ui.FirstLaunch;

import versioning.Version;

public final class UpdateCheckCallback extends Lambda implements Function1 {
    public final int mode;
    public final FirstLaunch launch;

    public UpdateCheckCallback(FirstLaunch launch, int mode) {
        super(1);
        this.mode = mode;
        this.launch = launch;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.mode;
        FirstLaunch launch = this.launch;
        switch (i) {
            case 0:
                Upd upd = (Upd) obj;
                Intrinsics.h(upd, "result");
                int resultInit = FirstLaunch.INIT_FLAG;
                SharedPreferences.Editor editor = launch.getPrefs().edit();
                Intrinsics.g(editor, "editor");
                editor.putBoolean("KTUseMirror", false);
                editor.apply();
                Version newVersion = new Version(upd.getShort_version());
                String current_version = RatingOptions.versionName;
                // The installed version is RatingOptions.versionName, with "2.3.8" given to
                // defaultIfEmpty as the default.
                String installedVersion = StringUtils.defaultIfEmpty(current_version, "2.3.8");
                // Only a compareTo result above zero shows the dialog; an equal or older Upd
                // version goes straight to hideLogo.
                if ((newVersion.compareTo(new Version(installedVersion)) > 0 ? 1 : 0) != 0) {
                    launch.getBinding().progressBar.setIndeterminate(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(launch);
                    // Not cancelable, so the dialog closes only through one of its buttons.
                    builder.setCancelable(false);
                    builder.setTitle(launch.getString(R.string.new_version));
                    builder.setMessage(upd.getRelease_notes());
                    String string = launch.getString(R.string.install);
                    UpdateInstallListener installListener = new UpdateInstallListener(launch, upd);
                    builder.setPositiveButton(string, installListener);
                    // A forced install gets no deny button; otherwise deny uses
                    // FirstLaunchDialogClickListener mode 2, which hides the logo.
                    if (!upd.getForced_install()) {
                        builder.setNegativeButton(launch.getString(R.string.deny),
                                new FirstLaunchDialogClickListener(launch, 2));
                    }
                    builder.create().show();
                } else {
                    FirstLaunch.hideLogo(launch);
                }
                return unit;
            case 1:
                Exception error = (Exception) obj;
                Intrinsics.h(error, "error");
                int errorInit = FirstLaunch.INIT_FLAG;
                SharedPreferences.Editor errorEditor = launch.getPrefs().edit();
                Intrinsics.g(errorEditor, "editor");
                errorEditor.putBoolean("KTUseMirror", true);
                errorEditor.apply();
                error.printStackTrace();
                // 4 is View.INVISIBLE, which hides the bar but keeps its space in the layout.
                launch.getBinding().progressBar.setVisibility(4);
                FirstLaunch.hideLogo(launch);
                return unit;
            default:
                // runOnUiThread lets this run from any thread, such as the download loop of
                // MirrorDownloadTask.
                launch.runOnUiThread(new ProgressUpdate(((Number) obj).intValue(), 3, launch));
                return unit;
        }
    }
}
