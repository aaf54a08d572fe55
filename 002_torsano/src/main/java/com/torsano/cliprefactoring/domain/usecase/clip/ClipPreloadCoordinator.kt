package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.data.preloading.ImagePreloadService
import com.torsano.data.preloading.VideoPreloadService
import kotlinx.coroutines.CoroutineScope

// Holds the use cases and services used to preload clips.
internal class ClipPreloadCoordinator(
    val clipFeedUpdateUseCase: ClipFeedUseCase,
    val clipGetSingleClipUseCase: GetSingleClipUseCase,
    val videoPreloadService: VideoPreloadService,
    val imagePreloadService: ImagePreloadService,
    val mainScope: CoroutineScope,
)
