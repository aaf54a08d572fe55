/*
 * Lets containsViewedClips on the given repository be passed wherever a function from clip id to
 * Boolean is expected.
 */
package com.torsano.cliprefactoring.data.repository

internal class ContainsViewedClipsRef2(private val repository: ClipRepositoryImpl) :
    Function1<String, Boolean> {
    override fun invoke(clipId: String): Boolean =
        repository.isClipCached(clipId)
}
