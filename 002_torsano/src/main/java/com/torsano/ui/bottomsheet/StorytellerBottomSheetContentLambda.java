/*
 * Composable body that draws the custom bottom-sheet handle for the expanded flag it was built
 * with, and skips the work when Compose reports that nothing changed.
 */
package com.torsano.ui.bottomsheet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StorytellerBottomSheetContentLambda implements Function2 {
    public final boolean expanded;

    public StorytellerBottomSheetContentLambda(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // When the low two change bits equal 2, no parameter changed. If the composer is also
        // skipping, the previous output is kept and the handle is not recomposed.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(720547892, flags, -1, "com.torsano.ui.bottomsheet.StorytellerBottomSheet.<anonymous> (StorytellerBottomSheet.kt:108)");
            }
            StorytellerBottomSheetKt.CustomBottomSheetHandle(expanded, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
