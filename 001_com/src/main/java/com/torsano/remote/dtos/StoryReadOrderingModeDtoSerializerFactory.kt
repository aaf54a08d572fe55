// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of StoryReadOrderingModeDto with its serial names.
internal object StoryReadOrderingModeDtoSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names pair with StoryReadOrderingModeDto.values() by position, so ordinal 0 serializes as
   * "default" and ordinal 1 as "startedAware". Keep this array in step with the enum's order, and
   * the nulls add no annotations.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.StoryReadOrderingModeDto", StoryReadOrderingModeDto.values(), arrayOf("default",
      "startedAware"), arrayOf(null, null), null)
}
