/*
 * Exposes a StateFlow as a Flow whose values pass through a StoryIdFilterCollector built from the
 * caller's collector and the held StoryPageViewModel.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class FilteredStateFlow implements Flow
{
	public final StateFlow stateFlow;
	public final StoryPageViewModel handler;

	public FilteredStateFlow(StateFlow flow, StoryPageViewModel myHandler)
	{
		stateFlow = flow;
		handler = myHandler;
	}

	/**
	 * The wrapper is rebuilt per collect; a suspended upstream collect returns the marker so
	 * suspension propagates, and any other result is reported as Unit.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new StoryIdFilterCollector(flowCollector, handler), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
