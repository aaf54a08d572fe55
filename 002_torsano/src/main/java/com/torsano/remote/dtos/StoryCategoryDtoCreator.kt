/*
 * Rebuilds StoryCategoryDto from a Parcel by reading its fields strictly in sequence, handing
 * nested external ids and the placement to their own creators. Optional values are preceded by an
 * int flag and the list by an int count, so every read must stay aligned with how the parcel was
 * written.
 */
package com.torsano.remote.dtos

import android.os.Parcel
import android.os.Parcelable

class StoryCategoryDtoCreator : Parcelable.Creator<StoryCategoryDto> {
    override fun createFromParcel(parcel: Parcel): StoryCategoryDto {
        val name = parcel.readString()!!
        val externalId = parcel.readString()
        // The count prefix drives the loop: a count of 2 reads two external ids, and 0 leaves the
        // list empty.
        val externalIdSize = parcel.readInt()
        val externalIds = ArrayList<StoryCategoryExternalId>(externalIdSize)
        repeat (externalIdSize) {
            externalIds.add(StoryCategoryExternalIdCreator().createFromParcel(parcel))
        }
        val isCurrentlyActive = parcel.readInt() != 0
        // Any nonzero flag means present; when the flag is zero no long is read and publishAt stays
        // null, which keeps later reads aligned.
        val publishAtExists = parcel.readInt() != 0
        val publishAt = if (publishAtExists) {
            parcel.readLong()
        } else {
            null
        }
        val placementExists = parcel.readInt() != 0
        val placement = if (placementExists) {
            PlacementDtoCreator().createFromParcel(parcel)
        } else { null }
        val type = parcel.readString()!!
        val displayTitle = parcel.readString()
        return StoryCategoryDto(
            name,
            externalId,
            externalIds,
            isCurrentlyActive,
            publishAt,
            placement,
            type,
            displayTitle
        )

    }

    override fun newArray(size: Int): Array<out StoryCategoryDto?>? {
        return arrayOfNulls<StoryCategoryDto?>(size)
    }

}
