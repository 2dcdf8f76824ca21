package delegates;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import lazy.LazyHolder;

/**
 * Adapter: kotlin.LazyKt.lazy(LazyThreadSafetyMode, Function0) (kotlin-stdlib) under the name the
 * app calls; the mode comes as the enum's ordinal plus one (1 = SYNCHRONIZED, 3 = NONE).
 */
public final class Lazies {
    private Lazies() {
    }

    public static <T> LazyHolder<T> lazy(int mode, Function0<? extends T> initializer) {
        return new LazyHolder<>(LazyKt.lazy(LazyThreadSafetyMode.values()[mode - 1], initializer));
    }
}
