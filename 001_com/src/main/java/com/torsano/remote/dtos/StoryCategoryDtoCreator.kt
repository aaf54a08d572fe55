/*
 * Rebuilds a StoryCategoryDto from a parcel, delegating to the external-id and placement creators
 * for nested records.
 */
package com.torsano.remote.dtos

import android.os.Parcel
import android.os.Parcelable

internal class StoryCategoryDtoCreator : Parcelable.Creator<StoryCategoryDto> {
    /**
     * The reading order is fixed: a count comes before the external ids, so a count of 2 reads two
     * records. An int flag comes before each nullable long or placement, and a flag of 0 yields
     * null and reads no payload.
     */
    override fun createFromParcel(parcel: Parcel): StoryCategoryDto = StoryCategoryDto(
        parcel.readString()!!,
        parcel.readString(),
        MutableList(parcel.readInt()) { StoryCategoryExternalIdCreator().createFromParcel(parcel) },
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) PlacementDtoCreator().createFromParcel(parcel) else null,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun newArray(size: Int): Array<StoryCategoryDto?> = arrayOfNulls(size)
}
