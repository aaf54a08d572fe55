/*
 * Shows a relative time text on the fragment's timestamp label when the theme enables timestamps.
 * It also builds a spoken content description: "3h" or "15m" are turned into hour or minute
 * quantity strings. Any other text is used as the content description unchanged.
 */
package com.torsano.ui.pager

import com.torsano.R

internal class TimestampLabelUpdater(private val owner: StoryFragment) {

    operator suspend fun invoke(time: String) {
        // Does nothing when the theme hides timestamps or when the fragment has no binding.
        if (owner.uiTheme.player.showTimestamp) {
            owner.binding?.storytellerStoryFragmentHeaderTimestamp?.let { timestampLabel ->
                timestampLabel.text = time

                // update content description

                val hoursRegex = "^(\\d+)h$".toRegex()
                val minutesRegex = "^(\\d+)m$".toRegex()

                var resultMsg = time

                // For "3h", the captured "3" selects the plural form and fills the placeholder, as
                // getQuantityString(R.plurals.hours, 3, 3).
                if (hoursRegex.matches(resultMsg)) {
                    val match = hoursRegex.find(resultMsg)?.destructured
                    if (match != null) {
                        val hours = match.component1()
                        resultMsg = timestampLabel.resources.getQuantityString(
                            R.plurals.hours, hours.toInt(), hours.toInt()
                        )
                    }
                } else {
                    // For "15m", the minute plural is used with 15. Text matching neither pattern,
                    // such as "now", keeps the raw time as its description.
                    val match = minutesRegex.find(resultMsg)?.destructured
                    if (minutesRegex.matches(resultMsg) && match != null) {
                        val minutes = match.component1()
                        resultMsg = timestampLabel.resources.getQuantityString(
                            R.plurals.minutes,
                            minutes.toInt(),
                            minutes.toInt()
                        )
                    }
                }

                timestampLabel.contentDescription = resultMsg
            }
        }
    }
}
