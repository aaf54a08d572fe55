/*
 * Composable lambda that draws the action button from the captured ClipState's clip and theme,
 * forwarding onAction to it.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClipContent implements Function2 {
    public final Function0 onAction;
    public final ClipState state;

    public ClipContent(ClipState clipState, Function0 function0) {
        this.state = clipState;
        this.onAction = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        // With no reported change and skipping allowed, the composer jumps to the group end and
        // nothing is drawn.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1800928572, i, -1, "com.torsano.cliprefactoring.presentation.clip.single.ClipScreen.<anonymous>.<anonymous> (ClipDirection.kt:988)");
            }
            // The state captured at construction is used, so a newer ClipState reaches the button
            // only when a new ClipContent is created.
            ClipState clipState = this.state;
            ClipComponents.ActionButton(clipState.clip, clipState.theme, this.onAction, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
