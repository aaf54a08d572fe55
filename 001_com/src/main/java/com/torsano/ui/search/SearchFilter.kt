/*
 * Parcelable search settings whose sort order, content type, date range and direction default to
 * relevance, all types, any date and descending.
 */
package com.torsano.ui.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchFilter(
    val sortOrder: SortOrder = SortOrder.RELEVANCE,
    val contentType: ContentType = ContentType.All,
    val datePosted: SearchDatePosted = SearchDatePosted.ALL,
    val searchOrder: SearchOrder = SearchOrder.DESCENDING,
) : Parcelable
