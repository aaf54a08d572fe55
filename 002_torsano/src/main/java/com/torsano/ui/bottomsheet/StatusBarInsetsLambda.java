/*
 * Stateless composable lambda, shared through INSTANCE, that returns the status-bar window insets
 * read inside its own replace group.
 */
package com.torsano.ui.bottomsheet;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class StatusBarInsetsLambda implements Function2 {
    public static final StatusBarInsetsLambda INSTANCE = new StatusBarInsetsLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // startReplaceGroup and endReplaceGroup must stay paired around the insets read, with
        // tracing nested inside them, or the composer's group stack goes out of balance. The same
        // constant serves as group key and trace key.
        composer.startReplaceGroup(-14582187);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-14582187, flags, -1, "com.torsano.ui.bottomsheet.StorytellerBottomSheet.<anonymous> (StorytellerBottomSheet.kt:127)");
        }
        WindowInsets statusBars = WindowInsets_androidKt.getStatusBars(WindowInsets.Companion, composer, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return statusBars;
    }
}
