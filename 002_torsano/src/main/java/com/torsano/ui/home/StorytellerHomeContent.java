/*
 * Composable body that draws the home screen for a StorytellerHomeFragment. Each time it runs it
 * reads the fragment's id, state, theme, list style and analytics context and passes them to
 * StorytellerHome.
 */
package com.torsano.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.torsano.domain.entities.StorytellerListViewStyle;
import com.torsano.domain.entities.theme.builders.UiTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Compose content of {@link StorytellerHomeFragment} that renders the StorytellerHome composable.
 */
public final class StorytellerHomeContent implements Function2 {

    public final StorytellerHomeFragment fragment;

    public StorytellerHomeContent(StorytellerHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1, Object p2) {

        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        // The low two bits of changed equal 2 when nothing changed. If Compose also allows
        // skipping, the previous output is kept and the fragment is not read.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(810384066, changed, -1, "com.torsano.ui.common.inflateCompose.<anonymous>.<anonymous> (FragmentExtensions.kt:24)");
            }

            composer.startReplaceGroup(53354886);
            String stId = fragment.getHomeId();
            StorytellerHomeState homeState = fragment.state;
            UiTheme theme = fragment.getUiTheme();
            StorytellerListViewStyle uiStyle = fragment.getUiStyle();
            // Null fills the second parameter, and the trailing default mask 2 sets bit 1, so
            // StorytellerHome uses its own default for that parameter.
            StorytellerHomeKt.StorytellerHome(stId, null, theme, fragment.getAnalyticsContext(), uiStyle, homeState, composer, 0, 2);

            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
