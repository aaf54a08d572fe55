/*
 * Exposes a StateFlow as a Flow whose values pass through a NegatingCollector wrapping the
 * caller's collector.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowSource implements Flow
{
	public final StateFlow stateFlow;

	public StateFlowSource(StateFlow flow)
	{
		stateFlow = flow;
	}

	/**
	 * Makes a new wrapper per call; the suspension marker is returned unchanged, and otherwise
	 * Unit.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new NegatingCollector(flowCollector), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
