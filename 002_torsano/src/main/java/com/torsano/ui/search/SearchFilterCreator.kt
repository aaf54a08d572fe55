/*
 * Rebuilds a SearchFilter from a parcel by reading four strings in a fixed order: sort order,
 * content type, date posted, then list scope.
 */
package com.torsano.ui.search

import android.os.Parcel
import android.os.Parcelable

// Reads a SearchFilter back from a parcel, each enum stored by its name.
class SearchFilterCreator : Parcelable.Creator<SearchFilter> {
    override fun newArray(size: Int): Array<SearchFilter?> = arrayOfNulls(size)

    /**
     * The reads must follow the same order in which the values were written. A null string throws
     * at !!, and an unknown name throws from valueOf.
     */
    override fun createFromParcel(source: Parcel) =
        SearchFilter(
            sortOrder = SortOrder.valueOf(source.readString()!!),
            contentType = ContentType.valueOf(source.readString()!!),
            datePosted = DatePosted.valueOf(source.readString()!!),
            searchOrder = FilterScope.valueOf(source.readString()!!),
        )
}
