/*
 * Forwards focus changes on filter-screen views to FilterActivity.updateFocusStyle. All five
 * switch branches make the same call with the same arguments, so the type passed in does not
 * change the result.
 */
package app.tv.ui;

import android.view.View;

import runtime.Intrinsics;

import ru.welbero.kinotrend.ui.tv.FilterActivity;

public final class FilterFocusListener implements View.OnFocusChangeListener {
    /**
     * Read only by the switch below; every value, including those outside 0 to 3, ends in the same
     * call.
     */
    public final int type;
    public final FilterActivity filterActivity;

    public FilterFocusListener(FilterActivity filterActivity, int type) {
        this.type = type;
        this.filterActivity = filterActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (type) {
            default: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.filterActivity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Fails at once if the view is null, before the style update runs.
                Intrinsics.checkNotNullExpressionValue(view, "v");
                // hasFocus is passed through unchanged, so the activity handles both gaining and
                // losing focus.
                activity.updateFocusStyle(view, hasFocus);
                break;
            }
            case 2: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.filterActivity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                activity.updateFocusStyle(view, hasFocus);
                break;
            }
            case 1: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.filterActivity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                activity.updateFocusStyle(view, hasFocus);
                break;
            }
            case 0: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.filterActivity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                activity.updateFocusStyle(view, hasFocus);
                break;
            }
            case 3: {
                final int initialIndex = FilterActivity.INITIAL_INDEX;
                final FilterActivity activity = this.filterActivity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "v");
                activity.updateFocusStyle(view, hasFocus);
            }
        }
    }
}
