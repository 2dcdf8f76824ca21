/*
 * Declares a function type combining two Object values into one result.
 */
package app.functional;

import functions.Function;

public interface BiTransform extends Function {
    Object combine(Object a, Object b);
}
