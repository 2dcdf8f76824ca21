/*
 * Routes focus changes on MainActivity views to updateFilterStyle, passing the view and its new
 * focus state so the activity can restyle the focused filter control.
 */
package app.ui.listeners;

import android.view.View;

import runtime.Intrinsics;

import ru.welbero.kinotrend.ui.mobile.MainActivity;

public final class MainFocusListener implements View.OnFocusChangeListener {
    /**
     * Chooses among five switch branches, yet every branch, including the default, makes the
     * identical call, so mode has no effect on behavior.
     */
    public final int mode;
    public final MainActivity activity;

    /**
     * z is true when the view gains focus and false when it loses it; the value is passed through
     * unchanged.
     */
    @Override
    public void onFocusChange(View view, boolean z) {
        switch (this.mode) {
            case 0: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                this.activity.updateFilterStyle(view, z);
                return;
            }
            case 1: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                this.activity.updateFilterStyle(view, z);
                return;
            }
            case 2: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                this.activity.updateFilterStyle(view, z);
                return;
            }
            case 3: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                this.activity.updateFilterStyle(view, z);
                return;
            }
            default: {
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                this.activity.updateFilterStyle(view, z);
                return;
            }
        }
    }

    /**
     * Keeps a reference to the activity for as long as the listener is attached, and any int is
     * accepted as mode.
     */
    public MainFocusListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }
}
