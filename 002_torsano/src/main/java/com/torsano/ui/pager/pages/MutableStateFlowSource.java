/*
 * Exposes a MutableStateFlow as a plain Flow, sending its values through a NonNullMapCollector
 * wrapped around the caller's collector.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MutableStateFlowSource implements Flow
{
	public final MutableStateFlow stateFlow;

	public MutableStateFlowSource(MutableStateFlow flow)
	{
		stateFlow = flow;
	}

	/**
	 * Creates that wrapper anew on each call and returns the upstream suspension marker or Unit.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new NonNullMapCollector(flowCollector), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
