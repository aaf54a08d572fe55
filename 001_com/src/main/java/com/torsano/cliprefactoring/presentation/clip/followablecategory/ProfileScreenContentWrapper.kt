/*
 * Bundles everything the followable category screen needs into one object whose composable invoke
 * hands it to ClipFollowableCategory. That covers the category, modifier, follow limits, theme,
 * layout and tab state, per-tab feed states and four callbacks. Construct it once with the values
 * and callbacks, then invoke it inside composition.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.cliprefactoring.presentation.clip.tabs.LaunchFollowableLayoutCollect
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.util.followablelayout.FollowableState

internal class ProfileScreenContentWrapper(
    private val category: StorytellerCategory,
    private val modifier: Modifier,
    private val limitsHolder: FollowableCategoriesLimitsHolder,
    private val theme: UiTheme.Theme,
    private val layoutState: FollowableState,
    private val clipFeedStates: Map<CategoryTab, FeedLoadState>,
    private val tabsState: LaunchFollowableLayoutCollect,
    private val onFollowClick: () -> Unit,
    private val onBackClick: () -> Unit,
    private val onTabSelected: (CategoryTab) -> Unit,
    private val onClose: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match ClipFollowableCategory's parameters.
        // The three no-argument callbacks share one type, so swapping onFollowClick, onBackClick
        // or onClose would still compile.
        ClipFollowableCategory(
            category,
            modifier,
            limitsHolder,
            theme,
            layoutState,
            clipFeedStates,
            tabsState,
            onFollowClick,
            onBackClick,
            onTabSelected,
            onClose
        )
    }
}
