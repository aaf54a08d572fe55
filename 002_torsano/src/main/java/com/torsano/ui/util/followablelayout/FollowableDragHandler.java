/*
 * Pointer input handler for the followable layout. It keeps the swipe state, geometry, animation
 * objects and dismiss callback it was built with. Each invoke hands a single DragGestureTracker,
 * built from those values, to awaitEachGesture, which runs it again for every gesture until the
 * pointer coroutine is cancelled. The handler never changes its own fields. Any state the tracker
 * updates lives in the shared objects it receives, such as offsetState and animatable.
 */
package com.torsano.ui.util.followablelayout;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Runs a DragGestureTracker for each pointer gesture.
 */
public final class FollowableDragHandler implements PointerInputEventHandler {
    public final SwipeAnimationState state;
    public final Density density;
    public final Rect bounds;
    public final boolean enabled;
    public final MutableFloatState offsetState;
    public final float threshold;
    public final CoroutineScope scope;
    public final Animatable animatable;
    public final State progressState;
    public final Function0 onDismiss;

    /**
     * Arguments are stored exactly as given, without checks, and passed unchanged to the tracker.
     * A new handler is needed for a new threshold or bounds.
     */
    public FollowableDragHandler(SwipeAnimationState swipeAnimationState, Density density, Rect rect, boolean enabled, MutableFloatState mutableFloatState, float threshold, CoroutineScope coroutineScope, Animatable animatable, State state, Function0 onDismiss) {
        this.state = swipeAnimationState;
        this.density = density;
        this.bounds = rect;
        this.enabled = enabled;
        this.offsetState = mutableFloatState;
        this.threshold = threshold;
        this.scope = coroutineScope;
        this.animatable = animatable;
        this.progressState = state;
        this.onDismiss = onDismiss;
    }

    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // The tracker's invoke (gesture scope plus continuation) is the suspend block. The tracker
        // instance is created per invoke, not per gesture.
        DragGestureTracker tracker = new DragGestureTracker(this.state, this.density, this.bounds, this.enabled, this.offsetState, this.threshold, this.scope, this.animatable, this.progressState, this.onDismiss);
        Object result = ForEachGestureKt.awaitEachGesture(pointerInputScope, tracker::invoke, continuation);
        // The suspension marker must be returned unchanged so the pointer coroutine can resume
        // later. Only completion yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
