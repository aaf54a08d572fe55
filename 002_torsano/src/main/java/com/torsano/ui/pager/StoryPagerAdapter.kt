/*
 * Feeds the list of stories to a ViewPager2 and gives each story its own StoryFragment. submitList
 * replaces the list and dispatches DiffUtil changes. The stable ids from getItemId and
 * containsItem let FragmentStateAdapter keep or drop fragments as the list changes.
 */
package com.torsano.ui.pager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.torsano.data.ScopeId
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.common.withArguments

internal class StoryPagerAdapter(
    private val scope: ScopeId,
    private val playbackMode: PlaybackMode,
    private val fragmentActivity: StoryPagerActivity
) : FragmentStateAdapter(fragmentActivity), PagerListListener<Story> {

    /**
     * Replaced only through submitList, so the diff always compares against the list that is
     * currently shown.
     */
    var items: List<Story> = emptyList()

    /**
     * The diff is computed before items is reassigned and dispatched after it. This order means
     * getItemCount already returns the new size when the change notifications arrive.
     */
    override fun submitList(value: List<Story>) {
        val diffResult = DiffUtil.calculateDiff(
            StoryDiffCallback(items, value)
        )

        items = value
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * getItemId and containsItem must use the same id-hash mapping, or FragmentStateAdapter would
     * drop fragments for stories that are still present. Two stories whose ids hash equally would
     * share one item id.
     */
    override fun getItemId(position: Int): Long =
        items[position].id.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean =
        items.any { it.id.hashCode().toLong() == itemId }

    override fun getItemCount(): Int = items.size

    /**
     * A story with no pages gets a plain empty Fragment instead of a StoryFragment.
     */
    override fun createFragment(position: Int): Fragment {
        val story = items[position]
        return if (story.pages.isNotEmpty()) {
            story.id.let { id ->
                StoryFragment()
                    .withArguments(
                        "ARG_SCOPE_ID" to scope,
                        "ARG_STORY_ID" to id,
                        "ARG_PLAYBACK_MODE" to playbackMode.mode
                    )
            }
        } else {
            Fragment()
        }
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Resets any scale or horizontal shift left on a reused item view before the fragment is
        // bound to it.
        holder.itemView.scaleX = 1f
        holder.itemView.scaleY = 1f
        holder.itemView.translationX = 0f

        super.onBindViewHolder(holder, position, payloads)
    }

}
