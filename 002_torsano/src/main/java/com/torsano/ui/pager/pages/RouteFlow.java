/*
 * Chains onto a MutableStateFlowWithRoute, so whatever its PollIndexCollector passes on is handed
 * to a NullableIndexCollector before it reaches the caller's collector.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class RouteFlow implements Flow
{
	public final MutableStateFlowWithRoute routeFlow;

	public RouteFlow(MutableStateFlowWithRoute mutableStateFlowWithRoute)
	{
		routeFlow = mutableStateFlowWithRoute;
	}

	/**
	 * Returns the inner collect's suspension marker unchanged, and otherwise Unit.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = routeFlow.collect(
			new NullableIndexCollector(flowCollector), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
