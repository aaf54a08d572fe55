/*
 * Stores the arguments for ClipsSection and repeats that call with each Composer supplied, so the
 * clips section can be composed again with the same state, tab index, font and callbacks.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.font.FontFamily

internal class FollowableCategoryScreenLambda(
    private val state: FollowableCategoryUiState,
    private val tabIndex: Int,
    private val fontFamily: FontFamily,
    private val labels: Map<CategoryTab, String>,
    private val onTabClick: (CategoryTab) -> Unit,
    private val onFollowClick: (CategoryTab) -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {

    /**
     * Only the stored changedFlags is passed on, with its lowest bit set and then run through
     * updateChangedFlags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ClipsSection(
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
