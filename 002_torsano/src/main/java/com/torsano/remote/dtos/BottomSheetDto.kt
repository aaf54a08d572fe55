/*
 * Bottom sheet data whose fields have no defaults, so each key must appear when decoded, though
 * null is allowed.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class BottomSheetDto(
     val internalTitle:String?,
     val url:String?,
     val size:Int?
) {
}
