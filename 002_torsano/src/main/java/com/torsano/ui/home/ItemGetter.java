/*
 * Reads the element at the given index and returns null; List.get throws when the index lies
 * outside the list.
 */
package com.torsano.ui.home;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ItemGetter implements Function1 {
    public final List items;

    public ItemGetter(List items) {
        this.items = items;
    }


    @Override
    public Object invoke(Object index) {
        int i = ((Number) index).intValue();

        this.items.get(i);
        return null;
    }

}
