// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of ShareMethodDto with its serial names.
internal object ShareMethodDtoSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names pair with ShareMethodDto.values() by position, so ordinal 0 is "shareLink" and
   * ordinal 1 is "shareMedia". Each array must match the enum's constant count, and the nulls mean
   * no annotations.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.ShareMethodDto", ShareMethodDto.values(), arrayOf("shareLink",
      "shareMedia"), arrayOf(null, null), null)
}
