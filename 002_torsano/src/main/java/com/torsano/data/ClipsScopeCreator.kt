/*
 * Rebuilds ClipsScope objects from a Parcel.
 */
package com.torsano.data

import android.os.Parcel
import android.os.Parcelable

internal class ClipsScopeCreator : Parcelable.Creator<ClipsScope> {
    /**
     * Reads two strings, then a string list, then an int as a boolean (nonzero means true), in
     * that order.
     */
    override fun createFromParcel(parcel: Parcel) =
        ClipsScope(
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readInt() != 0
        )

    override fun newArray(size: Int) = arrayOfNulls<ClipsScope>(size)
}
