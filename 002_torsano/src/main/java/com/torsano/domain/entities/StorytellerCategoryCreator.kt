/*
 * Rebuilds a StorytellerCategory from a Parcel, reading fields in the order they were written.
 * Nested external IDs, placement and action go to their own creators, which continue reading from
 * the same parcel position.
 */
package com.torsano.domain.entities

import android.os.Parcel
import android.os.Parcelable

import com.torsano.remote.dtos.PlacementDto
import com.torsano.remote.dtos.StoryCategoryExternalId
import kotlinx.parcelize.parcelableCreator

internal class StorytellerCategoryCreator : Parcelable.Creator<StorytellerCategory> {
    override fun newArray(size: Int): Array<StorytellerCategory?> = arrayOfNulls(size)

    /**
     * Optional fields carry a leading int flag: 0 means null and nothing more is read, and any
     * other value means the payload follows. The external ID list is prefixed by its count, so a
     * count of 3 reads three entries in sequence. Booleans are ints, where nonzero is true.
     */
    override fun createFromParcel(parcel: Parcel): StorytellerCategory {
        return StorytellerCategory(
            name = parcel.readString()!!,
            externalId = parcel.readString(),
            type = parcel.readString(),
            displayTitle = parcel.readString(),
            externalIds = List(parcel.readInt()) { parcelableCreator<StoryCategoryExternalId>().createFromParcel(parcel) },
            isCurrentlyActive = parcel.readInt() != 0,
            publishAt = if (parcel.readInt() == 0) null else parcel.readLong(),
            placementDto = if (parcel.readInt() == 0) null else parcelableCreator<PlacementDto>().createFromParcel(parcel),
            availableForNavigation = parcel.readInt() != 0,
            showInClips = parcel.readInt() != 0,
            isFollowable = parcel.readInt() != 0,
            action = if (parcel.readInt() == 0) null else parcelableCreator<Action>().createFromParcel(parcel),
            thumbnailUrl = parcel.readString(),
            description = parcel.readString(),
        )
    }
}
