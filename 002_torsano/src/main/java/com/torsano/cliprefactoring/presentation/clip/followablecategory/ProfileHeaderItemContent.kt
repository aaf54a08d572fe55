/*
 * Lazy-list item content that renders the stories section by forwarding the captured screen state,
 * extras, font family and the retry and action callbacks to storiesSection.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class ProfileHeaderItemContent(
    private val uiState: ClipFollowableProfileScreenState,
    private val extras: Map<StandardParamTypes, Function0<Any?>?>,
    private val fontFamily: FontFamily,
    private val onRetry: () -> Unit,
    private val onAction: (String, String) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Only the state captured at construction is passed, so showing a newer state takes a new
        // instance.
        storiesSection(
            uiState = uiState,
            extras = extras,
            fontFamily = fontFamily,
            onRetry = onRetry,
            onAction = onAction,
        )
    }
}
