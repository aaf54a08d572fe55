/*
 * Builds a ClipTvComponent as a TvCardComponent for one clip, with an optional viewer id and the
 * referring ClipKey, and passes null as the first constructor argument.
 */
package com.torsano.ui.di.compose.tv

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.ui.di.TvCardComponent
import dagger.internal.Preconditions

public object ClipTvComponentFactoryDefaultImpls {
  public fun create(
    factory: ClipTvComponent.Factory,
    clipId: String,
    viewerId: String? = null,
    referrer: ClipKey,
  ): ClipTvComponent {
    Preconditions.checkNotNull(clipId)
    Preconditions.checkNotNull(referrer)
    return TvCardComponent(null, clipId, viewerId, referrer)
  }
}
