/*
 * Wraps any Flow, not only a StateFlow, so that its values reach the caller through a
 * ProgressFlowCollector that also holds a StoryPageViewModel.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowWithContext implements Flow
{
	public final Flow flow;
	public final StoryPageViewModel handler;

	public FlowWithContext(Flow pageFlow, StoryPageViewModel myHandler)
	{
		flow = pageFlow;
		handler = myHandler;
	}

	/**
	 * Makes a fresh wrapper per call and returns either the suspension marker or Unit.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = flow.collect(
			new ProgressFlowCollector(flowCollector, handler), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
