/*
 * Shared, stateless pointer input handler. Each invocation keeps awaiting gestures on the given
 * scope, handling each gesture with a new AwaitTapGestureLambda.
 */
package com.torsano.cliprefactoring.presentation.clip;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ClipGestureHandler implements PointerInputEventHandler {
    public static final ClipGestureHandler INSTANCE = new ClipGestureHandler();

    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        Object result = ForEachGestureKt.awaitEachGesture(scope, new AwaitTapGestureLambda((Continuation) null), continuation);
        // A suspended gesture loop returns COROUTINE_SUSPENDED unchanged; otherwise the handler
        // returns Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
