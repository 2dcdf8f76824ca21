package functions;

/**
 * Adapter: kotlin.jvm.functions.Function1 (kotlin-stdlib), a function of one argument, as the
 * splash screen's lambdas implement it.
 */
public interface SingleArgFunction extends kotlin.jvm.functions.Function1<Object, Object> {
}
