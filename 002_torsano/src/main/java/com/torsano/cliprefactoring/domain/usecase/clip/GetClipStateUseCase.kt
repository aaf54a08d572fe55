/*
 * Reaches through the repository's cache source to the ClipCache and reads its per-key
 * state flows. Every caller for the same key therefore observes the same flow.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.cliprefactoring.data.cache.model.toClipFeedModel
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

// Returns the cached feed state for [key] as domain models, creating an empty
// state in the cache when none exists yet.
internal class GetClipStateUseCase(
    private val repository: ClipRepositoryImpl,
) {

    operator fun invoke(key: ClipKey): Flow<ClipFeedModel?> {
        val cache = (repository.cacheDataSource as ClipCacheSourceImpl).cache
        // For an unknown key, getOrPut registers a flow that holds null. Later writers for that
        // key then update the flow this caller is already observing.
        val stateFlow: StateFlow<ClipFeedEntity?> = cache.feedFlows.getOrPut(key) { MutableStateFlow(null) }
        // The mapping runs on every emission, and a null entity becomes a null model.
        return stateFlow.map { entity -> entity?.let { it.toClipFeedModel() } }
    }
}
