/*
 * Exposes a MutableStateFlow as a plain Flow, routing every emitted value through an
 * AdFilterCollector that wraps the caller's collector.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MutableStateFlowMapper implements Flow
{
	public final MutableStateFlow stateFlow;

	public MutableStateFlowMapper(MutableStateFlow flow)
	{
		stateFlow = flow;
	}

	/**
	 * A new wrapper is made per call; a suspension marker from the upstream collect is returned as
	 * is, and anything else becomes Unit.
	 */
	public final Object collect(final FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new AdFilterCollector(flowCollector), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
