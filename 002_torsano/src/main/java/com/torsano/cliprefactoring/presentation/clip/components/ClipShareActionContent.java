/*
 * Composable content that draws the theme's player share icon using the given modifier, with a
 * localized accessibility description. The generic two-argument invoke unboxes the Composer and
 * the change mask, then forwards them to the typed overload, which does the drawing.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import com.torsano.R;
import com.torsano.domain.entities.theme.builders.UiTheme;
import com.torsano.ui.common.ComposeExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClipShareActionContent implements Function2 {
    public final UiTheme.Theme theme;
    public final Modifier modifier;

    public ClipShareActionContent(UiTheme.Theme theme, Modifier modifier) {
        this.theme = theme;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The second argument arrives as a boxed Number and is unboxed to the int change mask.
        // Passing any other type fails with a ClassCastException.
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The body is skipped when the low two bits of the mask equal 2 and the composer allows
        // skipping. In that case the group must be closed with skipToGroupEnd instead of running
        // the body.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Trace start and trace end are both guarded by the same check, so a trace event is only
        // opened when it will also be closed.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1948681833, i, -1, "com.torsano.cliprefactoring.presentation.clip.components.ClipShareAction.<anonymous>.<anonymous> (ClipShareAction.kt:83)");
        }
        // The icon is taken from theme.getPlayer().getIcons().getShare(), and the share-button
        // accessibility string is resolved through the composer.
        ComposeExtensionsKt.Image(this.theme.getPlayer().getIcons().getShare(), this.modifier,
                StringResources_androidKt.stringResource(R.string.storyteller_accessibility_shareBtn, composer, 0),
                null, composer, 0, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
