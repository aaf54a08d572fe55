/*
 * Returns a new list of viewed clip ids, unaffected by later additions.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal class ClipListSnapshotProvider(
    private val viewModel: ClipListViewModel,
) : () -> List<String> {
    override fun invoke(): List<String> {
        return viewModel.getViewedClipIds().toList()
    }
}
