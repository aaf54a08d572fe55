/*
 * Rebuilds a StoriesScope from a parcel holding a string list, which may come back null.
 */
package com.torsano.data

import android.os.Parcel
import android.os.Parcelable

class StoriesScopeCreator : Parcelable.Creator<StoriesScope> {
    override fun createFromParcel(parcel: Parcel) = StoriesScope(parcel.createStringArrayList())

    override fun newArray(size: Int): Array<StoriesScope?> = arrayOfNulls(size)
}
