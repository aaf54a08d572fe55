/*
 * Carries a story, a page, their indices, a category list and a selection flag across Android
 * parcels. writeToParcel and SearchInputCreator must keep the same field order.
 */
package com.torsano.ui.search

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

class SearchInput2(
    val story: Story,
    val storyIndex: Int,
    val page: Page,
    val pageIndex: Int,
    val categories: List<String>,
    val isSelected: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchInput2> = SearchInputCreator()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        story.writeToParcel(out, flags)
        out.writeInt(storyIndex)
        page.writeToParcel(out, flags)
        out.writeInt(pageIndex)
        out.writeStringList(categories)
        // The boolean is stored as an int, 1 or 0.
        out.writeInt(if (isSelected) 1 else 0)
    }
}
