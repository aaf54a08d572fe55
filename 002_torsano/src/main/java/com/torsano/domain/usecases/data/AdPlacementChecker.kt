/*
 * Decides whether an ad is due after a given page. A between-pages configuration decides from the
 * shared counter alone. Any other configuration needs a page ad that was requested for this page
 * and not yet consumed, and the next distinct page must not already be a native ad.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.BetweenStoryPagesAdsCounter
import com.torsano.data.StoriesDataModel
import com.torsano.data.StoryAdsRepository
import com.torsano.data.StorytellerAdsManager
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.settings.entities.StoryAdsConfiguration

internal class AdPlacementChecker(
    val storyAdsRepository: StoryAdsRepository,
    val storiesDataModel: StoriesDataModel,
    val settingRepository: SettingsPort,
    val betweenStoryPagesAdsCounter: BetweenStoryPagesAdsCounter
) {
    fun isBetweenPagesAdDue(page: Page): Boolean {
        val storyAdsConfiguration = settingRepository.loadSettings().adConfig.storiesConfig

        fun isAdDue(configuration: StoryAdsConfiguration.BetweenPages): Boolean {
            val count = betweenStoryPagesAdsCounter.count
            val initialIndex = configuration.initialIndex
            val frequency = configuration.frequency
            // Example with initialIndex 2 and frequency 3: counts 2, 5 and 8 are due, while 3, 4
            // and any count below 2 are not. A frequency of 0 makes the modulo throw
            // ArithmeticException once count differs from initialIndex.
            if ((count == initialIndex) || ((count - initialIndex) % frequency == 0 && count > initialIndex)) {
                return true
            }
            return false
        }

        when (storyAdsConfiguration) {
            is StoryAdsConfiguration.BetweenPages -> {
               return isAdDue(storyAdsConfiguration)
            }
            else -> {
                // This cast throws ClassCastException if the repository is not a
                // StorytellerAdsManager.
                val adsManager = storyAdsRepository as StorytellerAdsManager
                val isPendingStoryAd = adsManager.pageAdRequestIds.contains(page.id) &&
                    !adsManager.pendingStoryRequestIds.contains(page.id)
                val storyId = page.storyId
                // A page whose story is unknown never gets an ad.
                val story = storiesDataModel.getStoryById(storyId) ?: return false

                // Duplicate page ids collapse to their first occurrence, so the next page is found
                // among distinct pages.
                val pages = story.pages.distinctBy { it.id }
                val pageIndex = pages.indexOfFirst { it.id == page.id }
                if (pageIndex != -1) {
                    // A native ad already following this page means no further ad is placed here.
                    val isNextPageNativeAd = pages.getOrNull(pageIndex + 1)?.isNativeAd == true
                    if (isPendingStoryAd && !isNextPageNativeAd) {
                        return true
                    }
                }
            }
        }

        return false
    }
}
