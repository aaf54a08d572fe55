/*
 * Stores the category, its display name, theme, follow state, tab collection state and callbacks
 * for ClipFollowableProfileScreenDirection, and repeats that call with the same values each time a
 * Composer is supplied. This lets the profile screen be composed again without rebuilding its
 * inputs.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.torsano.cliprefactoring.presentation.clip.tabs.LaunchFollowableLayoutCollect
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.util.followablelayout.FollowableState

/**
 * holder is passed through unchanged, so the screen sees the follow status map as it was at
 * construction. onFollowClick takes no argument, unlike onTabClick, which receives a CategoryTab.
 */
internal class CategoryScreenLambda(
    private val category: StorytellerCategory,
    private val categoryName: String,
    private val modifier: Modifier,
    private val holder: FollowableCategoriesLimitsHolder,
    private val theme: UiTheme.Theme,
    private val followState: FollowableState,
    private val labels: Map<CategoryTab, String>,
    private val tabsState: LaunchFollowableLayoutCollect,
    private val onBack: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onTabClick: (CategoryTab) -> Unit,
    private val onFollowClick: () -> Unit,
    private val changedFlags: Int,
    private val changedFlagsNext: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
                // changedFlags has its lowest bit set before updateChangedFlags and
                // changedFlagsNext is passed as stored. Both come from the fields rather than the
                // changed argument of invoke.
                ClipFollowableProfileScreenDirection(
                    category = category,
                    categoryName = categoryName,
                    modifier = modifier,
                    holder = holder,
                    theme = theme,
                    followState = followState,
                    labels = labels,
                    tabsState = tabsState,
                    onBack = onBack,
                    onRefresh = onRefresh,
                    onTabClick = onTabClick,
                    onFollowClick = onFollowClick,
                    composer,
                    updateChangedFlags(changedFlags or 1),
                    updateChangedFlags(changedFlagsNext),
                )
    }
}
