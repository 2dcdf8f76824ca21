/*
 * Handles the option buttons of the FirstLaunch screen, chosen by the mode fixed at construction.
 * Modes 0 and 1 answer the device question: both set flag_device to true, store device_tv as true
 * or false and show the second choice. Mode 2 and any higher mode answer the sort question: they
 * store sort_by as date or rating and start the update check.
 */
package app.binding;

import android.content.SharedPreferences;
import android.view.View;

import d8.Intrinsics;

import ru.welbero.kinotrend.ui.FirstLaunch;

public final class FirstLaunchOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final FirstLaunch launch;

    public FirstLaunchOptionClickListener(FirstLaunch launch, int mode) {
        this.mode = mode;
        this.launch = launch;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Mode 0 shows the second choice before its edits are saved and mode 1 after;
                // either way the values are queued with apply.
                int tvInit = FirstLaunch.INIT_FLAG;
                Intrinsics.h(this.launch, "this$0");
                this.launch.showSecondChoice();
                SharedPreferences.Editor tvEditor = this.launch.getPrefs().edit();
                tvEditor.putBoolean("device_tv", true);
                // flag_device is set whichever device is picked, so it only records that the
                // question was answered.
                tvEditor.putBoolean("flag_device", true);
                tvEditor.apply();
                return;
            case 1:
                int mobileInit = FirstLaunch.INIT_FLAG;
                Intrinsics.h(this.launch, "this$0");
                SharedPreferences.Editor mobileEditor = this.launch.getPrefs().edit();
                mobileEditor.putBoolean("device_tv", false);
                mobileEditor.putBoolean("flag_device", true);
                mobileEditor.apply();
                this.launch.showSecondChoice();
                return;
            case 2:
                int dateInit = FirstLaunch.INIT_FLAG;
                Intrinsics.h(this.launch, "this$0");
                SharedPreferences.Editor dateEditor = this.launch.getPrefs().edit();
                dateEditor.putString("sort_by", "date");
                dateEditor.apply();
                this.launch.startUpdateCheck();
                return;
            default:
                // Any mode above 2 lands here and stores rating.
                int ratingInit = FirstLaunch.INIT_FLAG;
                Intrinsics.h(this.launch, "this$0");
                SharedPreferences.Editor ratingEditor = this.launch.getPrefs().edit();
                ratingEditor.putString("sort_by", "rating");
                ratingEditor.apply();
                this.launch.startUpdateCheck();
                return;
        }
    }
}
