/*
 * Shared singleton pointer handler that runs one ConsumeExtraPointerChanges block inside
 * awaitPointerEventScope and returns when that block completes.
 */
package com.torsano.ui.util;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Runs ConsumeExtraPointerChanges inside a pointer event scope.
 */
public final class PointerAwaitHandler implements PointerInputEventHandler {
    public static final PointerAwaitHandler instance = new PointerAwaitHandler();

    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        Object result = pointerInputScope.awaitPointerEventScope(new ConsumeExtraPointerChanges(null), continuation);
        // If the scope suspends, the suspension marker must be handed back unchanged. Only a
        // finished run yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
