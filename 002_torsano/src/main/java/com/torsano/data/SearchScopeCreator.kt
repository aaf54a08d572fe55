/*
 * Rebuilds a SearchScope from a parcel, reading its three fields in the same order they were
 * written.
 */
package com.torsano.data

import android.os.Parcel
import android.os.Parcelable
import com.torsano.ui.search.SearchInput

class SearchScopeCreator : Parcelable.Creator<SearchScope> {
    override fun createFromParcel(parcel: Parcel) = SearchScope(
        parcel.readInt().let { if (it != 0) SearchInput.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readString()!!
    )

    override fun newArray(size: Int): Array<SearchScope?> = arrayOfNulls(size)
}
