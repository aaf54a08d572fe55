/*
 * Suspend lambda that asks the app's Storyteller delegate for a stories ad described by
 * requestInfo. The result reaches the waiting continuation through the callbacks passed to getAd:
 * StoryAdResponseCallback on a response, and NullAdOnErrorCallback, which resumes with null, on an
 * error.
 */
package com.torsano.data

import com.torsano.Storyteller
import com.torsano.data.ads.DefaultAdSource
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class RequestStoriesAdLambda(
    private val owner: StorytellerAdsManager,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val story: Story,
    private val continuation: Continuation<Ad?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.storytellerDelegateProvider as DefaultAdSource
        // With no delegate set, this resumes with null at once, before any request is made.
        val delegate = Storyteller.storytellerDelegate ?: return continuation.resume(null)
        delegate.getAd(
            requestInfo,
            StoryAdResponseCallback(
                owner,
                story,
                requestInfo,
                continuation,
            ),
            NullAdOnErrorCallback(
                owner,
                continuation,
            ),
        )
    }
}
