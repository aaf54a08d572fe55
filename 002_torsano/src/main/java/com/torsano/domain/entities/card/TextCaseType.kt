/*
 * Lists the casing rules for card text, serialized as Default, Uppercase or Lowercase.
 */
package com.torsano.domain.entities.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TextCaseType {
    @SerialName("Default")
    DEFAULT,
    @SerialName("Uppercase")
    UPPERCASE,
    @SerialName("Lowercase")
    LOWERCASE
}
