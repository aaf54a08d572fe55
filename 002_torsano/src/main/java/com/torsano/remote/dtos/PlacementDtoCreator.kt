/*
 * Rebuilds PlacementDto from a Parcel and allocates null-filled arrays of it.
 */
package com.torsano.remote.dtos

import android.os.Parcel
import android.os.Parcelable

class PlacementDtoCreator : Parcelable.Creator<PlacementDto> {
    override fun createFromParcel(parcel: Parcel): PlacementDto {
        // Strings come back in the order they were written, and neither is null.
        return PlacementDto(parcel.readString()!!, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<out PlacementDto?>? {
        return arrayOfNulls<PlacementDto?>(size)
    }

}
