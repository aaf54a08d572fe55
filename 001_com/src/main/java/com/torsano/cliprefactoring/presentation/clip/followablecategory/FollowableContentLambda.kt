/*
 * A composable function object that passes the screen state, the follow-status map keyed by
 * category type, the font family, a click callback and nested content straight to StoriesSection.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class FollowableContentLambda(
    private val listState: ClipFollowableProfileScreenState,
    private val statusMap: Map<StorytellerProtos.CategoryType, FollowStatusApiModel>,
    private val fontFamily: FontFamily?,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This is the same call FollowableHeaderLambda makes, but with no LazyItemScope receiver,
        // so it can be used outside lazy list items.
        StoriesSection(
            listState = listState,
            statusMap = statusMap,
            fontFamily = fontFamily,
            onClick = onClick,
            content = content,
        )
    }
}
