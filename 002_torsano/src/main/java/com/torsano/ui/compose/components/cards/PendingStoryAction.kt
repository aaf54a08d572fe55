/*
 * A parcelable story or clip action; its companion holds a result code and a bundle key.
 */
package com.torsano.ui.compose.components.cards

import android.os.Parcelable
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.settings.entities.ActionType
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class PendingStoryAction(
    val storyId: String? = null,
    val category: String? = null,
    val clipId: String? = null,
    val clipCollectionId: String? = null,
    val openedReason: OpenedReason,
    val analyticsContext: Map<String, String>?,
    val actionType: ActionType,
) : Parcelable {
    companion object {
        const val RESULT_CODE = 1001
        const val BUNDLE_KEY = "pending_story_action"
    }
}
