package support;

/**
 * Adapter: kotlin.jvm.internal.Lambda (kotlin-stdlib), the base of a lambda with its arity; its
 * result type is Object, so that a raw subclass can also implement a Function1 (Transform).
 */
public abstract class LambdaBase extends kotlin.jvm.internal.Lambda<Object> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
