/*
 * Rebuilds a PlacementDto from a parcel for Android's Parcelable mechanism.
 */
package com.torsano.remote.dtos

import android.os.Parcel
import android.os.Parcelable

internal class PlacementDtoCreator : Parcelable.Creator<PlacementDto> {
    /**
     * Reads two strings, neither null, in the same order the writer must use.
     */
    override fun createFromParcel(parcel: Parcel): PlacementDto = PlacementDto(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun newArray(size: Int): Array<PlacementDto?> = arrayOfNulls(size)
}
