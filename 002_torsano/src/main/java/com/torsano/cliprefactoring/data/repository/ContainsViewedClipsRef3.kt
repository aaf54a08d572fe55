/*
 * Presents the repository's containsViewedClips check as a callable object taking a clip id and
 * returning its Boolean answer.
 */
package com.torsano.cliprefactoring.data.repository

internal class ContainsViewedClipsRef3(private val repository: ClipRepositoryImpl) :
    Function1<String, Boolean> {
    override fun invoke(clipId: String): Boolean =
        repository.isClipCached(clipId)
}
