/*
 * Key listener that moves focus along the title bar buttons. Kind 0 sends right to sort, kind 1
 * sends left to search and right to settings, and other kinds send left to sort and right back to
 * search, so focus cycles search, sort, settings and then wraps around.
 */
package app.tv.ui2;

import android.view.KeyEvent;
import android.view.View;

import ru.welbero.kinotrend.presenter.CustomTitleView;

import runtime.Intrinsics;

public final class TitleKeyListener implements View.OnKeyListener {
    public final int kind;
    public final CustomTitleView titleView;

    public TitleKeyListener(CustomTitleView customTitleView, int i) {
        this.kind = i;
        this.titleView = customTitleView;
    }

    // Moves focus between the title buttons on D-pad left (21) and right (22) presses.
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int kind = this.kind;
        CustomTitleView customTitleView = this.titleView;
        boolean handled = false;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(keyEvent, "event");
                // Only ACTION_DOWN (0) is acted on, so one press moves focus once. The matching
                // key-up and every other key return false and fall through to normal focus
                // handling, and that includes left for this kind.
                if (i != 22 || keyEvent.getAction() != 0) {
                    return false;
                }
                customTitleView.sortButton.requestFocus();
                handled = true;
                return handled;
            case 1:
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(keyEvent, "event");
                if (i == 21) {
                    if (keyEvent.getAction() != 0) {
                        return false;
                    }
                    customTitleView.searchButton.requestFocus();
                } else {
                    if (i != 22 || keyEvent.getAction() != 0) {
                        return false;
                    }
                    customTitleView.settingsButton.requestFocus();
                }
                // Returning true consumes the press, so the framework does not also move focus on
                // its own.
                return true;
            default:
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(keyEvent, "event");
                if (i == 21) {
                    if (keyEvent.getAction() != 0) {
                        return false;
                    }
                    customTitleView.sortButton.requestFocus();
                } else {
                    if (i != 22 || keyEvent.getAction() != 0) {
                        return false;
                    }
                    // Right from this kind wraps around to the search button.
                    customTitleView.searchButton.requestFocus();
                }
                return true;
        }
    }
}
