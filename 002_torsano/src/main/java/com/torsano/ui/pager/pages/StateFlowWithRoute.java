/*
 * Turns a StateFlow into a Flow whose values pass through a PollVotesCollector that receives the
 * caller's collector and the held PageCountsSource.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowWithRoute implements Flow
{
	public final StateFlow stateFlow;
	public final PollViewModel route;

	public StateFlowWithRoute(StateFlow flow, PollViewModel pageData)
	{
		stateFlow = flow;
		route = pageData;
	}

	/**
	 * Makes one new wrapper per collect call; the suspension marker is forwarded so the caller
	 * suspends, and otherwise Unit is returned.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new PollVotesCollector(flowCollector, route), continuation
		);

		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
