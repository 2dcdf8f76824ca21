package initializers;

import databinding.ActivityPlayerBinding;

import kotlin.jvm.functions.Function0;

import ru.welbero.kinotrend.ui.PlayerActivity;

/** The initializers handed to delegates.Lazies.lazy, by mode. */
public final class LazyInitializer implements Function0<Object> {
    public final int mode;
    public final PlayerActivity activity;

    public LazyInitializer(int mode, PlayerActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            default:
                // Mode 10: PlayerActivity's view binding.
                return ActivityPlayerBinding.inflate(this.activity.getLayoutInflater());
        }
    }
}
