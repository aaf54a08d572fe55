/*
 * Rebuilds a ClipSearchItem from a parcel by reading fields in exactly the order
 * ClipSearchItem.writeToParcel writes them, so any change to one side must be made on the other
 * too.
 */
package com.torsano.ui.search

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.StorytellerCategory
import kotlinx.parcelize.parcelableCreator

class ClipSearchItemCreator : Parcelable.Creator<ClipSearchItem> {
    override fun createFromParcel(parcel: Parcel): ClipSearchItem {
        return ClipSearchItem(
            clipId = parcel.readString()!!,
            categories =
                kotlin.run {
                    // The count written before the categories sets the list's capacity and the
                    // loop length, and each category is read with its own CREATOR in the written
                    // order.
                    val repetitions = parcel.readInt()
                    val list =
                        ArrayList<StorytellerCategory>(
                            repetitions,
                        )
                    for (i in 0 until repetitions) {
                        val listElement =
                            parcelableCreator<StorytellerCategory>().createFromParcel(parcel)
                        list.add(listElement)
                    }
                    list
                },
            clipTitle = parcel.readString()!!,
            clipIndex = parcel.readInt(),
            collectionId = parcel.readString()!!,
            selectedCategory =
                if (parcel.readInt() ==
                    0
                ) {
                    // A flag of 0 means no category bytes follow; any other value means a full
                    // category comes next.
                    null
                } else {
                    parcelableCreator<StorytellerCategory>().createFromParcel(parcel)
                },
            isSponsored = parcel.readInt() != 0,
            isHidden = parcel.readInt() != 0,
            sourceUrl = parcel.readString(),
            thumbnailUrl = parcel.readString(),
            shareUrl = parcel.readString(),
            deepLink = parcel.readString(),
        )
    }

    /**
     * The platform calls this to size typed arrays, and every entry starts as null.
     */
    override fun newArray(size: Int): Array<ClipSearchItem?> {
        return arrayOfNulls(size)
    }
}
