package support;

/**
 * Adapter: stands for kotlin.jvm.internal.Ref.ObjectRef (kotlin-stdlib), a mutable cell that
 * lambdas share, with its element under the name value as the TV filter and search code reads it.
 */
public final class StringHolder {
    public Object value;
}
