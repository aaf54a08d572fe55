/*
 * Rebuilds a StoryPageSelection from a Parcel by reading fields in the order
 * StoryPageSelection.writeToParcel writes them: story, page index, page, page count, category
 * list, then the selected flag as an int.
 */
package com.torsano.ui.search

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.parcelize.parcelableCreator

class StoryPageSelectionCreator : Parcelable.Creator<StoryPageSelection> {
    /**
     * A change in field order on either side misreads every later field. A nonzero int reads as
     * true.
     */
    override fun createFromParcel(parcel: Parcel) = StoryPageSelection(
        parcelableCreator<Story>().createFromParcel(parcel),   // Story
        parcel.readInt(),
        parcelableCreator<Page>().createFromParcel(parcel),    // Page
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.readInt() != 0
    )

    /**
     * Returns an array of the requested size filled with nulls, as Parcelable.Creator requires.
     */
    override fun newArray(size: Int) = arrayOfNulls<StoryPageSelection>(size)
}
