/*
 * Supplies ViewPager2 with one fragment per story page, choosing the fragment class from the
 * page's ad flags or its type and passing scope, story id, page id and analytics context as
 * arguments. A new list is diffed against the current one so only changed pages are rebuilt. Ids
 * derived from page ids let the framework match saved fragment state to pages. Each bind clears
 * leftover view transforms before the normal fragment binding.
 */
package com.torsano.ui.pager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.torsano.data.ScopeId
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.pages.Page
import com.torsano.remote.dtos.PageType
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.common.withArguments
import com.torsano.ui.pager.pages.ImagePageFragment
import com.torsano.ui.pager.pages.NativeAdFragment
import com.torsano.ui.pager.pages.PageFragment
import com.torsano.ui.pager.pages.PagesFragment
import com.torsano.ui.pager.pages.QuizPageFragment
import com.torsano.ui.pager.pages.VideoPageFragment

internal class PagerAdapter(
    private val scope: ScopeId,
    private val storyId: String,
    private val playbackMode: PlaybackMode,
    internal val fragment: StoryFragment,
    private val analyticsContext: Map<String, Any?>?
) : FragmentStateAdapter(
    fragment.childFragmentManager,
    fragment.viewLifecycleOwner.lifecycle
),
    PagerListListener<Page> {

    /**
     * Replaced only by submitList, and read by every count, id and fragment lookup.
     */
    internal var pages: List<Page> = emptyList()
        private set

    override fun submitList(value: List<Page>) {
        // The diff must be taken against the old list before it is replaced. Assigning pages
        // before dispatching means the notifications already see the new count.
        val diff = DiffUtil.calculateDiff(PageDiffCallback(pages, value))
        pages = value
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Ids come from the hash of the page id, so a page keeps its id wherever it moves in the list.
     */
    override fun getItemId(position: Int): Long = pages[position].id.hashCode().toLong()

    /**
     * Must derive ids the same way as getItemId, because the adapter uses this to decide whether a
     * saved fragment still belongs to a current page. The id list is rebuilt on each call.
     */
    override fun containsItem(itemId: Long): Boolean = pages.map { it.id.hashCode().toLong() }
        .contains(itemId)

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment {
        val page = pages[position]
        // Ad flags are checked before the type, so an ad page never reaches the type switch.
        return if (page.isNativeAd) {
            // Native ads, quizzes and polls also receive the playback mode, while banner, video
            // and image pages do not.
            NativeAdFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_STORY_ID" to storyId,
                "ARG_PAGE_ID" to page.id,
                "ARG_PLAYBACK_MODE" to playbackMode.mode,
                "ARG_ANALYTICS_CONTEXT" to analyticsContext?.let { HashMap(it) }
            )

        } else if (page.isBannerAd) {
            PagesFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_STORY_ID" to storyId,
                "ARG_PAGE_ID" to page.id,
                "ARG_ANALYTICS_CONTEXT" to analyticsContext?.let { HashMap(it) }
            )

        } else {
            // Types other than the four below yield an empty plain Fragment.
            when (page.type) {
                PageType.VIDEO -> VideoPageFragment()
                    .withArguments(
                        "ARG_SCOPE_ID" to scope,
                        "ARG_STORY_ID" to storyId,
                        "ARG_PAGE_ID" to page.id,
                        "ARG_ANALYTICS_CONTEXT" to analyticsContext?.let { HashMap(it) }
                    )
                PageType.IMAGE -> ImagePageFragment()
                    .withArguments(
                        "ARG_SCOPE_ID" to scope,
                        "ARG_STORY_ID" to storyId,
                        "ARG_PAGE_ID" to page.id,
                        "ARG_ANALYTICS_CONTEXT" to analyticsContext?.let { HashMap(it) }
                    )

                PageType.QUIZ -> QuizPageFragment()
                    .withArguments(
                        "ARG_SCOPE_ID" to scope,
                        "ARG_STORY_ID" to storyId,
                        "ARG_PAGE_ID" to page.id,
                        "ARG_PLAYBACK_MODE" to playbackMode.mode,
                        "ARG_ANALYTICS_CONTEXT" to analyticsContext?.let { HashMap(it) }
                    )
                PageType.POLL -> PageFragment()
                    .withArguments(
                        "ARG_SCOPE_ID" to scope,
                        "ARG_STORY_ID" to storyId,
                        "ARG_PAGE_ID" to page.id,
                        "ARG_PLAYBACK_MODE" to playbackMode.mode,
                        "ARG_ANALYTICS_CONTEXT" to analyticsContext?.let { HashMap(it) }
                    )

                else -> Fragment()
            }
        }
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A recycled holder may still carry the alpha and translation set by FadeSlideTransformer,
        // so these are reset before the superclass call attaches the fragment.
        holder.itemView.apply {
            this.alpha = 1f
            this.translationX = 0f
            this.translationY = 0f

            DurationUtils.resetView(this)
        }

        super.onBindViewHolder(holder, position, payloads)
    }
}
