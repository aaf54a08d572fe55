// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of ActionTypeDto with its serial names.
internal object ActionTypeDtoSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names pair with ActionTypeDto.values() by position, so "storyCategory", the eighth name,
   * maps to the constant at ordinal 7, and reordering the enum constants without this array would
   * mismap them. The eleven nulls mean no per-entry annotations, and the final null means no class
   * annotations.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.ActionTypeDto", ActionTypeDto.values(), arrayOf("web", "externalApp", "inApp", "store", "share", "sheet", "story", "storyCategory", "clip", "clipCollection", "none"),
      arrayOf(null,
      null, null, null, null, null, null, null, null, null,
      null), null)
}
