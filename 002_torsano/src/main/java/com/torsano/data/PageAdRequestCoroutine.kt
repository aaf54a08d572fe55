/*
 * Turns the callback-based client ad delegate into a suspendable result by resuming the supplied
 * continuation from whichever callback the delegate invokes. Success yields the mapped Ad and
 * failure logs an error and yields null. If Storyteller.storytellerDelegate is null, getAd is not
 * called and the continuation resumes with null at once.
 */
package com.torsano.data

import com.torsano.Storyteller
import com.torsano.data.ads.DefaultAdSource
import com.torsano.data.ads.StorytellerAdsException
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.pages.Page
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal fun pageAdRequestCoroutine(
    repository: StorytellerAdsManager,
    requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    page: Page,
    continuation: Continuation<Ad?>
) {
    // Client ads are only requested through the default ad source
    repository.storytellerDelegateProvider as DefaultAdSource

    // On success, page.id goes into pageAdRequestIds before mapping, and the page is passed with
    // an empty category list, whereas the story callback passes no page and the story's
    // categories.
    Storyteller.storytellerDelegate?.getAd(
        adRequestInfo = requestInfo,
        onComplete = { adResponse ->
            repository.pageAdRequestIds.add(page.id)
            val ad = repository.toAdEntity(adResponse, requestInfo, page, emptyList())
            continuation.resume(ad)
        },
        onError = {
            repository.loggingService.logE("Error fetching page client ads", StorytellerAdsException.instance)
            continuation.resume(null)
        }) ?: continuation.resume(null)
}
