/*
 * Gives the pager a key for each page: the clip id when the index is in range, otherwise a text
 * key built from the index.
 */
package com.torsano.ui.tv.videopager

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel

/** Stable paging keys by clip id (falls back to index-based id). */
internal class ClipIdAtPage(private val feed: ClipFeedModel) : (Int) -> Any {
    override fun invoke(index: Int): Any = feed.clips.getOrNull(index)?.id ?: "fallback_$index"
}
