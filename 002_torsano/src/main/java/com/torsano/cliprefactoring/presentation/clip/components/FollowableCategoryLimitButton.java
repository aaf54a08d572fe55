/*
 * Composable content that shows a text button running the given onClick, with the shared
 * followableLimitLambda as its label. Skipping and tracing follow the same pattern as the other
 * content lambdas in this package.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FollowableCategoryLimitButton implements Function2 {
    public final Function0 onClick;

    public FollowableCategoryLimitButton(Function0 function0) {
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Unboxes the Composer and the int change mask from the generic arguments and delegates to
        // the typed invoke.
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of the mask equal 2 and the composer may skip, the body is not run
        // and the group is closed with skipToGroupEnd.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-48601043, i, -1, "com.torsano.cliprefactoring.presentation.clip.components.FollowableCategoryLimitDialog.<anonymous> (FollowableCategoryLimitDialog.kt:52)");
        }
        // The label is the static lambda from FollowableLimitLambdas, so the same content instance
        // is passed on every composition.
        ButtonKt.TextButton(this.onClick, null, false, null, null, null, null, null, null, (Function3) FollowableLimitLambdas.followableLimitLambda, composer, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
