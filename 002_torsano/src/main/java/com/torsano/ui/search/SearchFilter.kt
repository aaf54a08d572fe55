/*
 * A parcelable search filter whose defaults are relevance sort, all content, any date and
 * descending order, carried intact across parcels.
 */
package com.torsano.ui.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchFilter(
    val sortOrder: SortOrder = SortOrder.RELEVANCE,
    val contentType: ContentType = ContentType.All,
    val datePosted: DatePosted = DatePosted.ALL,
    val searchOrder: FilterScope = FilterScope.DESCENDING
) : Parcelable
