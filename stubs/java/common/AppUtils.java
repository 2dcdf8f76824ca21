package common;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import lazyinit.LazyHolder;

/**
 * Adapter: kotlin.LazyKt.lazy (kotlin-stdlib) with the thread-safety mode given as its ordinal
 * plus one (1 SYNCHRONIZED, 2 PUBLICATION, 3 NONE), and the crash reporter (a stand-in, see
 * CrashReporter).
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static <T> LazyHolder<T> lazy(int mode, Function0<? extends T> initializer) {
        return new LazyHolder<>(LazyKt.lazy(LazyThreadSafetyMode.values()[mode - 1], initializer));
    }

    public static CrashReporter getCrashReporter() {
        return CrashReporter.INSTANCE;
    }
}
