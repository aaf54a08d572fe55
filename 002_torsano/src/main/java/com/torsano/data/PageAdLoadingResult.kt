/*
 * Immutable value grouping a page and its story with four optional ads: before and after the page,
 * and before and after the story.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal data class PageAdLoadingResult(
    val page: Page,
    val story: Story,
    val pageAdsBefore: Ad?,
    val pageAdsAfter: Ad?,
    val storyAdsBefore: Ad?,
    val storyAdsAfter: Ad?
)
