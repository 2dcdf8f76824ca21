/*
 * Declares a Function subtype that produces an Object from no arguments.
 */
package app.functional;

import functions.Function;

public interface Supplier extends Function {
    Object get();
}
