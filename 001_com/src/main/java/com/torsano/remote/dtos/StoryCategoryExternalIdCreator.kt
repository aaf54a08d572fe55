/*
 * Rebuilds a StoryCategoryExternalId from a parcel for Parcelable.
 */
package com.torsano.remote.dtos

import android.os.Parcel
import android.os.Parcelable

internal class StoryCategoryExternalIdCreator : Parcelable.Creator<StoryCategoryExternalId> {
    /**
     * Reads two nullable strings, and a writer must put them in this order.
     */
    override fun createFromParcel(parcel: Parcel) = StoryCategoryExternalId(
        parcel.readString(),
        parcel.readString()
    )

    override fun newArray(size: Int): Array<StoryCategoryExternalId?> = arrayOfNulls(size)
}
