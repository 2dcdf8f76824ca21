package ref;

/**
 * Adapter: stands for kotlin.jvm.internal.Ref.ObjectRef (kotlin-stdlib, a final class), a mutable
 * cell that lambdas share; element is its value.
 */
public final class StringHolder {
    public Object element;
}
