/*
 * Adds up to two items to a lazy list: a tab row drawn by ClipCategoryTabContent and a label area
 * drawn by ClipCategoryLabelContent, each gated by its own visibility flag in the shared
 * FollowableCategoryUiState. The class is itself a function of LazyListScope, so an instance can
 * be passed wherever list content is expected. Every input is fixed at construction, so a new
 * instance is needed to show new state or callbacks.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.text.font.FontFamily

internal class FollowableCategoryListBuilder2(
    private val state: FollowableCategoryUiState,
    private val tabIndex: Int,
    private val fontFamily: FontFamily,
    private val labels: Map<CategoryTab, String>,
    private val onTabClick: (CategoryTab) -> Unit,
    private val onFollowClick: (CategoryTab) -> Unit,
    private val colorArgb: Int,
    private val onRetry: (CategoryTab) -> Unit,
    private val onClose: (CategoryTab) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope): Unit = with(scope) {
        // The tab item is emitted only when tabsState.isVisible is false. The label check below is
        // independent, so both items, one of them or neither may be added.
        if (!state.tabsState.isVisible) {
            item {
                ClipCategoryTabContent(
                    state = state,
                    tabIndex = tabIndex,
                    fontFamily = fontFamily,
                    labels = labels,
                    onTabClick = onTabClick,
                    onFollowClick = onFollowClick,
                    colorArgb = colorArgb,
                )
            }
        }
        if (!state.errorState.isVisible) {
            item {
                ClipCategoryLabelContent(
                    state = state,
                    tabIndex = tabIndex,
                    fontFamily = fontFamily,
                    labels = labels,
                    onRetry = onRetry,
                    onClose = onClose,
                    colorArgb = colorArgb,
                )
            }
        }
    }
}
