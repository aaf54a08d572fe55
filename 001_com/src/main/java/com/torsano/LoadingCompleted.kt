/*
 * Field-less singleton loading status. Because it has no state, its parcel holds only the int 1,
 * and CREATOR reads it back.
 */
package com.torsano

import android.os.Parcel
import android.os.Parcelable

object LoadingCompleted : LoadingStatus() {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<LoadingCompleted> = LoadingCompletedCreator()
}
