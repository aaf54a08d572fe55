/*
 * Rebuilds a SearchInput2 from a parcel by reading the fields in the exact order
 * SearchInput2.writeToParcel writes them. newArray returns an array of nulls for the framework to
 * fill.
 */
package com.torsano.ui.search

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

class SearchInputCreator : Parcelable.Creator<SearchInput2> {
    override fun newArray(size: Int): Array<SearchInput2?> {
        return arrayOfNulls(size)
    }

    override fun createFromParcel(parcel: Parcel): SearchInput2 {
        var story: Story = Story.CREATOR.createFromParcel(parcel)
        val int = parcel.readInt()
        val page = Page.CREATOR.createFromParcel(parcel)
        val int2 = parcel.readInt()
        val arrayList = parcel.createStringArrayList()
        // The flag was written as 1 or 0, so any nonzero int reads as true.
        val createBoolean = parcel.readInt() != 0
        return SearchInput2(story, int, page, int2, arrayList, createBoolean)
    }
}
