/*
 * Holds one action as a single value that is both serializable and parcelable. Only type is
 * required. Every target field, such as a link, a sheet, a story or a clip, defaults to null, and
 * isPrimaryAction defaults to false.
 */
package com.torsano.domain.entities

import android.os.Parcelable
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.bottomsheet.SheetHeight
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Action(
    val id: String? = null,
    val type: ActionType,
    val url: String? = null,
    val text: String? = null,
    val playStoreBundleId: String? = null,
    val sheetId: String? = null,
    val sheetHeight: SheetHeight? = null,
    val sheetTitle: String? = null,
    val storyId: String? = null,
    val storyCategoryId: String? = null,
    val clipId: String? = null,
    val clipCollectionId: String? = null,
    val isPrimaryAction: Boolean = false
) : Parcelable {
    val actionType: ActionType get() = type
    val actionId: String? get() = id

    companion object {
        /**
         * Builds a new Action that copies every field from the given one except clipId. clipId
         * takes the argument, even when it is null, and the given Action is left unchanged.
         */
        fun withClipId(action: Action, clipId: String?) = Action(
            id = action.id,
            type = action.type,
            url = action.url,
            text = action.text,
            playStoreBundleId = action.playStoreBundleId,
            sheetId = action.sheetId,
            sheetHeight = action.sheetHeight,
            sheetTitle = action.sheetTitle,
            storyId = action.storyId,
            storyCategoryId = action.storyCategoryId,
            clipId = clipId,
            clipCollectionId = action.clipCollectionId,
            isPrimaryAction = action.isPrimaryAction
        )
    }
}
