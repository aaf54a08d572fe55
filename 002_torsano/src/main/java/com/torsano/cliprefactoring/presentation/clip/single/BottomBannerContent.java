/*
 * Composable lambda that renders the bottom banner content for the captured BottomBannerAdState,
 * with optional tracing around the call.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BottomBannerContent implements Function2 {
    public final BottomBannerAdState state;

    public BottomBannerContent(BottomBannerAdState bottomBannerAdState) {
        this.state = bottomBannerAdState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        // The body is skipped only when the change flags passed by the caller report no change and
        // the composer allows skipping; otherwise the banner is drawn.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are emitted only while a composition trace is running, and each start
            // is paired with the end call below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-680544486, i, -1, "com.torsano.cliprefactoring.presentation.clip.single.ClipScreen.<anonymous>.<anonymous> (ClipDirection.kt:905)");
            }
            ClipComponents.BottomBannerContent(this.state, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
