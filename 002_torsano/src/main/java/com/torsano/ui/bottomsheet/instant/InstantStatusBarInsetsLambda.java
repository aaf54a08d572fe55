/*
 * Stateless composable lambda, shared through INSTANCE, that returns the status-bar WindowInsets
 * for the instant sheet content.
 */
package com.torsano.ui.bottomsheet.instant;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class InstantStatusBarInsetsLambda implements Function2 {
    public static final InstantStatusBarInsetsLambda INSTANCE = new InstantStatusBarInsetsLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // The group key and the trace key are the same constant. The replace group opened here
        // must be closed by endReplaceGroup before the insets are returned, with tracing nested
        // inside it.
        composer.startReplaceGroup(532030806);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(532030806, flags, -1, "com.torsano.ui.bottomsheet.instant.InstantSheetContent.<anonymous> (InstantSheetContent.kt:144)");
        }
        WindowInsets statusBars = WindowInsets_androidKt.getStatusBars(WindowInsets.Companion, composer, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return statusBars;
    }
}
