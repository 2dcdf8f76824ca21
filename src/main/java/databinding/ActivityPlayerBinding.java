package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.media3.ui.PlayerView;

import ru.welbero.kinotrend.R;

/** View binding of layout activity_player, written like a generated one. */
public final class ActivityPlayerBinding {
    public final View root;
    public final PlayerView playerView;

    private ActivityPlayerBinding(View root, PlayerView playerView) {
        this.root = root;
        this.playerView = playerView;
    }

    public View getRoot() {
        return this.root;
    }

    public static ActivityPlayerBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_player, null, false);
        return new ActivityPlayerBinding(root, (PlayerView) root.findViewById(R.id.player_view));
    }
}
