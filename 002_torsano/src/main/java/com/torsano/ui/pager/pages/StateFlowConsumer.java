/*
 * Exposes a StateFlow as a Flow whose values reach the caller's collector through a
 * PageMatchCollector that also holds a PagerViewModel.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowConsumer implements Flow
{
	public final StateFlow stateFlow;
	public final PagerViewModel consumer;

	public StateFlowConsumer(StateFlow flow, PagerViewModel myConsumer)
	{
		stateFlow = flow;
		consumer = myConsumer;
	}

	/**
	 * Builds that wrapper per call, then hands back the suspension marker unchanged, or Unit once
	 * collection returns.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new PageMatchCollector(flowCollector, consumer), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
