/*
 * Carries one clip search result across parcels as a flat write of its fields, with the category
 * list length-prefixed and the optional selected category preceded by a presence flag.
 */
package com.torsano.ui.search

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.StorytellerCategory

class ClipSearchItem(
    val clipId: String,
    val categories: List<StorytellerCategory>,
    val clipTitle: String,
    val clipIndex: Int,
    val collectionId: String,
    val selectedCategory: StorytellerCategory?,
    val isSponsored: Boolean,
    val isHidden: Boolean,
    val sourceUrl: String?,
    val thumbnailUrl: String?,
    val shareUrl: String?,
    val deepLink: String?,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clipId)
        // The size goes first so the reader can preallocate and loop; for example, two categories
        // write 2 and then both categories in order.
        dest.writeInt(categories.size)
        for (category in categories) {
            category.writeToParcel(dest, flags)
        }
        dest.writeString(clipTitle)
        dest.writeInt(clipIndex)
        dest.writeString(collectionId)
        // The 0 or 1 flag tells the reader whether category bytes follow.
        if (selectedCategory == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            selectedCategory.writeToParcel(dest, flags)
        }
        // Booleans are written as 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(if (isSponsored) 1 else 0)
        dest.writeInt(if (isHidden) 1 else 0)
        dest.writeString(sourceUrl)
        dest.writeString(thumbnailUrl)
        dest.writeString(shareUrl)
        dest.writeString(deepLink)
    }

    /**
     * Returns 0, reporting no file descriptors in the parcel.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClipSearchItem> = ClipSearchItemCreator()
    }
}
