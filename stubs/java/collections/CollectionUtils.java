package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Adapter: kotlin.collections.CollectionsKt (kotlin-stdlib) under the name the search provider
 * calls; each member hands on to the real one.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> T last(List<? extends T> list) {
        return CollectionsKt.last(list);
    }
}
