package core;

import kotlin.Unit;

/**
 * Adapter: kotlin.Unit (kotlin-stdlib), the result of a function that returns nothing.
 */
public final class UnitResult {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitResult() {
    }
}
