/*
 * Draws a circular progress indicator in Compose. The modifier and colour can each fall back to a
 * default, and the defaults bits choose which (1 for the modifier, 2 for the colour). In
 * inspection mode it draws the determinate form, held at getProgressFraction's half progress.
 * Otherwise it draws the indeterminate form. Afterwards it registers a restart lambda that calls
 * rerenderDefaultLoader, which enters renderDefaultLoader again with the same arguments.
 */
package com.torsano.ui.util;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.platform.InspectionModeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Default circular progress loader
 */
public abstract class DefaultLoaderKt {

    public static final void renderDefaultLoader(Modifier modifier, long color, Composer composer, int changed, int defaults) {
        Modifier currentModifier;
        int builderDefaults;
        long currentColor;
        Object newValue;
        Composer restartComposer = composer.startRestartGroup(-50518650);
        // The modifier's state sits in the bits masked by 6: 4 means changed and 2 means
        // unchanged. A defaulted modifier is marked 6 so it is never compared.
        if ((defaults & 1) != 0) {
            builderDefaults = changed | 6;
            currentModifier = modifier;
        } else {
            currentModifier = modifier;
            if ((changed & 6) == 0) {
                builderDefaults = changed | (restartComposer.changed(currentModifier) ? 4 : 2);
            } else {
                builderDefaults = changed;
            }
        }
        // The colour uses the bits masked by 48 the same way: 32 means changed and 16 means
        // unchanged. A defaulted colour is marked 48.
        if ((defaults & 2) != 0) {
            currentColor = color;
            builderDefaults |= 48;
        } else {
            currentColor = color;
            if ((changed & 48) == 0) {
                builderDefaults |= restartComposer.changed(currentColor) ? 32 : 16;
            }
        }
        // Mask 19 covers bit 1 and both "unchanged" bits. With changed 0 and neither argument
        // changed, the flags are 2|16 = 18, so the body is skipped while the composer is skipping.
        // Bit 1, which rerender sets, makes the result differ from 18 and forces the body to run.
        if ((builderDefaults & 19) != 18 || !restartComposer.getSkipping()) {
            // Defaults are resolved only here, after the skip check, so a skipped call keeps the
            // previous values.
            Modifier resolvedModifier = (defaults & 1) != 0 ? Modifier.Companion : currentModifier;
            long resolvedColor = (defaults & 2) != 0 ? ColorKt.Color(4280050411L) : currentColor;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-50518650, builderDefaults, -1, "com.torsano.ui.util.DefaultLoader (DefaultLoader.kt:14)");
            }
            if (((Boolean) restartComposer.consume(InspectionModeKt.getLocalInspectionMode())).booleanValue()) {
                restartComposer.startReplaceGroup(1387421875);
                restartComposer.startReplaceGroup(-1340715614);
                // The progress lambda is remembered once, so recomposition hands the indicator the
                // same instance.
                Object remembered = restartComposer.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    restartComposer.updateRememberedValue(newValue = new Function0() {
                        @Override
                        public final Object invoke() {
                            return DefaultLoaderKt.getProgressFraction();
                        }
                    });
                    remembered = newValue;
                }
                Function0 progress = (Function0) remembered;
                restartComposer.endReplaceGroup();
                // Shifting the flags left by 3 moves the modifier and colour bits into the
                // callee's second and third parameter slots, and 6 fills the lambda's slot. Mask
                // 120 leaves the four trailing parameters, which are passed as zeros, at their
                // defaults.
                ProgressIndicatorKt.CircularProgressIndicator_IyT6zlY(progress, resolvedModifier, resolvedColor, 0.0f, 0L, 0, 0.0f, restartComposer, ((builderDefaults << 3) & 896) | 6 | ((builderDefaults << 3) & 112), 120);
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(1387543054);
                // The same flags are not shifted here because modifier and colour are this
                // overload's first two parameters. Mask 60 defaults the four trailing parameters.
                ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(resolvedModifier, resolvedColor, 0.0f, 0L, 0, 0.0f, restartComposer, (builderDefaults & 14) | (builderDefaults & 112), 60);
                restartComposer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            currentModifier = resolvedModifier;
            currentColor = resolvedColor;
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            final Modifier finalModifier = currentModifier;
            final long finalColor = currentColor;
            // The lambda captures the resolved modifier and colour together with the original
            // changed and defaults values.
            scope.updateScope(new Function2() {
                @Override
                public final Object invoke(Object nextComposer, Object nextChanged) {
                    return DefaultLoaderKt.rerenderDefaultLoader(finalModifier, finalColor, changed, defaults, (Composer) nextComposer, ((Integer) nextChanged).intValue());
                }
            });
        }
    }

    // Fixed progress shown in inspection mode
    public static final float getProgressFraction() {
        return 0.5f;
    }

    /**
     * ORs 1 into changed before calling renderDefaultLoader, so the skip check cannot pass and the
     * body runs again.
     */
    public static final Unit rerenderDefaultLoader(Modifier modifier, long color, int changed, int defaults, Composer composer, int flags) {
        renderDefaultLoader(modifier, color, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
