/*
 * Gathers the filter sheet's toggle buttons into one list, adding each group only when its
 * FilterToggles flag is set. Groups always come in the same order: sort-by, content type, then
 * date posted. With all three flags false the list is empty. With only isContentTypeVisible set,
 * the list holds just the three content-type buttons.
 */
package com.torsano.ui.search

import androidx.appcompat.widget.AppCompatButton
import com.torsano.databinding.FilterSheetBinding

/**
 * Each group is added whole or not at all, so a caller never gets part of a group.
 */
internal fun FilterSheetBinding.collectButtons(visibility: FilterToggles) =
    buildList<AppCompatButton> {
        if (visibility.isSortByVisible) {
            addAll(
                listOf(
                    storytellerBtnSortByRelevance,
                    storytellerBtnSortByLikeCount,
                    storytellerBtnSortByShareCount,
                    storytellerBtnSortByDatePosted,
                )
            )
        }
        if (visibility.isContentTypeVisible) {
            addAll(
                listOf(
                    storytellerBtnContentTypeAll,
                    storytellerBtnContentTypeStories,
                    storytellerBtnContentTypeClips,
                )
            )
        }
        if (visibility.isDatePostedVisible) {
            addAll(
                listOf(
                    storytellerBtnContentDatePostedAll,
                    storytellerBtnContentDatePosted24h,
                    storytellerBtnContentDatePostedLastWeek,
                    storytellerBtnContentDatePostedLastMonth,
                    storytellerBtnContentDatePostedLastYear,
                )
            )
        }
    }
