/*
 * Disposable effect result that clears one clip's pending status when disposed. It reaches the
 * clip cache through the view model's removal use case, its repository and its data source.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.DisposableEffectResult
import com.torsano.cliprefactoring.data.cache.ClipCacheImpl
import com.torsano.cliprefactoring.data.datasource.clip.ClipDataSourceImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipKey

internal class ClipCacheDisposable constructor(
    private val viewModel: ClipListViewModel,
    private val clipKey: ClipKey
) : DisposableEffectResult {

    // Drops the cached entry for this clip when the effect leaves composition.
    override fun dispose() {
        ((viewModel.clipFeedRemoveByKeyUseCase.repository.cacheDataSource as ClipDataSourceImpl).storage as ClipCacheImpl)
            .pendingStatusB.remove(clipKey)
    }
}
