/*
 * Exposes a MutableStateFlow as a plain Flow whose values pass through a PollIndexCollector
 * holding both the caller's collector and a PageCountsSource; RouteFlow stacks a further collector
 * on top of this one.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MutableStateFlowWithRoute implements Flow
{
	public final MutableStateFlow stateFlow;
	public final PollViewModel route;

	public MutableStateFlowWithRoute(MutableStateFlow flow, PollViewModel pageData)
	{
		stateFlow = flow;
		route = pageData;
	}

	/**
	 * Builds the wrapper per call and returns either the suspension marker or Unit.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new PollIndexCollector(flowCollector, route), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
