/*
 * Unpacks a page and ad pair and runs requestPageAd on the main dispatcher, so the generation
 * change and the insertion happen there.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.withContext

internal suspend fun StoryAdsDependencies.handleAdPair(adPair: Pair<Page, Ad>) {
    val (page, ad) = adPair
    withContext(main) { requestPageAd(ad, page) }
}
