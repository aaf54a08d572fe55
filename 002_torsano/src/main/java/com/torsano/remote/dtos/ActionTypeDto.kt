/*
 * Serializable mapping of wire action-type strings, with NONE as the only constant.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal enum class ActionTypeDto(val value: String) {
    NONE("none");

    companion object {
        // Unknown values fall back to NONE
        fun fromValue(value: String): ActionTypeDto {
            // Since NONE is the only constant, every string, matched or not, yields NONE.
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
