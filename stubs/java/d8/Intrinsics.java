package d8;

/**
 * Adapter: kotlin.jvm.internal.Intrinsics (kotlin-stdlib) with the short member names the
 * app.binding classes call: h = checkNotNullParameter, g = checkNotNullExpressionValue,
 * e = checkNotNull, J = throwUninitializedPropertyAccessException.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static void e(Object object) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(object);
    }

    public static void g(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void h(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void J(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
