/*
 * Adapts a read-only StateFlow into a Flow whose values pass through a NullCheckCollector before
 * reaching the caller's collector.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class NullCheckFlow implements Flow
{
	public final StateFlow stateFlow;

	public NullCheckFlow(StateFlow flow)
	{
		stateFlow = flow;
	}

	/**
	 * Each collect wraps the given collector anew and returns either the suspension marker or
	 * Unit.
	 */
	public final Object collect(final FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new NullCheckCollector(flowCollector), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
