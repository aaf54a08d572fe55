/*
 * Gathers the header buttons of each visible filter section into one list, always in sort, content
 * type, date posted order. For example, with only sort and date posted visible, the list holds m1
 * to m4 and then m8 to m12, nine buttons in all. With no section visible, the list is empty.
 */
package com.torsano.ui.search

import androidx.appcompat.widget.AppCompatButton
import com.torsano.databinding.SearchButtonsBinding

/** Returns a list of buttons that should be visible based on the current filter settings. */
internal fun SearchButtonsBinding.visibleButtons(
    visibility: SearchFilterSectionVisibility,
): List<AppCompatButton> =
    buildList {
        if (visibility.sortVisible) {
            addAll(
                listOf(
                    sortByRelevance,
                    sortByDate,
                    sortByLikes,
                    sortByShares,
                ),
            )
        }
        // The content type section adds three buttons, placed after any sort buttons.
        if (visibility.contentTypeVisible) {
            addAll(
                listOf(
                    contentTypeAll,
                    contentTypeClips,
                    contentTypeStories,
                ),
            )
        }
        if (visibility.datePostedVisible) {
            addAll(
                listOf(
                    datePostedAll,
                    datePosted24h,
                    datePostedLastWeek,
                    datePostedLastMonth,
                    datePostedLastYear,
                ),
            )
        }
    }
