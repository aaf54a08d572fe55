/*
 * Composable lambda body, invoked with a Composer and change flags, that draws PlayerLiveChip with
 * the fragment's UI theme and the story's custom live chip text.
 */
package com.torsano.ui.pager;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.torsano.domain.entities.stories.Story;
import com.torsano.ui.pager.components.header.chips.PlayerLiveChipKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Content for the story indicators: shows the live chip with the story's custom text.
 */
public final class StoryIndicatorsContent implements Function2 {
    public final StoryFragment this$0;

    /**
     * The fragment and the story are captured once. Each recomposition asks the fragment for its
     * theme again but always reads text from this same Story object.
     */
    public StoryIndicatorsContent(StoryFragment storyFragment, Story story) {
        this.this$0 = storyFragment;
        this.$story = story;
    }

    public final Story $story;

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The body runs unless the low two bits of changed equal 2 and the composer allows
        // skipping, in which case skipToGroupEnd keeps the earlier output. Example: changed 6
        // gives 6 & 3 = 2, so it skips when getSkipping is true.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Trace start and end are both guarded by isTraceInProgress, so they stay paired
            // within one call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-778010462, changed, -1, "com.torsano.ui.pager.StoryFragment.setStoryIndicators.<anonymous>.<anonymous> (StoryFragment.kt:826)");
            }
            Modifier modifier = null;
            PlayerLiveChipKt.PlayerLiveChip(this.this$0.getUiTheme(), modifier, this.$story.getCustomLiveChipText(), composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
