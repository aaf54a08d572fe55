/*
 * Serializable base for results that are either Success, carrying a value, or
 * Failure. Callers extract the value with getOrNull(). The serializer is created
 * lazily and shared through a static field.
 */
package com.torsano.remote.common.result;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
@StabilityInferred(parameters = 0)
public abstract class OperationResult<T> {
   @NotNull
   public static final OperationResult$Companion Companion = new OperationResult$Companion();
   /**
    * PUBLICATION mode lets concurrent first calls each run the initializer, but only the first
    * result is stored and then returned to every caller.
    */
   public static final Lazy cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, OperationResultSerializerInitializer.INSTANCE);

   public OperationResult() {
   }

   public OperationResult(int i) {
   }

   /**
    * A Success yields its value and a Failure yields null, so a null result cannot tell a failure
    * apart from a success holding null. Any other subclass throws NoWhenBranchMatchedException.
    */
   public final Object getOrNull() {
      if (this instanceof Success) {
         return ((Success) this).getValue();
      } else if (this instanceof Failure) {
         return null;
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }
}
