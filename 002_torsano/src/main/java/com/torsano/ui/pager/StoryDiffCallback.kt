/*
 * DiffUtil callback that compares two story lists by story id, for both item identity and item
 * contents.
 */
package com.torsano.ui.pager

import androidx.recyclerview.widget.DiffUtil
import com.torsano.domain.entities.stories.Story

class StoryDiffCallback(
    private val old: List<Story>,
    private val new: List<Story>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = old.size
    override fun getNewListSize(): Int = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition].id == new[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents count as equal whenever the ids match, so a story that keeps its id is never
        // reported as changed.
        return old[oldItemPosition].id == new[newItemPosition].id
    }
}
