/*
 * Composable body that draws a text button, which calls the stored onClick and shows
 * UnfollowDialogButtons.confirmButtonContent as its content.
 */
package com.torsano.ui.pager.clips.categorydetails;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/* Composable body of the unfollow dialog's confirm button. */
public final class UnfollowConfirmButton implements Function2
{
    public final Function0 onClick;

    public UnfollowConfirmButton(Function0 onClick)
    {
        this.onClick = onClick;
    }

    /**
     * Runs under Compose: the composer arrives as the first argument and the change flags as a
     * boxed number, and Unit is returned because Function2 must return a value.
     */
    public final Object invoke(Object composer, Object changed)
    {
        Composer currentComposer = (Composer) composer;
        int flags = ((Number) changed).intValue();

        // When the low two bits equal 2 and the composer is skipping, the button is reused as is
        // by jumping to the group end.
        if (((flags & 3) == 2) && currentComposer.getSkipping())
        {
            currentComposer.skipToGroupEnd();
        }
        else
        {
            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventStart(-1730528480, flags, -1, "com.torsano.ui.pager.clips.categorydetails.UnfollowDialog.<anonymous> (UnfollowDialog.kt:28)");
            }

            ButtonKt.TextButton(
                this.onClick, null, false, null, null, null, null,
                null, null, (Function3) UnfollowDialogButtons.confirmButtonContent, currentComposer, 805306368, 510
            );

            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
