/*
 * Gives the clip repository to its callers (the follow status is fetched through it) and keeps the model of the clip
 * being shared in the clip cache, where ShareClipResultReceiver reads it when the share chooser reports the picked
 * target.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.cache.ClipLocalStatusCache
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.providers.ShareSuccessModel

internal class ClipRepositoryUseCase(internal val clipRepository: ClipRepositoryImpl) {
    operator fun invoke(shareSuccessModel: ShareSuccessModel) {
        ((clipRepository.cacheDataSource as ClipCacheSourceImpl).cache as ClipLocalStatusCache).statusProvider = shareSuccessModel
    }
}
