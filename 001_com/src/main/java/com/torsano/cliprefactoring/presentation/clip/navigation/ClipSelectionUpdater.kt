/*
 * Stores the selected clip, with its click position and this screen's category, as analytics data
 * in a shared state. A null clip resets that state to null.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.MutableState

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal class ClipSelectionUpdater(
    private val clipKey: ClipKey,
    private val selectionState: MutableState<ClipAnalyticsData?>
) : (ClipModel?, Int ) -> Unit {
    override fun invoke(clip: ClipModel?, collectionClickPosition: Int) {
        // The categoryId is taken from clipKey, so every selection is tagged with the category
        // this updater was created for.
        selectionState.value = clip?.let {
            ClipAnalyticsData(
                clip = it,
                collectionClickPosition = collectionClickPosition,
                categoryId = clipKey.categoryId,
            )
        }
    }
}
