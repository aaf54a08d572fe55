// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of ClipAdsStrategyDto with its serial names.
internal object ClipAdsStrategyDtoSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names pair with ClipAdsStrategyDto.values() by position, so ordinal 0 is "betweenClips"
   * and ordinal 1 is "none". The annotation array needs one entry per constant, and null means
   * none for that entry.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.ClipAdsStrategyDto", ClipAdsStrategyDto.values(), arrayOf("betweenClips",
      "none"), arrayOf(null, null), null)
}
