/*
 * Holds every argument of one ClipFollowableProfileScreenContent call, so Compose can run that
 * call again with the same values and hand it the Composer to draw into. The two changed masks
 * travel with the arguments because the call uses them to decide which parameters differ from the
 * last composition.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class FollowableCategoryScreenContent(
    private val modifier: Modifier,
    private val state: ClipFollowableProfileScreenState,
    private val categories: Map<*, *>,
    private val onBack: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onFollowClick: () -> Unit,
    private val onUnfollowClick: () -> Unit,
    private val onRetry: () -> Unit,
    private val onThemeChange: (Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val onLoadMore: () -> Unit,
    private val onStyleChange: (Any?, Any?) -> Unit,
    private val onVisibilityChange: (Any?) -> Unit,
    private val content: @Composable (Any?, Any?, Any?) -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, recomposeFlags: Int) {
        ClipFollowableProfileScreenContent(
            modifier,
            state,
            categories,
            onBack,
            onRefresh,
            onFollowClick,
            onUnfollowClick,
            onRetry,
            onThemeChange,
            onSelect,
            onLoadMore,
            onStyleChange,
            onVisibilityChange,
            content,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1)
        )
    }
}
