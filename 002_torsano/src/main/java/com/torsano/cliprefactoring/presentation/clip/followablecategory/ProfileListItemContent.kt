/*
 * Lazy-list item content that renders the clips grid by forwarding the captured state, extras,
 * font family, click callback and per-item content lambda to clipsGridSection.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import com.torsano.domain.entities.theme.builders.UiTheme

internal class ProfileListItemContent(
    private val uiState: ClipFollowableProfileScreenState,
    private val extras: Map<StandardParamTypes, Function0<Any?>?>,
    private val fontFamily: FontFamily,
    private val onClick: (Int) -> Unit,
    private val content: (
        theme: UiTheme.Theme,
        item: Any,
        uiState: ClipFollowableProfileScreenState,
    ) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        clipsGridSection(
            uiState = uiState,
            extras = extras,
            fontFamily = fontFamily,
            onClick = onClick,
            content = content,
        )
    }
}
