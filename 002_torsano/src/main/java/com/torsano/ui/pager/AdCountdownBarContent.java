/*
 * Composable lambda body that watches the view model's overlayState with lifecycle awareness. It
 * draws StoryAdCountdownBar only while the current CountdownBarState has shouldShowProgress set.
 */
package com.torsano.ui.pager;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.compose.FlowExtKt;

import com.torsano.ui.pager.progress.StoryAdCountdownBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows the ad countdown bar while its state asks for the progress to be shown.
 */
public final class AdCountdownBarContent implements Function2 {
    public final StoryFragment this$0;

    public AdCountdownBarContent(StoryFragment storyFragment) {
        this.this$0 = storyFragment;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When changed & 3 equals 2 and the composer is skipping, the group is skipped and the
        // previous output stays. Otherwise the state is read again below.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(543543204, changed, -1, "com.torsano.ui.pager.StoryFragment.setupAdCountdownBar.<anonymous>.<anonymous> (StoryFragment.kt:1109)");
            }
            // Turns overlayState into a Compose State tied to the lifecycle. Reading its value
            // below makes this body recompose whenever a new CountdownBarState arrives.
            State state = FlowExtKt.collectAsStateWithLifecycle(((StoryPagerViewModel) this.this$0.viewModel.getValue()).overlayState, null, null, null, composer, 0, 7);
            // When shouldShowProgress is false, nothing is emitted, so the bar vanishes on the
            // next recomposition while tracing still closes normally.
            if (((CountdownBarState) state.getValue()).shouldShowProgress) {
                Modifier modifier = null;
                StoryAdCountdownBarKt.StoryAdCountdownBar((CountdownBarState) state.getValue(), modifier, composer, 0, 2);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
