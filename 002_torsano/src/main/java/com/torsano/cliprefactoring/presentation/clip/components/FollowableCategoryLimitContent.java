/*
 * Composable content for the limit setting's dialog action. When the setting carries one, it
 * converts it to a domain Action and shows a text button whose click passes that Action to
 * onAction. The click lambda is remembered inside a replace group and rebuilt only when the
 * callback or the action changes; otherwise recomposition reuses the stored lambda. The button's
 * label comes from FollowableCategoryActionContent wrapping the same Action. When the dialog
 * action is null, nothing is emitted.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.torsano.data.settings.theme.SettingsTheme;
import com.torsano.domain.entities.Action;
import com.torsano.remote.dtos.ActionDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FollowableCategoryLimitContent implements Function2 {
    public final SettingsTheme.Behavior.FollowableCategoryLimit limit;
    public final Function1 onAction;

    /**
     * Declared static so the remembered lambda captures only the callback and the action. It
     * forwards the action and returns Unit so the lambda can satisfy Function0.
     */
    public static final Unit onActionClick(Function1 function, Action action) {
        function.invoke(action);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The body is skipped when the low two bits of the change mask equal 2 and the composer
        // allows skipping. In that case the group is closed with skipToGroupEnd.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(819326319, changed, -1, "com.torsano.cliprefactoring.presentation.clip.components.FollowableCategoryLimitDialog.<anonymous> (FollowableCategoryLimitDialog.kt:38)");
        }
        ActionDto dto = this.limit.dialogAction;
        // The DTO is converted with toAction(false). A missing dialogAction gives a null action,
        // which skips the button entirely.
        final Action action = dto != null ? dto.toAction(false) : null;
        if (action != null) {
            final Function1 callback = this.onAction;
            composer.startReplaceGroup(-677687829);
            // The non-short-circuit | makes both changed calls always run, so each one compares
            // and records its input every time.
            boolean invalid = composer.changed(callback) | composer.changed(action);
            Object remembered = composer.rememberedValue();
            // The lambda is rebuilt when either input changed, or when nothing has been remembered
            // yet (the Empty sentinel). The new lambda is then stored for later recompositions.
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) new Function0() {
                    @Override
                    public final Object invoke() {
                        return onActionClick(callback, action);
                    }
                };
                composer.updateRememberedValue(remembered);
            }
            // The replace group opened above is closed before the button is emitted. The group
            // exists only on the non-null action path.
            composer.endReplaceGroup();
            // The button content is remembered under its own key and built around the same Action,
            // so the label follows the action being handled.
            ButtonKt.TextButton((Function0) remembered, null, false, null, null, null, null, null, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(1231283749, true, new FollowableCategoryActionContent(action), composer, 54),
                    composer, 805306368, 510);
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public FollowableCategoryLimitContent(SettingsTheme.Behavior.FollowableCategoryLimit followableCategoryLimit, Function1 function1) {
        this.limit = followableCategoryLimit;
        this.onAction = function1;
    }
}
