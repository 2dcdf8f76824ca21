package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Adapter: kotlin.collections.EmptyList (kotlin-stdlib), the list that emptyList() gives. */
public final class EmptyLists {
    public static final List<Object> INSTANCE = CollectionsKt.emptyList();

    private EmptyLists() {
    }
}
