/*
 * Exposes a StateFlow as a Flow whose values go through a PageIdMatchCollector given both the
 * caller's collector and the stored StoryPageViewModel.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class ContextualStateFlow implements Flow
{
	public final StateFlow stateFlow;
	public final StoryPageViewModel handler;

	public ContextualStateFlow(StateFlow flow, StoryPageViewModel myHandler)
	{
		stateFlow = flow;
		handler = myHandler;
	}

	/**
	 * A new collector wrapper per call keeps collections independent; the upstream suspension
	 * marker is returned so the caller suspends, and otherwise Unit.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new PageIdMatchCollector(flowCollector, handler), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
