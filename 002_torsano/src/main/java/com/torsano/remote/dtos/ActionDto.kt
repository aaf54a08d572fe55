/*
 * Converts a serialized action payload into the domain Action, or null when it is unusable.
 * toAction maps the wire type to ActionType, drops NONE actions and web actions without a url, and
 * copies the rest, passing the sheet size through BottomSheetStateMapper.
 */
package com.torsano.remote.dtos

import com.torsano.domain.entities.Action
import com.torsano.domain.settings.entities.ActionType
import com.torsano.domain.settings.entities.fromSerializedValue
import com.torsano.ui.bottomsheet.BottomSheetStateMapper
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the payload. The others must be present, though null is
 * allowed.
 */
@Serializable
internal data class ActionDto(
    val id: String? = null,
    val url: String?,
    val text: String?,
    val playStoreBundleId: String?,
    val type: ActionTypeDto,
    val sheetId: String?,
    val sheetSize: Int?,
    val sheetTitle: String? = null,
    val storyId: String? = null,
    val storyCategoryId: String? = null,
    val clipId: String? = null,
    val clipCollectionId: String? = null,
) {

    fun toAction(hideOverlays: Boolean): Action? {
        // The local type shadows the property, so the DTO's value is read through this.type.
        val type = fromSerializedValue(this.type.value)

        // Return null NONE actions
        if (type == ActionType.NONE) {
            return null
        }

        // Return null web actions without url
        if (type == ActionType.WEB && url.isNullOrBlank()) {
            return null
        }

        return Action(
            id = id,
            type = type,
            url = this.url,
            text = this.text,
            playStoreBundleId = this.playStoreBundleId,
            sheetId = this.sheetId,
            sheetHeight = BottomSheetStateMapper.toSheetState(sheetSize),
            sheetTitle = this.sheetTitle,
            storyId = this.storyId,
            storyCategoryId = this.storyCategoryId,
            clipId = this.clipId,
            clipCollectionId = this.clipCollectionId,
        )
    }
}
