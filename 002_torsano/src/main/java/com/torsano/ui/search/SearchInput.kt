/*
 * Holds one search request as a parcelable value: the query text, its filter settings and whether
 * it comes from category details, with an empty default.
 */
package com.torsano.ui.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchInput(
    val searchQuery: String,
    val filterSettings: SearchFilter,
    val isCategoryDetails: Boolean,
) : Parcelable {
    /**
     * At most one of isStoriesOnly and isClipsOnly can be true, since each checks a different
     * content type.
     */
    val isStoriesOnly: Boolean
        get() = filterSettings.contentType == ContentType.STORIES

    val isClipsOnly: Boolean
        get() = filterSettings.contentType == ContentType.CLIPS

    companion object {
        @JvmField
        val EMPTY: SearchInput =
            SearchInput(
                searchQuery = "",
                filterSettings = SearchFilter(),
                isCategoryDetails = false,
            )
    }
}
