/*
 * Forwards focus changes on a view to DetailActivity.setHighlightBackground, passing the view and
 * whether it gained focus, so the activity can restyle the focused element.
 */
package app.ui.listeners;

import android.view.View;

import runtime.Intrinsics;

import ru.welbero.kinotrend.ui.mobile.DetailActivity;

public final class DetailFocusListener implements View.OnFocusChangeListener {
    /**
     * Selects a switch branch, but every branch makes the same call, so each value, including ones
     * outside 0 and 1, behaves alike.
     */
    public final int mode;
    public final DetailActivity activity;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int currentMode = this.mode;
        DetailActivity detailActivity = this.activity;
        switch (currentMode) {
            case 0: {
                int noIdValue = DetailActivity.NO_ID_VALUE;
                Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                detailActivity.setHighlightBackground(view, hasFocus);
                break;
            }
            case 1: {
                int noIdValue = DetailActivity.NO_ID_VALUE;
                Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                detailActivity.setHighlightBackground(view, hasFocus);
                break;
            }
            default: {
                int noIdValue = DetailActivity.NO_ID_VALUE;
                Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                detailActivity.setHighlightBackground(view, hasFocus);
                break;
            }
        }
    }

    /**
     * The activity is held for the listener's lifetime, and mode is stored as given with no range
     * check.
     */
    public DetailFocusListener(DetailActivity detailActivity, int mode) {
        this.mode = mode;
        this.activity = detailActivity;
    }
}
