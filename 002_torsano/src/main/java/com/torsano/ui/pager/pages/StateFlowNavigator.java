/*
 * Exposes a StateFlow as a Flow whose values go through a StringEqualityMapper given both the
 * caller's collector and the stored PageFragment.
 */
package com.torsano.ui.pager.pages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowNavigator implements Flow
{
	public final StateFlow stateFlow;
	public final PageFragment navigator;

	public StateFlowNavigator(StateFlow flow, PageFragment myNavigator)
	{
		stateFlow = flow;
		navigator = myNavigator;
	}

	/**
	 * Each collection gets its own mapper; the upstream suspension marker passes back unchanged so
	 * the caller suspends, and otherwise Unit is returned.
	 */
	public final Object collect(FlowCollector flowCollector, Continuation continuation)
	{
		Object result = ((Flow) stateFlow).collect(
			new StringEqualityMapper(flowCollector, navigator), continuation
		);
		if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result; return Unit.INSTANCE;
	}
}
