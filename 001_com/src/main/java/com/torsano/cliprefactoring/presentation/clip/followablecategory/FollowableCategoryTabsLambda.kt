/*
 * Stores the arguments for StoriesSection and repeats that call with each Composer supplied, so
 * the stories section can be composed again with the same inputs.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.font.FontFamily

internal class FollowableCategoryTabsLambda(
    private val state: FollowableCategoryUiState,
    private val tabIndex: Int,
    private val fontFamily: FontFamily,
    private val labels: Map<CategoryTab, String>,
    private val onTabClick: (CategoryTab) -> Unit,
    private val onFollowClick: (CategoryTab) -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {

    /**
     * Like the clips variant, only the stored changedFlags is passed on, with its lowest bit set
     * before updateChangedFlags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        StoriesSection(
            state = state,
            tabIndex = tabIndex,
            fontFamily = fontFamily,
            labels = labels,
            onTabClick = onTabClick,
            onFollowClick = onFollowClick,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
