/*
 * Composable content that draws the player's back icon from the given theme, labelled with the
 * close-button accessibility string. Compose invokes it with the current Composer and a
 * changed-flags int.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.torsano.R;
import com.torsano.domain.entities.theme.builders.UiTheme;
import com.torsano.ui.common.ComposeExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClipBackButton implements Function2 {
    public final UiTheme.Theme theme;

    public ClipBackButton(UiTheme.Theme theme) {
        this.theme = theme;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The body is skipped only when the low two bits of the flags equal 2 and the composer
        // reports it may skip. For example, flags 6 give 6 & 3 = 2, so a skipping composer jumps
        // straight to the group end.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-943764211, changed, -1, "com.torsano.cliprefactoring.presentation.clip.tabs.ClipBackButton.<anonymous> (ClipTabsDirection.kt:1122)");
            }
            ComposeExtensionsKt.Image(this.theme.getPlayer().getIcons().getBack(), null, StringResources_androidKt.stringResource(R.string.storyteller_accessibility_closeBtn, composer, 0), null, composer, 0, 10);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
