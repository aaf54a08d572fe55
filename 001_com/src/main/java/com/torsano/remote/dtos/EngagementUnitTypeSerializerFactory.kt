// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of EngagementUnitType with its serial names.
internal object EngagementUnitTypeSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names pair with EngagementUnitType.values() by position, so "none" sits at ordinal 1,
   * between "poll" at 0 and "triviaQuiz" at 2. Keep this order if enum constants are moved, and
   * keep one null per constant.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.EngagementUnitType", EngagementUnitType.values(), arrayOf("poll", "none", "triviaQuiz"),
      arrayOf(null, null, null), null)
}
