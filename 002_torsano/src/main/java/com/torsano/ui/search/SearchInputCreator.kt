/*
 * Recreates SearchInput objects from a Parcel.
 */
package com.torsano.ui.search

import android.os.Parcel
import android.os.Parcelable

internal class SearchInputCreator() : Parcelable.Creator<SearchInput> {
    override fun newArray(size: Int): Array<SearchInput?> {
        return arrayOfNulls(size)
    }

    override fun createFromParcel(parcel: Parcel): SearchInput? {
        // Parcel reads are positional, so this order must match the writing order: string, filter,
        // then an int where nonzero means true.
        return SearchInput(
            parcel.readString()!!,
            SearchFilter.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0
        )
    }
}
