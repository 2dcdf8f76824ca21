package functions;

/**
 * Adapter: kotlin.Function (kotlin-stdlib), the marker of function types, under the name the
 * app.functional interfaces extend.
 */
public interface Function<R> extends kotlin.Function<R> {
}
