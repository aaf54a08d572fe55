/*
 * Parcelable value holding a tile id and its index, which defaults to 0. The companion supplies a
 * fixed key string and result code to use with it.
 */
package com.torsano.ui.compose

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ScrollTileModel(
    val id : String,
    val index: Int = 0
) : Parcelable {

    /**
     * Builds the text by hand, e.g. "ScrollTileModel(id=a, index=2)".
     */
    override fun toString() =
        StringBuilder("ScrollTileModel(").run {
            append("id=")
            append(id)
            append(", index=")
            append(index)
            append(')')
        }.toString()

    companion object {
        const val RESULT_CODE = 1001
        const val KEY = "scroll_tile_model"
    }
}
