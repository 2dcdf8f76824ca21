package app.binding;

import android.view.View;

import androidx.media3.ui.PlayerView;

import ru.welbero.kinotrend.ui.PlayerActivity;

public final class PlayerActivityHolder implements PlayerView.ControllerVisibilityListener {
    public final PlayerActivity activity;

    public PlayerActivityHolder(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    /** While a player is set up, the system bars show and hide with the controls. */
    @Override
    public final void onVisibilityChanged(int visibility) {
        if (this.activity.player != null) {
            this.activity.setFullscreen(visibility != View.VISIBLE);
        }
    }
}
