/*
 * Rebuilds StoryCategoryExternalId from a Parcel and allocates null-filled arrays of it.
 */
package com.torsano.remote.dtos

import android.os.Parcel
import android.os.Parcelable

class StoryCategoryExternalIdCreator : Parcelable.Creator<StoryCategoryExternalId> {
    override fun createFromParcel(parcel: Parcel): StoryCategoryExternalId {
        // The two strings are read in sequence and passed positionally to the constructor.
        return StoryCategoryExternalId(parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<out StoryCategoryExternalId?>? {
        return arrayOfNulls<StoryCategoryExternalId?>(size)
    }

}
