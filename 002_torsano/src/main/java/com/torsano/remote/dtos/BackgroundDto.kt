/*
 * Serializable background data that maps onto the domain PageBackground; every field has a
 * default, so absent JSON keys still decode.
 */
package com.torsano.remote.dtos

import com.torsano.domain.entities.pages.PageBackground
import kotlinx.serialization.Serializable

@Serializable
internal data class BackgroundDto(
    val url: String?="",
    val playcardUrl: String="",
    val type: BackgroundType=BackgroundType.NONE
) {
    fun toPageBackground(): PageBackground{
        // A null url becomes an empty string, and isVideo is true only for VIDEO.
        return PageBackground(
            url= url?:"",
            playCardUrl=this.playcardUrl,
            isVideo=this.type==BackgroundType.VIDEO
        )
    }

    companion object {
        // Instance with every field at its default value
        @JvmField
        val EMPTY = BackgroundDto()
    }
}
