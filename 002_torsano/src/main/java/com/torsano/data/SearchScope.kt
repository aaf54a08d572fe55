/*
 * Identifies a search feed by optional input, with defaults for the stories flag and collection
 * id.
 */
package com.torsano.data

import android.os.Parcelable
import com.torsano.ui.search.SearchInput
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchScope(
    val searchInput: SearchInput?,
    val isForStories: Boolean? = null,
    val collectionId: String = ""
) : ScopeId(), Parcelable
