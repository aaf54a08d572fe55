/*
 * Composable body for the instant sheet that draws the shared custom bottom-sheet handle for its
 * fixed expanded flag. It mirrors the regular sheet's handle lambda but uses its own trace key.
 */
package com.torsano.ui.bottomsheet.instant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.torsano.ui.bottomsheet.StorytellerBottomSheetKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InstantSheetContentLambda implements Function2 {
    public final boolean expanded;

    public InstantSheetContentLambda(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // When no change bits are set (low bits equal 2) and the composer is skipping, the handle
        // from the last composition is reused. Otherwise the handle is drawn again, wrapped in
        // trace events only while tracing is active.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(611206197, flags, -1, "com.torsano.ui.bottomsheet.instant.InstantSheetContent.<anonymous> (InstantSheetContent.kt:119)");
            }
            StorytellerBottomSheetKt.CustomBottomSheetHandle(expanded, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
