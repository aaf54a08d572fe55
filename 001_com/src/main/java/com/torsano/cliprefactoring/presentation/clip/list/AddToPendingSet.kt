/*
 * Adds a clip id to the view model's pendingSet and returns the Boolean result of that add.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal class AddToPendingSet(private val vm: ClipListViewModel) : (String) -> Boolean {
    override fun invoke(clipId: String): Boolean {
        return vm.pendingSet.add(clipId)
    }
}
