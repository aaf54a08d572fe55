/*
 * Trims each string, drops the ones left empty and removes duplicates, returning a new list.
 */
package com.torsano.cliprefactoring.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class StringListUtils {
    public static final List trimNonBlankDistinct(Iterable strings) {
        // Pre-sized to the input's size when it is a Collection, otherwise to 10.
        Collection trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(strings, 10));
        for (Object item : strings) {
            // Every element must be a String, or the cast throws ClassCastException.
            String it = (String) item;
            trimmed.add(StringsKt.trim(it).toString());
        }
        Collection nonEmpty = new ArrayList();
        for (Object element : trimmed) {
            String it = (String) element;

            if (it.length() > 0) {
                nonEmpty.add(element);
            }
        }
        // distinct keeps the first occurrence in order; for example [" a", "b ", "a", " "] becomes
        // [a, b].
        return CollectionsKt.distinct((Iterable) nonEmpty);
    }
}
