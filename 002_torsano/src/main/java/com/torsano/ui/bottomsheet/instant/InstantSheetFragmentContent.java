/*
 * Composable root of an instant sheet fragment. On each composition it reads the fragment's sheet
 * id, opened reason and analytics context, then passes them to InstantSheetContent along with a
 * dismiss action bound to that fragment.
 */
package com.torsano.ui.bottomsheet.instant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.torsano.domain.entities.OpenedReason;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

public final class InstantSheetFragmentContent implements Function2 {
    public final InstantSheetFragment fragment;

    public InstantSheetFragmentContent(InstantSheetFragment instantSheetFragment) {
        this.fragment = instantSheetFragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // Recomposition is skipped entirely when Compose reports no changed inputs and the
        // composer allows skipping.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1488544705, flags, -1, "com.torsano.ui.bottomsheet.instant.InstantSheetFragment.onCreateView.<anonymous>.<anonymous> (InstantSheetFragment.kt:44)");
            }
            Modifier modifier = null;
            // All three values are read through getValue when this body runs, so every
            // recomposition sees the values as they stand at that moment.
            String sheetId = (String) this.fragment.sheetId.getValue();
            OpenedReason openedReason = (OpenedReason) this.fragment.openedReason.getValue();
            Map analyticsContext = (Map) this.fragment.analyticsContext.getValue();
            InstantSheetFragment sheetFragment = this.fragment;
            // The remembered dismiss action lives in this replace group, which keeps its cached
            // slot stable between compositions.
            composer.startReplaceGroup(-1428795306);
            boolean changedInstance = composer.changedInstance(sheetFragment);
            Object remembered = composer.rememberedValue();
            // Reuse the remembered dismiss action unless the fragment instance changed
            if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                // A new DismissFragmentAction is built only on first composition or for a
                // different fragment. Otherwise InstantSheetContent receives the same function
                // object and need not treat the callback as changed.
                remembered = new DismissFragmentAction(sheetFragment);
                composer.updateRememberedValue(remembered);
            }
            KFunction dismissAction = (KFunction) remembered;
            composer.endReplaceGroup();
            InstantSheetContentKt.InstantSheetContent(modifier, sheetId, openedReason, analyticsContext, (Function0) dismissAction, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
