/*
 * Exposes a MutableStateFlow as a read-only Flow whose values reach the caller's collector only by
 * way of a FalseValueFilterCollector.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FalseValueFilterFlow implements Flow
{
	public final MutableStateFlow stateFlow;

	public FalseValueFilterFlow(MutableStateFlow flow)
	{
		stateFlow = flow;
	}

	/**
	 * A fresh wrapper is built on every call; the suspension marker is passed back unchanged so
	 * the caller suspends, and otherwise Unit signals completion.
	 */
	public final Object collect(final FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new FalseValueFilterCollector(flowCollector), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
