/*
 * Holds a story, one of its pages with the page index and page count, a list of category strings
 * and a selection flag, so the selection can travel through Parcel-based Android channels.
 * writeToParcel writes the fields in a fixed order that StoryPageSelectionCreator reads back, and
 * CREATOR exposes that creator.
 */
package com.torsano.ui.search

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

class StoryPageSelection(
    val story: Story,
    val pageIndex: Int,
    val page: Page,
    val pageCount: Int,
    val categories: List<String>,
    val isSelected: Boolean
) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        story.writeToParcel(dest, flags)
        dest.writeInt(pageIndex)
        page.writeToParcel(dest, flags)
        dest.writeInt(pageCount)
        dest.writeStringList(categories)
        // Parcel has no boolean write here, so the flag travels as 1 or 0.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryPageSelection> = StoryPageSelectionCreator()
    }
}
