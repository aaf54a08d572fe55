/*
 * Function0 returning a new, empty Object array whose length equals the number of held flows; an
 * empty flows array gives length 0.
 */
package com.torsano.ui.search;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.Flow;

public final class FlowArrayFactory implements Function0 {
    public final Flow[] flows;

    public FlowArrayFactory(Flow[] flowArr) {
        this.flows = flowArr;
    }

    @Override
    public final Object invoke() {
        return new Object[this.flows.length];
    }
}
