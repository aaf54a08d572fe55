/*
 * Fetches a subtitle URL ahead of use, and logs any failure under the ClipListViewModel tag
 * instead of throwing it.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal class SubtitlePreloadEffect(
    private val vm: ClipListViewModel,
    private val url: String
) {
    suspend operator fun invoke() {
        runCatching {
            vm.subtitleFetchUseCase.fetch(url)
        }.onFailure {
            vm.logger.log("Failed to preload clip subtitle: $url", it, "ClipListViewModel")
        }
    }
}
