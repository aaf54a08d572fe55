/*
 * Wraps a ClipRepositoryImpl instance so its containsViewedClips method can be passed as a
 * String-to-Boolean function, with name and signature metadata.
 */
package com.torsano.cliprefactoring.data.repository

import kotlin.jvm.internal.FunctionReferenceImpl

// reference to ClipRepositoryImpl::containsViewedClips
internal class ContainsViewedClipsReference(
    repository: ClipRepositoryImpl,
) : FunctionReferenceImpl(
    1,
    repository,
    ClipRepositoryImpl::class.java,
    "containsViewedClips",
    "containsViewedClips(Ljava/lang/String;)Z",
    0,
),
    Function1<String, Boolean> {
    /**
     * The receiver is the repository given to the constructor.
     */
    override fun invoke(p1: String): Boolean = (receiver as ClipRepositoryImpl).isClipCached(p1)
}
