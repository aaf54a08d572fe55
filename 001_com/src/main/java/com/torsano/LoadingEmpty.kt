/*
 * Field-less singleton loading status, parcelled as the single int 1 with CREATOR as its reader.
 */
package com.torsano

import android.os.Parcel
import android.os.Parcelable

object LoadingEmpty : LoadingStatus() {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<LoadingEmpty> = LoadingEmptyCreator()
}
