/*
 * A lazy list item lambda that draws StoriesSection from the screen state, the follow-status map,
 * the font family, a click callback and nested content.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class FollowableHeaderLambda(
    private val listState: ClipFollowableProfileScreenState,
    private val statusMap: Map<StorytellerProtos.CategoryType, FollowStatusApiModel>,
    private val fontFamily: FontFamily?,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The item scope is not used, so this item gives the same result as
        // FollowableContentLambda.
        StoriesSection(
            listState = listState,
            statusMap = statusMap,
            fontFamily = fontFamily,
            onClick = onClick,
            content = content,
        )
    }
}
