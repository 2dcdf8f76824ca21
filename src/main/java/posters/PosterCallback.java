package posters;

import kotlin.jvm.functions.Function1;

/**
 * Callbacks of a loaded poster bitmap, chosen by mode. Mode 9 hands the bitmap on to the callback
 * it wraps.
 */
public final class PosterCallback implements Function1<Object, Object> {
    public final int mode;
    public final Object target;

    public PosterCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object invoke(Object bitmap) {
        switch (mode) {
            default: {
                return ((Function1<Object, Object>) target).invoke(bitmap);
            }
        }
    }
}
