/*
 * Click listener for the title bar buttons: kind 0 opens the search screen and any other kind
 * opens settings.
 */
package app.tv.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import ru.welbero.kinotrend.presenter.CustomTitleView;
import ru.welbero.kinotrend.ui.SettingsActivity;
import ru.welbero.kinotrend.ui.tv.SearchActivity;
import ru.welbero.kinotrend.ui.tv.VerticalGridActivity;

import runtime.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Context context;

    public NavigationClickListener(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0: {
                int noFlags = CustomTitleView.NO_FLAGS;
                Intrinsics.checkNotNullParameter(context, "$context");
                // The stored context must be able to start activities; a non-activity context
                // would need FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(new Intent(context, SearchActivity.class));
                return;
            }
            default: {
                int noFlags = CustomTitleView.NO_FLAGS;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intent intent = new Intent(context, (Class<?>) SettingsActivity.class);
                // Inside VerticalGridActivity the settings screen is launched from its grid
                // fragment with request code 1488, so the result comes back to that fragment's
                // onActivityResult; if the fragment has not been set, the click does nothing. Any
                // other context starts settings without waiting for a result.
                if (context instanceof VerticalGridActivity) {
                    Fragment fragment = ((VerticalGridActivity) context).gridFragment;
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 1488);
                        return;
                    }
                    return;
                }
                context.startActivity(intent);
                return;
            }
        }
    }
}
