package listener;

import android.content.Intent;
import android.view.View;

import ru.welbero.kinotrend.ui.tv.FilterActivity;
import ru.welbero.kinotrend.ui.tv.VerticalGridActivity;

/**
 * Click handler of a sort button; mode 8 is the TV grid's title bar, which opens the filter
 * screen.
 */
public final class SortClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public SortClickListener(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 8 acts, and other modes ignore the click. With mode 8, host must be a
        // VerticalGridActivity, or the cast throws ClassCastException.
        switch (mode) {
            case 8: {
                VerticalGridActivity activity = (VerticalGridActivity) host;
                activity.startActivity(new Intent(activity, FilterActivity.class));
                break;
            }
        }
    }
}
