/*
 * Shared, stateless composable content that draws the search drawable, using the search-button
 * accessibility string as its content description. ClipTabsComposables wraps its single instance
 * under the same key this body passes to traceEventStart.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.torsano.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchIconLambda implements Function2 {
    public static final SearchIconLambda instance = new SearchIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // With the low flag bits equal to 2 and a skipping composer, nothing is drawn and the
        // whole group is skipped.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1226932827, changed, -1, "com.torsano.cliprefactoring.presentation.clip.tabs.ComposableSingletons$ClipTabsDirectionKt.lambda-1.<anonymous> (ClipTabsDirection.kt:829)");
            }
            ImageKt.Image(PainterResources_androidKt.painterResource(R.drawable.storyteller_ic_search, composer, 0), StringResources_androidKt.stringResource(R.string.storyteller_accessibility_searchBtn, composer, 0), null, null, null, 0.0f, null, composer, 0, 124);
            // Tracing is ended only if it is still in progress, matching the conditional start
            // above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
