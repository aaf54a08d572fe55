// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of AdSourceDto with its serial names.
internal object AdSourceDtoSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names match AdSourceDto.values() by ordinal: ordinal 0 reads and writes as "none", 1 as
   * "integratingApp" and 2 as "storyteller". Both arrays must keep the enum's length and order,
   * and the nulls mean no annotations.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.AdSourceDto", AdSourceDto.values(), arrayOf("none", "integratingApp", "storyteller"),
      arrayOf(null, null, null), null)
}
