/*
 * A Flow that adds nothing of its own: on collect it subscribes to upstream and hands each
 * emission to a LabelingCollector, which wraps the caller's collector together with label.
 */
package com.torsano.ui.customviews;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class LabeledFlow<T> implements Flow<T> {
   public final Flow<? extends T> upstream;
   public final String label;

   public LabeledFlow(Flow<? extends T> upstream, String label) {
      this.upstream = upstream;
      this.label = label;
   }

   @Override
   public Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
      Object result = this.upstream.collect(new LabelingCollector(collector, this.label), continuation);
      // Follows the suspend-function convention. If upstream suspended, the COROUTINE_SUSPENDED
      // marker is passed back so the caller resumes later; otherwise collection has finished and
      // Unit is returned.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
