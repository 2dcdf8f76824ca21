package functions;

/**
 * Adapter: kotlin.jvm.functions.Function1 (kotlin-stdlib), a function of one argument.
 */
public interface SingleArgFunction<P, R> extends kotlin.jvm.functions.Function1<P, R> {
}
