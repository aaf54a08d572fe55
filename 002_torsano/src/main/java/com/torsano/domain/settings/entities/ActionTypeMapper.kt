/*
 * Converts action types between their serialized string form, the domain ActionType enum and the
 * remote ActionTypeDto, one value at a time.
 */
package com.torsano.domain.settings.entities

import com.torsano.remote.dtos.ActionTypeDto

internal fun fromSerializedValue(value: String?): ActionType {
    // A value that differs from a constant's serializedValue only in letter case still matches,
    // and the first match in declaration order wins; null or unmatched strings become
    // ActionType.NONE.
    return ActionType.values().firstOrNull { it.serializedValue.equals(value, ignoreCase = true) }
        ?: ActionType.NONE
}

internal fun ActionType.toRemoteType(): ActionTypeDto {
    // The when has no else branch, so a new ActionType constant stops compilation until it is
    // mapped here.
    return when (this) {
        ActionType.SHEET -> ActionTypeDto.SHEET
        ActionType.WEB -> ActionTypeDto.WEB
        ActionType.EXTERNAL_APP -> ActionTypeDto.EXTERNAL_APP
        ActionType.IN_APP -> ActionTypeDto.IN_APP
        ActionType.STORE -> ActionTypeDto.STORE
        ActionType.STORY -> ActionTypeDto.STORY
        ActionType.STORY_CATEGORY -> ActionTypeDto.STORY_CATEGORY
        ActionType.SHARE -> ActionTypeDto.SHARE
        ActionType.NONE -> ActionTypeDto.NONE
        ActionType.CLIP -> ActionTypeDto.CLIP
        ActionType.CLIP_COLLECTION -> ActionTypeDto.CLIP_COLLECTION
    }
}
