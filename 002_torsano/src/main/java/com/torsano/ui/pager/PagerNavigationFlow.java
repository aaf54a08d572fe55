/*
 * Cold Flow over a MutableStateFlow that forwards values through a SpacerInsertingCollector built
 * from the downstream collector and a StoryPagerActivityViewModel.
 */
package com.torsano.ui.pager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PagerNavigationFlow implements Flow {
   public final MutableStateFlow stateFlow;
   public final StoryPagerActivityViewModel viewModel;

   public PagerNavigationFlow(MutableStateFlow flow, StoryPagerActivityViewModel viewModel) {
      this.stateFlow = flow;
      this.viewModel = viewModel;
   }

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      // A new collector is made on every collect. The ternary passes the suspension marker back
      // unchanged and Unit otherwise, though collecting a MutableStateFlow never completes
      // normally.
      Object _result = ((Flow) this.stateFlow).collect(new SpacerInsertingCollector(collector, this.viewModel), continuation);
      return _result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _result : Unit.INSTANCE;
   }
}
