/*
 * Inserts an ad, mapped to a story, right after its related story in the shared stories state. It
 * can also place a renamed copy of the previous ad before that story, then registers the new ad
 * stories with the data model.
 */
package com.torsano.domain.usecases.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.toStory
import java.util.UUID

internal class MergeAdsIntoStoriesSuspend(
    private val ad: Ad?,
    private val dependencies: MergeStoriesWithAdsDependencies,
    private val previousAd: Ad?,
    private val addBefore: Boolean,
) {
    operator fun invoke() {
        if (ad == null) return

        val stories = dependencies.storiesDataModel.storiesState.value.toMutableList()
        val newStory = ad.toStory()
        // The copy gets a random adId and "_BEFORE" appended to both related ids, so its related
        // ids cannot equal the original's.
        val beforeAdCopy =
            previousAd?.let {
                val uuid = UUID.randomUUID().toString()
                it.copy(
                    adId = uuid,
                    relatedId = it.relatedId + "_BEFORE",
                    relatedPageId = it.relatedPageId + "_BEFORE",
                )
            }

        val beforeAd = if (addBefore) beforeAdCopy else null

        // 🚫 Avoid duplicate ad story IDs (case-sensitive match)
        if (stories.any { story -> story.storyAdRelatedId == ad?.relatedId }) return

        val indexToInsert = stories.indexOfFirst { it.id == ad?.relatedId }
        if (indexToInsert != -1) {
            // Example: stories [A, B, C] with relatedId B give index 1, so the ad lands at 2 and
            // the copy at 1, giving [A, copy, B, ad, C]. Inserting after first keeps the index
            // valid for the copy. An unmatched id leaves the list as it was.
            stories.add(indexToInsert + 1, ad.toStory())
            if (addBefore && indexToInsert != 0 && beforeAd != null) {
                stories.add(indexToInsert, beforeAd.toStory())
            }
        }

        // Deduplicate by ID before updating state
        dependencies.storiesDataModel.storiesState.value = stories.distinctBy { it.id }

        dependencies.storiesDataModel.addStoriesData(
            listOfNotNull(newStory, beforeAd?.let { it.toStory() }),
        )
    }
}
