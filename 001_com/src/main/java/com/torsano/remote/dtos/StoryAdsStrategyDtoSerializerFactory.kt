// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of StoryAdsStrategyDto with its serial names.
internal object StoryAdsStrategyDtoSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names pair with StoryAdsStrategyDto.values() by position, so "betweenStoriesAndPages" is
   * ordinal 1 and "none" is ordinal 3. Reordering the constants without this array changes what
   * they serialize as, and the nulls add no annotations.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.StoryAdsStrategyDto", StoryAdsStrategyDto.values(), arrayOf("betweenStories",
      "betweenStoriesAndPages", "betweenPages", "none"), arrayOf(null, null, null, null), null)
}
