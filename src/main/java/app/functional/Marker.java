/*
 * Declares a Function subtype that adds no methods of its own.
 */
package app.functional;

import functions.Function;

public interface Marker extends Function {
}
