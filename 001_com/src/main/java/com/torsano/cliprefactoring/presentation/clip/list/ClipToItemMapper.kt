/*
 * Wraps ClipListViewModel.toItem as a function object so each ClipModel can be mapped to its
 * ClipItem for the list.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal class ClipToItemMapper(@Suppress("UNUSED_PARAMETER") vm: ClipListViewModel) : (ClipModel) -> ClipItem {
    override fun invoke(c: ClipModel): ClipItem = ClipListViewModel.toItem(c)
}
