package support;

/**
 * Adapter: kotlin.jvm.internal.Lambda (kotlin-stdlib), the base of a lambda with its arity.
 */
public abstract class LambdaBase<R> extends kotlin.jvm.internal.Lambda<R> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
