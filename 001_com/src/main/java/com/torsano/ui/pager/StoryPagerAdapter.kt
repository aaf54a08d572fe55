/*
 * Supplies a ViewPager2 with one fragment per story. submitList swaps the list and dispatches
 * DiffUtil updates, so only changed positions rebind.
 */
package com.torsano.ui.pager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.stories.Story
import com.torsano.data.ScopeId
import com.torsano.ui.common.withArguments

internal class StoryPagerAdapter(
    private val scope: ScopeId,
    private val playbackMode: PlaybackMode,
    private val fragmentActivity: StoryPagerActivity,
) : FragmentStateAdapter(fragmentActivity), ItemListListener {
    var items = emptyList<Story>()

    /**
     * The old list is captured before reassignment so that DiffUtil can compare both lists;
     * ListDiffCallback decides which items match.
     */
    override fun submitList(list: List<Story>) {
        val oldList = items
        items = list
        DiffUtil.calculateDiff(ListDiffCallback(oldList, items))
            .dispatchUpdatesTo(this)
    }

    /**
     * Item ids come from the story id's hash, so a story keeps its fragment when positions shift;
     * containsItem must use the same formula.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    override fun containsItem(id: Long): Boolean = id in items.map { it.id.hashCode().toLong() }

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        val story = items[position]
        // A story with no pages gets an empty placeholder Fragment instead of a StoryFragment.
        return if (story.pages.isEmpty()) {
            Fragment()
        } else {
            StoryFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_STORY_ID" to story.id,
                "ARG_PLAYBACK_MODE" to playbackMode.mode,
            )
        }
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Holders are reused, so scale and horizontal offset left from an earlier use are reset to
        // identity before the fragment is attached.
        holder.itemView.scaleX = 1f
        holder.itemView.scaleY = 1f
        holder.itemView.translationX = 0f
        super.onBindViewHolder(holder, position, payloads)
    }
}
