/*
 * Handles a dialog button on the FirstLaunch screen, chosen by the mode fixed at construction:
 * mode 0 saves flag_respons as true, asks for storage permission and shows the device choice; mode
 * 1 finishes the activity; any other mode hides the logo.
 */
package app.binding;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import d8.Intrinsics;

import ru.welbero.kinotrend.ui.FirstLaunch;

import storage.DatabaseTransaction;

public final class FirstLaunchDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final FirstLaunch launch;

    public FirstLaunchDialogClickListener(FirstLaunch launch, int mode) {
        this.mode = mode;
        this.launch = launch;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // UpdateCheckCallback builds the deny button of its update dialog with mode 2, which falls
        // to the default branch.
        switch (this.mode) {
            case 0:
                int acceptInit = FirstLaunch.INIT_FLAG;
                Intrinsics.h(this.launch, "this$0");
                SharedPreferences.Editor editor = this.launch.getPrefs().edit();
                editor.putBoolean("flag_respons", true);
                // apply queues the write in the background, so the permission request and the next
                // screen do not wait on disk.
                editor.apply();
                DatabaseTransaction.requestStoragePermission(this.launch);
                this.launch.showDeviceChoice();
                return;
            case 1:
                int exitInit = FirstLaunch.INIT_FLAG;
                Intrinsics.h(this.launch, "this$0");
                this.launch.finish();
                return;
            default:
                Intrinsics.h(this.launch, "this$0");
                FirstLaunch.hideLogo(this.launch);
                return;
        }
    }
}
