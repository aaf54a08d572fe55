/*
 * Wraps the home response, whose list of items arrives under the JSON key "data".
 */
package com.torsano.data.remote.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class HomeDto(@SerialName("data") val list: List<HomeItemDto>)
