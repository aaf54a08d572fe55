/*
 * Presents a StateFlow as a Flow whose values go through a PercentageRoundingCollector built with
 * the caller's collector and the stored PageCountsSource.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class RouteStateFlow implements Flow
{
	public final StateFlow stateFlow;
	public final PollViewModel route;

	public RouteStateFlow(StateFlow flow, PollViewModel pageData)
	{
		stateFlow = flow;
		route = pageData;
	}

	/**
	 * Each call makes its own wrapper; a suspended upstream collect hands back the marker, and any
	 * other outcome yields Unit.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new PercentageRoundingCollector(flowCollector, route), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
