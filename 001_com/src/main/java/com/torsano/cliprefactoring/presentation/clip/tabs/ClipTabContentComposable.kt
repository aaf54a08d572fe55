/*
 * Bundles what DefaultFollowableCategory needs to draw one category tab: the layout state,
 * category, enabled flag, initial clip, follow statuses, theme and extras, plus the tap callbacks.
 * Invoking it inside a composition renders that tab.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.Composable
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.util.followablelayout.FollowableState

/**
 * The four callbacks are passed on unchanged, so whoever creates this object decides how taps on
 * clips, categories, the follow button and back are handled.
 */
internal class ClipTabContentComposable(
    private val followableLayout: FollowableState,
    private val category: StorytellerCategory,
    private val enabled: Boolean,
    private val initialClipModel: ClipModel,
    private val categoryFollowStatusMap: FollowableCategoriesLimitsHolder,
    private val theme: UiTheme.Theme,
    private val categoryExtras: Map<String, Any>,
    private val onClipTapped: (ClipModel) -> Unit,
    private val onCategoryTapped: (StorytellerCategory) -> Unit,
    private val onFollowButtonTapped: (ClipModel) -> Unit,
    private val onBackTapped: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so their order must match DefaultFollowableCategory's
        // parameters. onClipTapped and onFollowButtonTapped share the type (ClipModel) -> Unit, so
        // swapping them would still compile while wiring the wrong taps.
        DefaultFollowableCategory(
            followableLayout,
            category,
            enabled,
            initialClipModel,
            categoryFollowStatusMap,
            theme,
            categoryExtras,
            onClipTapped,
            onCategoryTapped,
            onFollowButtonTapped,
            onBackTapped
        )
    }
}
