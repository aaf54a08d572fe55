/*
 * Adapts a ClipRepositoryImpl into a String-to-Boolean function that forwards each clip id to
 * containsViewedClips.
 */
package com.torsano.cliprefactoring.data.repository

internal class ContainsViewedClipsRef1(private val repository: ClipRepositoryImpl) :
    Function1<String, Boolean> {
    override fun invoke(clipId: String): Boolean =
        repository.isClipCached(clipId)
}
