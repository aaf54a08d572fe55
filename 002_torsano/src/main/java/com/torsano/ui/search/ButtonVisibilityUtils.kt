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
                    m1Header,
                    m2Header,
                    m3Header,
                    m4Header,
                ),
            )
        }
        // The content type section adds three buttons, placed after any sort buttons.
        if (visibility.contentTypeVisible) {
            addAll(
                listOf(
                    m5Header,
                    m6Header,
                    m7Header,
                ),
            )
        }
        if (visibility.datePostedVisible) {
            addAll(
                listOf(
                    m8Header,
                    m9Header,
                    m10Header,
                    m11Header,
                    m12Header,
                ),
            )
        }
    }
