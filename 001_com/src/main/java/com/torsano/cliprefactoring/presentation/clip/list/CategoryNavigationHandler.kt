/*
 * Opens the clip list of another category, keeping clipKey's collection, when a category other
 * than clipKey's is chosen; picking the current category does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.navigation.NavigateToClipList

internal class CategoryNavigationHandler(
    private val clipKey: ClipKey,
    private val navigator: NavigateToClipList,
) : (String, String) -> Unit {
    override fun invoke(navCategoryId: String, navClipId: String) {
        if (clipKey.categoryId != navCategoryId) {
            navigator(clipKey.collection, navClipId, navCategoryId)
        }
    }
}
