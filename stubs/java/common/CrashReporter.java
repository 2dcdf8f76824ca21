package common;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service (a recordException call of a hosted crash reporter),
 * which this build does not have: a recorded exception goes to the log.
 */
public final class CrashReporter {
    public static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    public void recordException(Throwable error) {
        Log.w("CrashReporter", "recorded exception", error);
    }
}
