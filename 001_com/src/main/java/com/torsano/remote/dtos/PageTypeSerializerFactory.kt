// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of PageType with its serial names.
internal object PageTypeSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names pair with PageType.values() by position across five constants, so ordinal 0 is
   * "image" and ordinal 4 is "empty". Adding a constant needs a name here and another null in the
   * annotation array.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.PageType", PageType.values(), arrayOf("image", "video", "poll",
      "triviaQuiz", "empty"), arrayOf(null, null, null, null, null), null)
}
