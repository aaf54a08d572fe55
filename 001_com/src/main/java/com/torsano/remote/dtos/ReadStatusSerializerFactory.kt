// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.remote.dtos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer of ReadStatus with its serial names.
internal object ReadStatusSerializerFactory : Function0<KSerializer<*>> {
  /**
   * The names pair with ReadStatus.values() by position, so ordinal 0 serializes as "read" and
   * ordinal 1 as "unread". The nulls mean neither entry nor class carries annotations.
   */
  override operator fun invoke(): KSerializer<*> = createAnnotatedEnumSerializer("com.torsano.remote.dtos.ReadStatus", ReadStatus.values(), arrayOf("read", "unread"),
      arrayOf(null, null), null)
}
