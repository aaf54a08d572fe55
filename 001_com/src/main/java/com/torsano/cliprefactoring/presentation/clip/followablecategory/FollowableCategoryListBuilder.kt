/*
 * Fills a lazy list for the followable-category screen. One spacer item always comes first, then
 * the sections chosen by the layout mode's ordinal. Each item wraps a separate content lambda
 * built from the shared screen state, categories, font family and callbacks, so this builder only
 * decides which sections appear and in what order.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal class FollowableCategoryListBuilder(
    private val layoutMode: ProfileContentMode,
    private val spacing: Float,
    private val state: ClipFollowableProfileScreenState,
    private val actions: ContentAvailability,
    private val categories: Map<*, *>,
    private val onRetry: () -> Unit,
    private val header: @Composable (Any?, Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val footer: @Composable (Any?, Any?, Any?) -> Unit,
    private val flags: Int,
    private val fontFamily: FontFamily,
    private val pagingState: ProfileScreenTheme,
    private val onLoad: (Any?) -> Unit,
    private val flags2: Int
) : Function1<LazyListScope, Unit> {
    /**
     * Each scope.item call adds one list entry in call order, so the order of calls here is the
     * on-screen order. Ordinal 1, for example, yields four entries: spacer, header, followed
     * items, then tab content.
     */
    override operator fun invoke(scope: LazyListScope) {
        scope.item { SpacerItemLambda(spacing).invoke(this) }
        // An ordinal outside 0 to 3 matches no branch and leaves only the spacer in the list.
        when (layoutMode.ordinal) {
            0 -> scope.item {
                FollowableListSectionLambda(state, actions, categories, onRetry, header, onSelect, footer, flags)
                    .invoke(this)
            }

            1 -> {
                scope.item { FollowableHeaderLambda(state, categories, fontFamily, onRetry, header, flags).invoke(this) }
                scope.item { FollowedCategoryItemContent(pagingState, state, fontFamily, onLoad, flags2).invoke(this) }
                scope.item {
                    CategoryTabContentLambda(state, categories, fontFamily, onSelect, footer, flags).invoke(this)
                }
            }

            2 -> {
                scope.item {
                    UnfollowedCategoryItemContent(pagingState, state, fontFamily, onLoad, flags2).invoke(this)
                }
                scope.item {
                    SecondaryCategoryTabContentLambda(state, categories, fontFamily, onSelect, footer, flags).invoke(
                        this
                    )
                }
            }

            // Unlike the other modes, this entry calls StoriesSection directly and passes neither
            // onSelect, footer nor the flags.
            3 -> scope.item {
                StoriesSection(
                    state,
                    categories,
                    fontFamily,
                    onRetry,
                    header
                )
            }
        }
    }
}
