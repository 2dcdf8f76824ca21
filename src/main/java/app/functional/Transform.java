package app.functional;

import functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Transform maps a single input value to one output value.
 */
public interface Transform extends Function1<Object, Object> {
    Object apply(Object value);

    /** Kotlin calls a function type through invoke. */
    @Override
    default Object invoke(Object value) {
        return apply(value);
    }
}
