/*
 * Wraps the Clips composable as a lazy list item. The constructor holds the state, the text color,
 * the font, the labels and the callbacks, and Content hands all of them straight to Clips without
 * adding logic of its own.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/** Renders [Clips] as a lazy list item. */
internal class ClipFollowableCategoryListItem(
    private val state: ClipFollowableCategoryState,
    private val textColor: Int,
    private val fontFamily: FontFamily,
    private val labels: Map<*, *>,
    private val onFollowClick: (ClipsState) -> Unit,
    private val onLimitClick: (Boolean) -> Unit
) {

    /**
     * Content needs a LazyItemScope receiver, so callers invoke it from within an item block of a
     * lazy list.
     */
    @Composable
    fun LazyItemScope.Content() {
        Clips(
            state = state,
            textColor = textColor,
            fontFamily = fontFamily,
            labels = labels,
            onFollowClick = onFollowClick,
            onLimitClick = onLimitClick
        )
    }
}
