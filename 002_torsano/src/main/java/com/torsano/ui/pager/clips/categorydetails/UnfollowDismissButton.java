/*
 * Composable body drawing a text button that runs the stored onClick and shows
 * UnfollowDialogButtons.dismissButtonContent as its content.
 */
package com.torsano.ui.pager.clips.categorydetails;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/* Composable body of the unfollow dialog's dismiss button. */
public final class UnfollowDismissButton implements Function2
{
    public final Function0 onClick;

    public UnfollowDismissButton(Function0 onClick)
    {
        this.onClick = onClick;
    }

    /**
     * Called by Compose with the composer first and the change flags as a boxed number; it returns
     * Unit because Function2 requires a result.
     */
    public final Object invoke(Object composer, Object changed)
    {
        Composer currentComposer = (Composer) composer;
        int flags = ((Number) changed).intValue();

        // With the low two bits equal to 2 and a skipping composer, the earlier output is reused
        // by jumping to the group end instead of redrawing.
        if (((flags & 3) == 2) && currentComposer.getSkipping())
        {
            currentComposer.skipToGroupEnd();
        }
        else
        {
            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventStart(-1312639778, flags, -1, "com.torsano.ui.pager.clips.categorydetails.UnfollowDialog.<anonymous> (UnfollowDialog.kt:33)");
            }

            ButtonKt.TextButton(
                this.onClick, null, false, null, null, null, null,
                null, null, (Function3) UnfollowDialogButtons.dismissButtonContent, currentComposer, 805306368, 510
            );

            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
