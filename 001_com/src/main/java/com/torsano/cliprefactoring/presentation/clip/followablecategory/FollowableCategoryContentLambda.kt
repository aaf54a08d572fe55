/*
 * Stores every argument for ClipFollowableCategoryScreen and repeats that call each time it is
 * invoked with a Composer. This lets the screen be composed again with the same modifier, state,
 * labels and callbacks. No value is recomputed here; what changes between calls is only the
 * Composer passed in.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class FollowableCategoryContentLambda(
    private val modifier: Modifier,
    private val state: FollowableCategoryUiState,
    private val labels: Map<CategoryTab, String>,
    private val onTabClick: (CategoryTab) -> Unit,
    private val onFollowClick: (CategoryTab) -> Unit,
    private val onCategorySelect: (CategoryTab) -> Unit,
    private val onRetry: (CategoryTab) -> Unit,
    private val onBack: () -> Unit,
    private val onClose: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onShare: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onItemClick: (CategoryTab) -> Unit,
    private val changedFlags: Int,
    private val changedFlagsNext: Int,
) : (Composer, Int) -> Unit {

    /**
     * The flag words passed on come only from the stored fields. changedFlags gets its lowest bit
     * set, changedFlagsNext is passed as stored, and each then goes through updateChangedFlags.
     * Tab callbacks receive a CategoryTab, while back, close, refresh, share and dismiss take no
     * argument.
     */
    override fun invoke(composer: Composer, changed: Int) {
                ClipFollowableCategoryScreen(
                    modifier = modifier,
                    state = state,
                    labels = labels,
                    onTabClick = onTabClick,
                    onFollowClick = onFollowClick,
                    onCategorySelect = onCategorySelect,
                    onRetry = onRetry,
                    onBack = onBack,
                    onClose = onClose,
                    onRefresh = onRefresh,
                    onShare = onShare,
                    onDismiss = onDismiss,
                    onItemClick = onItemClick,
                    composer,
                    updateChangedFlags(changedFlags or 1),
                    updateChangedFlags(changedFlagsNext),
                )
    }
}
