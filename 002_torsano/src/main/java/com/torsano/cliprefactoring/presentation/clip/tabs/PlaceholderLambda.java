/*
 * Stateless composable content that emits no UI at all. When it runs, it only opens and closes a
 * trace section, and ClipTabsComposables wraps its single instance.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaceholderLambda implements Function2 {
    public static final PlaceholderLambda instance = new PlaceholderLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-600481440, changed, -1, "com.torsano.cliprefactoring.presentation.clip.tabs.ComposableSingletons$ClipTabsDirectionKt.lambda-2.<anonymous> (ClipTabsDirection.kt:1197)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // With the low flag bits equal to 2 and a skipping composer, even the tracing is
            // bypassed.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
