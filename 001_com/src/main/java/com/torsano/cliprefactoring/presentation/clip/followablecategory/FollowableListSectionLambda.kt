/*
 * A lazy list item lambda that passes everything it holds to ProfileContentLoaders: the screen
 * state, the content availability, the follow-status map, a click callback, nested content, an
 * Int-taking selection callback and an Int-taking item composable. It supplies no logic of its
 * own.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class FollowableListSectionLambda(
    private val listState: ClipFollowableProfileScreenState,
    private val itemState: ContentAvailability,
    private val statusMap: Map<StorytellerProtos.CategoryType, FollowStatusApiModel>,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit,
    private val onItemSelected: (Int) -> Unit,
    private val itemContent: @Composable (Int) -> Unit,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The stored itemState is passed under the parameter name contentAvailability; all other
        // arguments keep their own names.
        ProfileContentLoaders(
            listState = listState,
            contentAvailability = itemState,
            statusMap = statusMap,
            onClick = onClick,
            content = content,
            onItemSelected = onItemSelected,
            itemContent = itemContent
        )
    }
}
