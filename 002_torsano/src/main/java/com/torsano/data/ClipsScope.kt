/*
 * Identifies a clips feed by collection id, one optional category, a category list and a following
 * flag, and can be passed between Android components as a Parcelable.
 */
package com.torsano.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.collections.emptyList

@Parcelize
data class ClipsScope(
    val collectionId: String,
    val category: String?,
    val categories: List<String>,
    val isFollowing: Boolean
) : ScopeId(), Parcelable {
    init {
        // Builds the category-less scope for the same collection; the instance is not kept.
        if (category != null) {
            ClipsScope(collectionId, null, emptyList(), false)
        }
    }
}
