/*
 * Reports the clip the pager currently shows to onClipChanged, with its id and a one-based
 * position that counts only non-ad clips. It does nothing while isBlocked is true or while the
 * shared sheet or dialog state is true.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import kotlinx.coroutines.CoroutineScope

internal class ClipViewTrackingSuspendLambda(
    private val isBlocked: Boolean,
    private val pagerState: PagerState,
    private val clipFeed: ClipFeedModel,
    private val onClipChanged: (String, Int?) -> Unit,
    private val isSheetShown: MutableState<Boolean>,
    private val isDialogShown: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!isBlocked && !isSheetShown.value && !isDialogShown.value) {
            val currentPage = pagerState.currentPage
            // Returns without reporting when the current page has no clip, such as with an empty
            // feed.
            val clip = clipFeed.clips.getOrNull(currentPage) ?: return
            val id = clip.id
            val nextClip = clipFeed.clips.getOrNull(currentPage)
            onClipChanged(
                id,
                if (nextClip != null) {
                    // Position among non-ad clips; an ad counts the clips before it
                    val count = if (nextClip.isAd) {
                        clipFeed.clips.take(currentPage)
                            .count { !it.isAd }
                    } else {
                        clipFeed.clips.take(currentPage + 1)
                            .count { !it.isAd }
                    }
                    // Example with clips [clip, clip, ad, clip]: page 2 is an ad and counts the 2
                    // clips before it, giving 2; page 3 counts 3 non-ads in the first four; an ad
                    // on page 0 counts 0 and is reported as 1.
                    if (nextClip.isAd && count == 0) 1 else if (count > 0) count else null
                } else {
                    null
                }
            )
        }
    }
}
