package lazyinit;

import kotlin.Lazy;

/**
 * Adapter: kotlin.Lazy (kotlin-stdlib) under the name the screens' lazy fields have, handing on to
 * the real lazy value.
 */
public final class LazyHolder<T> implements Lazy<T> {
    private final Lazy<T> lazy;

    public LazyHolder(Lazy<T> lazy) {
        this.lazy = lazy;
    }

    @Override
    public T getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
