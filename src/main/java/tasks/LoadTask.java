package tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import repository.RepositoryProvider;

import support.StringHolder;

/**
 * Deferred loads, chosen by mode, run as a Kotlin function. Mode 8 loads the movie list on the
 * calling thread (the search provider's worker) into the holder's value.
 */
public final class LoadTask implements Function0<Object> {
    public final int mode;
    public final Object target;

    public LoadTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            default: {
                ((StringHolder) target).value = RepositoryProvider.fetchMovies();
                return Unit.INSTANCE;
            }
        }
    }
}
