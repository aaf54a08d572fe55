/*
 * Increments generation first, then inserts an ad page for the given ad and page.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.entities.pages.Page

internal suspend fun StoryAdsDependencies.requestPageAd(ad: Ad, page: Page) {
    generation += 1
    updatePagesWithAdsUseCase.insertAdPage(ad, page)
}
