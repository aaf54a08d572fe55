/*
 * Captures the profile screen state, section model, extras and callbacks so a lazy-list item can
 * later call profileContentLoaders with them. The instance adds no logic of its own, and every
 * argument is forwarded unchanged.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ProfileSectionItemContent(
    private val uiState: ClipFollowableProfileScreenState,
    private val sectionModel: ContentAvailabilityTheme,
    private val extras: Map<StandardParamTypes, Function0<Any?>?>,
    private val onRetry: () -> Unit,
    private val onAction: (String, String) -> Unit,
    private val onSelect: (String) -> Unit,
    private val content: (
        item: Any,
        uiState: ClipFollowableProfileScreenState,
        extras: Map<StandardParamTypes, Function0<Any?>?>?,
    ) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        profileContentLoaders(
            uiState = uiState,
            sectionModel = sectionModel,
            extras = extras,
            onRetry = onRetry,
            onSelect = onSelect,
            onAction = onAction,
            content = content,
        )
    }
}
