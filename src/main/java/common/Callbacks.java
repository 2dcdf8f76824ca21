package common;

import kotlin.jvm.functions.Function1;

/**
 * Error callbacks of the background movie load that do nothing: the screen that passes one stays
 * as it is when the load fails.
 */
public final class Callbacks {
    private Callbacks() {
    }

    /**
     * Returns null, not Unit, so callers that use the result must accept null.
     */
    public static final Function1<Exception, Object> DEFAULT_CALLBACK = error -> null;

    public static final Function1<Exception, Object> DEFAULT_CALLBACK_2 = error -> null;
}
