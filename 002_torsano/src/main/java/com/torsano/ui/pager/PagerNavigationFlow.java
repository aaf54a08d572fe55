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
   public final MutableStateFlow $this_collectWhenNonCurrent$inlined;
   public final StoryPagerActivityViewModel $this_collectWhenNonCurrent$inlined2;

   public PagerNavigationFlow(MutableStateFlow flow, StoryPagerActivityViewModel viewModel) {
      this.$this_collectWhenNonCurrent$inlined = flow;
      this.$this_collectWhenNonCurrent$inlined2 = viewModel;
   }

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      // A new collector is made on every collect. The ternary passes the suspension marker back
      // unchanged and Unit otherwise, though collecting a MutableStateFlow never completes
      // normally.
      Object _result = ((Flow) this.$this_collectWhenNonCurrent$inlined).collect(new SpacerInsertingCollector(collector, this.$this_collectWhenNonCurrent$inlined2), continuation);
      return _result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _result : Unit.INSTANCE;
   }
}
