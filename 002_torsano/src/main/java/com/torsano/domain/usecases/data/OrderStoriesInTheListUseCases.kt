/*
 * The orders StoriesDataModel sorts a feed's stories by read status with: unsorted keeps feed
 * order, default puts completed stories after the rest, started-aware ranks never opened, then in
 * progress, then completed stories.
 */
package com.torsano.domain.usecases.data

internal class OrderStoriesInTheListUseCases {
    companion object {
        val unsortedComparator: Comparator<StoryReadStatus> = Comparator { _, _ -> 0 }

        val defaultComparator: Comparator<StoryReadStatus> =
            compareBy { it.progress == ReadProgress.Completed }

        val startedAwareComparator: Comparator<StoryReadStatus> = compareBy { it.progress }
    }
}
