/*
 * Compose content lambda that shows the back icon from the screen state's player theme. The
 * generic invoke unboxes the composer and the change flags, then hands them to the typed invoke.
 * That method may skip the work entirely. Otherwise it passes the icon and the localized
 * back-button accessibility string to ImageWithStorytellerTheme, wrapped in trace start and end
 * calls when tracing is active.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.torsano.R;
import com.torsano.ui.common.ComposeExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FollowableBackIconContent implements Function2 {
    /**
     * Supplies the theme whose player icons provide the back image each time the lambda runs.
     */
    public final ClipFollowableProfileScreenState state;

    public FollowableBackIconContent(ClipFollowableProfileScreenState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        invoke((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Low flag bits equal to 2 mean the inputs did not change, so when the composer may skip,
        // the group is jumped over and no icon is emitted.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-195947296, i, -1, "com.torsano.cliprefactoring.presentation.clip.followablecategory.CollapsingHeader.<anonymous>.<anonymous>.<anonymous> (ClipFollowableProfileScreen.kt:1009)");
        }
        ComposeExtensionsKt.ImageWithStorytellerTheme(this.state.theme.getPlayer().getIcons().getBack(), null, StringResources_androidKt.stringResource(R.string.storyteller_accessibility_backBtn, composer, 0), null, composer, 0, 5);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
