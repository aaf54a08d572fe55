// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of BackgroundType with its serial names.
internal object BackgroundTypeSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names pair with BackgroundType.values() by position, so ordinal 0 is "image", 1 is "video"
   * and 2 is "none". Reordering the enum constants alone would swap their serial names, and the
   * nulls add no annotations.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.BackgroundType", BackgroundType.values(), arrayOf("image", "video", "none"),
      arrayOf(null, null, null), null)
}
