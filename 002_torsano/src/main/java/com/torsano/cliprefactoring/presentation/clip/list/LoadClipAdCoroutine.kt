/*
 * Fetches an ad for a clip and its adjacent clip through the ad use case, returning that result
 * unchanged.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.ads.entities.ClipsAdRequestContext

internal suspend fun ClipListViewModel.loadClipAd(
    clip: ClipModel,
    adjacentClip: ClipModel,
    adRequest: ClipsAdRequestContext
) = clipGetAdUseCase.getAd(
    clip,
    adjacentClip,
    adRequest
)
