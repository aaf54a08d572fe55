/*
 * Turns an index into a call of the stored two-argument action with that index and the list
 * element at it; an index outside the list makes List.get throw.
 */
package com.torsano.ui.home;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IndexedItemInvoker implements Function1 {
    public final Function2 action;
    public final List items;

    public IndexedItemInvoker(Function2 action, List items) {
        this.action = action;
        this.items = items;
    }

    @Override
    public Object invoke(Object index) {
        int idx = ((Number) index).intValue();
        return this.action.invoke(idx, this.items.get(idx));
    }
}
