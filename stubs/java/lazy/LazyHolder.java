package lazy;

import kotlin.Lazy;

/** Adapter: kotlin.Lazy (kotlin-stdlib), the value delegates.Lazies.lazy hands back. */
public final class LazyHolder<T> implements Lazy<T> {
    private final Lazy<T> lazy;

    public LazyHolder(Lazy<T> lazy) {
        this.lazy = lazy;
    }

    @Override
    public T getValue() {
        return this.lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return this.lazy.isInitialized();
    }
}
