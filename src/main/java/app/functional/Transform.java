package app.functional;

import functions.Function;

/**
 * Transform maps a single input value to one output value.
 */
public interface Transform extends Function {
    Object apply(Object value);
}
