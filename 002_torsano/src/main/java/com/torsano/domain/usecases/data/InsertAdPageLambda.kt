/*
 * Splices an ad page, and optionally a copy of the next ad's page, into the page list of the story
 * the given page belongs to. Both ads are mapped to pages with toPage, and the ad page is
 * marked read. The list is then deduplicated by id, and ad ids are recorded as read unless page
 * reading is disabled. Finally, under a lock on storiesHolder, the new list is written to the
 * story instance, to the active story and to storiesState.
 */
package com.torsano.domain.usecases.data

import com.torsano.Storyteller
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.toPage
import com.torsano.domain.entities.DisabledFeatureChecks
import com.torsano.domain.entities.pages.Page
import java.util.HashSet
import java.util.UUID
import kotlinx.coroutines.flow.update

/**
 * Inserts an ad page after the page the ad is related to and publishes the updated
 * pages of that story to the stories state.
 */
internal class InsertAdPageLambda(
    private val ad: Ad?,
    private val page: Page,
    private val storiesHolder: StoriesPagesUseCase,
    private val insertCopy: Boolean,
    private val nextAd: Ad?,
) {
    suspend operator fun invoke() {
        // Nothing changes when no ad is given or when the page's story is no longer in the stories
        // state.
        val adVal = ad ?: return
        val storyId = page.storyId
        val currentStory =
            storiesHolder.storiesDataModel.storiesState.value.firstOrNull { it.id == storyId } ?: return
        // Skip if this ad is already part of the story.
        if (currentStory.pages.any { it.pageAdRelatedId == adVal.relatedPageId }) return

        val adPage = adVal.toPage(false)
        val nextAdPage = nextAd?.let { it.toPage(false) }

        // This runs before the related page is looked up, so the ad page is marked read even when
        // it ends up not being inserted.
        storiesHolder.mergePagesWithAdsUseCase.markPageAsReadUseCase.markPageAsRead(currentStory, adPage)

        val pagesList = currentStory.pages.toMutableList()
        // Example: with pages [A, B, C] and the ad related to B (index 1), the ad goes to index 2,
        // giving [A, B, ad, C]. With a copy, it becomes [A, copy, B, ad, C]. If the ad is related
        // to C (the last index), no ad page is added, and if it is related to A (index 0), no copy
        // is added.
        val index = pagesList.indexOfFirst { it.id == adVal.relatedPageId }
        if (index != -1) {
            // The ad page goes right after its related page, but is never appended at the end.
            if (index < pagesList.size - 1) {
                pagesList.add(index + 1, adPage)
            }
            // A copy of the next ad page goes before the related page, unless that is the first page.
            if (insertCopy && index != 0 && nextAdPage != null) {
                // The copy gets its own id; advertiser name and ad metadata are carried over explicitly.
                val copy = nextAdPage.copy(id = UUID.randomUUID().toString())
                copy.advertiserName = nextAdPage.advertiserName
                copy.standardAdMetaData = nextAdPage.standardAdMetaData
                // This insert runs after the ad insert at index + 1, so it pushes the related page
                // and its ad one slot right without separating them.
                pagesList.add(index, copy)
            }
        }

        // Dedup by page id.
        val deduped = ArrayList<Page>().also { out ->
            val seen = HashSet<String>()
            // HashSet.add returns false for an id already seen, so the first occurrence of each id
            // is kept in list order.
            for (p in pagesList) {
                if (seen.add(p.id)) out.add(p)
            }
        }
        // The ids come from every ad page in the list, including ads that were present before this
        // call.
        val adIds = pagesList.filter { it.isAd }.map { it.id }
        val model = storiesHolder.storiesDataModel
        if (!DisabledFeatureChecks.isPageReadDisabled(Storyteller)) {
            model.readPageIds.addAll(adIds)
        }

        // Serialize the stories state update with other writers.
        synchronized(storiesHolder) {
            // The story is looked up again inside the lock because storiesState may have changed
            // since the first lookup; if the story is gone, nothing is written.
            val targetStory = model.storiesState.value.firstOrNull { it.id == storyId } ?: return
            val updatedPages = deduped.distinctBy { it.id }
            // The existing story instance is mutated as well as replaced below, so code holding
            // the old instance also sees the new pages.
            targetStory.pages = updatedPages
            // Also update the active story if it is the same story.
            model.activeStoryState.value?.takeIf { it.id == storyId }?.let {
                it.pages = updatedPages
            }
            model.refreshStoryPages(targetStory)
            // Replacing the list with a copied story publishes a new value to storiesState
            // collectors.
            model.storiesState.update {
                it.map { story -> if (story.id == storyId) story.copy(pages = updatedPages) else story }
            }
        }
    }
}
